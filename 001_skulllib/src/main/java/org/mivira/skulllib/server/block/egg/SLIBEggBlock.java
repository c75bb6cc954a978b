/*
 * Implements a stackable egg block that keeps its egg count and hatch progress in two block-state
 * integers, and spawns one mob per egg when it finally hatches. The constructor picks both
 * properties from shared tables using the Data record, rebuilds the state definition with them and
 * sets the default state. Placing or using the block's item adds eggs, and stepping or falling on
 * the block can remove one egg through tryDestroy and decreaseEggs. Random ticks raise the hatch
 * level and, once it reaches the maximum, remove the block and spawn the mobs. Fluent setters swap
 * the sounds, the predicate and the supplier hooks that these steps read.
 */
package org.mivira.skulllib.server.block.egg;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBTags;
import org.mivira.skulllib.server.entity.ai.hunger.IHungerAnimal;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class SLIBEggBlock extends Block
{
    /**
     * Shared hatch properties keyed by maximum level 1 to 6. Key i yields a property named hatch_i
     * with bounds 0 and i, so blocks with the same maximum share one instance.
     */
    public static final Map<Integer, IntegerProperty> HATCHES = Util.m_137469_(new HashMap<>(), map -> {
        for (int i = 1; i <= 6; i++) {
            map.put(i, IntegerProperty.m_61631_("hatch_" + i, 0, i));
        }
    });

    /**
     * Egg properties keyed by maximum 1 to 8. Key 1 allows 0..1, while keys 2 to 8 start at 1, so
     * a multi-egg block's state never holds zero eggs and losing its last egg removes the block
     * instead.
     */
    public static final Map<Integer, IntegerProperty> EGGS = Util.m_137469_(new HashMap<>(), map -> {
        map.put(1, IntegerProperty.m_61631_("eggs_1", 0, 1));

        for (int i = 2; i <= 8; i++) {
            map.put(i, IntegerProperty.m_61631_("eggs_" + i, 1, i));
        }
    });


    /**
     * Chosen in the constructor from EGGS and HATCHES. They are null only before that assignment,
     * which m_7926_ and getEggs allow for.
     */
    protected IntegerProperty eggProperty;
    protected IntegerProperty hatchProperty;


    protected Data data;

    /**
     * Read with get() only at hatch time, once per spawned mob.
     */
    protected Supplier<? extends EntityType<? extends Mob>> type;


    /**
     * Default destroy rule. The constructor replaces it, so every instance starts with the
     * stricter version.
     */
    protected BiPredicate<Level, Entity> canDestroyPredicate = (level, entity) ->
            (entity instanceof LivingEntity && (entity instanceof Player || ForgeEventFactory.getMobGriefingEvent(level, entity)));

    protected SoundEvent crackSound = SoundEvents.f_12534_;
    protected SoundEvent hatchSound = SoundEvents.f_12535_;
    protected SoundEvent destroySound = SoundEvents.f_12533_;

    /**
     * Hooks with neutral defaults: no spawn callback, no boost, hatching allowed and hatch ticks
     * allowed.
     */
    protected Consumer<Mob> onMobSpawn = mob -> {};

    protected Supplier<Boolean> hatchBoostSupplier = () -> false;

    protected Supplier<Boolean> canHatchSupplier = () -> true;

    protected Supplier<Boolean> shouldTickHatchSupplier = () -> true;


    public SLIBEggBlock(@NotNull BlockBehaviour.Properties props, @NotNull Supplier<? extends EntityType<? extends Mob>> type, @NotNull Data data)
    {
        super(props);

        this.data = data;
        this.type = type;

        // BaseAnimal entities never break eggs, players always can, and other living entities can
        // only when getMobGriefingEvent returns true.
        this.canDestroyPredicate = (level, entity) ->
                (entity instanceof LivingEntity && (!(entity instanceof BaseAnimal) && (entity instanceof Player || ForgeEventFactory.getMobGriefingEvent(level, entity))));

        // Both lookups throw if maxHatchLevel is outside 1..6 or maxEggs is outside 1..8, so bad
        // Data fails here at construction.
        this.hatchProperty = getHatchProperty(this.data.maxHatchLevel);
        this.eggProperty = getEggProperty(this.data.maxEggs);

        // Builds a fresh state definition now that both properties are set and stores it in
        // f_49792_, so the properties become part of this block's states.
        final StateDefinition.@NotNull Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);

        this.f_49792_ = builder
                .m_61101_(Block::m_49966_, BlockState::new);

        // The default state holds minEggs eggs and hatch 0. The chosen egg property allows 0..1
        // when maxEggs is 1, and 1..maxEggs otherwise.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(this.eggProperty, this.data.minEggs)
                .m_61124_(this.hatchProperty, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder)
    {
        // The null check lets this run before the constructor assigns the properties, in which
        // case it adds nothing; the constructor then calls it again with both set.
        if (this.eggProperty != null && this.hatchProperty != null)
            builder.m_61104_(this.eggProperty).m_61104_(this.hatchProperty);
    }

    @NotNull
    public static IntegerProperty getHatchProperty(int max)
    {
        // Throws NullPointerException with this message for any max other than 1 to 6;
        // getEggProperty does the same for 1 to 8.
        return Objects.requireNonNull(HATCHES.get(max), "Unsupported hatch max: " + max);
    }

    @NotNull
    public static IntegerProperty getEggProperty(int max)
    {
        return Objects.requireNonNull(EGGS.get(max), "Unsupported eggs max: " + max);
    }

    public int getHatch(@NotNull BlockState state)
    {
        return state.m_61143_(this.hatchProperty);
    }


    public int getEggs(@NotNull BlockState state)
    {
        // Falls back to 1 while the egg property is unassigned.
        return this.eggProperty != null ?
                state.m_61143_(this.eggProperty) : 1;
    }


    @Override
    public boolean m_7357_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull PathComputationType type)
    {
        return false;
    }

    @Override
    public boolean m_6864_(@NotNull BlockState state, @NotNull BlockPlaceContext ctx)
    {
        // True when m_7078_() is false, the held item is this block's item and there is room:
        // fewer than maxEggs when maxEggs > 1, or zero eggs when maxEggs is 1. Otherwise it defers
        // to super. With maxEggs 4, a state with 3 eggs passes and one with 4 falls through.
        return (!ctx.m_7078_() && ctx.m_43722_().m_150930_(this.m_5456_())
                && (this.data.maxEggs > 1 && this.getEggs(state) < this.data.maxEggs || this.data.maxEggs == 1 && this.getEggs(state) == 0))
                || super.m_6864_(state, ctx);
    }

    @NotNull
    @Override
    public BlockState m_5573_(@NotNull BlockPlaceContext ctx)
    {
        // If the target already holds this block, the result is that state plus one egg, capped at
        // maxEggs; for example, 3 eggs with maxEggs 4 gives 4. Any other block gets the default
        // state.
        final BlockState state = ctx.m_43725_().m_8055_(ctx.m_8083_());

        if (state.m_60713_(this))
            return state.m_61124_(this.getEggProperty(),
                    Math.min(this.getData().maxEggs(), this.getEggs(state) + 1));

        return this.m_49966_();
    }

    @NotNull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit)
    {
        // Only a click with this block's item adds an egg. The state change happens on the server.
        final ItemStack stack = player.m_21120_(hand);
        final int eggs = this.getEggs(state);

        // Single-egg blocks are excluded here, so they gain eggs only through placement via
        // m_6864_ and m_5573_.
        if (this.data.maxEggs > 1 && eggs < this.data.maxEggs && stack.m_150930_(this.m_5456_())) {
            if (!level.f_46443_) {
                level.m_7731_(pos, state.m_61124_(this.eggProperty, eggs + 1), 2);

                // One item is taken from the stack unless the player's f_35937_ ability flag is
                // set.
                if (!player.m_150110_().f_35937_)
                    stack.m_41774_(1);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        return InteractionResult.PASS;
    }

    @Override
    public void m_6807_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean isMoving)
    {
        // The boost supplier is read once, so the level event and the delay agree.
        final boolean boosted = this.hatchBoostSupplier.get();

        if (!level.f_46443_ && boosted)
            level.m_46796_(3009, pos, 0);

        level.m_220407_(GameEvent.f_157797_, pos, GameEvent.Context.m_223722_(state));
        // Delay is 1002 / 3 = 334 when boosted or 2005 / 3 = 668 otherwise, using integer
        // division, plus m_188503_(300).
        level.m_186460_(pos, this,
                (boosted ? 1002 : 2005) / 3 + level.f_46441_.m_188503_(300));
    }

    @Override
    public void m_141947_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull Entity entity)
    {
        // Entities for which m_20161_() is true never trigger a step roll.
        if (!entity.m_20161_())
            this.tryDestroy(level, pos, state, entity, this.data.stepDestroyChance);
    }

    @Override
    public void m_142072_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockPos pos, @NotNull Entity entity, float distance)
    {
        this.tryDestroy(level, pos, state, entity, this.data.fallDestroyChance);
        super.m_142072_(level, state, pos, entity, distance);
    }

    protected void tryDestroy(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull Entity entity, int chance)
    {
        // Removes one egg on the server side only, when the predicate passes and m_188503_(chance)
        // returns 0. A chance of 0 or below disables this, and because that test comes first the
        // draw never receives a non-positive bound.
        if (!level.f_46443_ && this.canDestroyPredicate.test(level, entity) && chance > 0
                && level.f_46441_.m_188503_(chance) == 0) {

            this.decreaseEggs(level, pos, state);
        }
    }

    protected void decreaseEggs(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state)
    {
        // The sound and the level event fire before the count changes, and m_49956_ is given the
        // old state.
        final int i = this.getEggs(state);

        level.m_5594_(null, pos, this.destroySound, SoundSource.BLOCKS, 0.7F, 0.9F + level.f_46441_.m_188501_() * 0.2F);
        level.m_46796_(2001, pos, Block.m_49956_(state));

        // One egg or fewer removes the block through m_46961_ with false. Otherwise the count
        // drops by one (for example, 3 becomes 2) and a game event is sent with the old state.
        if (i <= 1) {
            level.m_46961_(pos, false);
        } else {
            level.m_7731_(pos, state.m_61124_(this.eggProperty, i - 1), 2);
            level.m_220407_(GameEvent.f_157794_, pos, GameEvent.Context.m_223722_(state));
        }
    }

    @Override
    public void m_213898_(@NotNull BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource rand)
    {
        if (this.canHatchSupplier.get()) {

            // Boosted when the supplier says so or when the block at pos.m_7495_() carries the
            // SLIBTags.GETS_BOOSTED_WITH tag.
            final boolean hatchBoosted = this.hatchBoostSupplier.get() || level.m_8055_(pos.m_7495_()).m_204336_(SLIBTags.GETS_BOOSTED_WITH);
            // Both chances are clamped to at least 1, so a zero or negative value in Data still
            // gives a valid bound.
            final int chance = hatchBoosted ? Math.max(1, this.data.hatchBoostRandomChance) : Math.max(1, this.data.hatchRandomChance);

            // The draw happens before shouldTickHatchSupplier is checked, so a blocked tick still
            // uses up a random value.
            if (level.f_46441_.m_188503_(chance) == 0) {
                if (!this.shouldTickHatchSupplier.get())
                    return;

                final int hatch = this.getHatch(state);

                // Each successful draw raises the hatch level by one until maxHatchLevel, and the
                // next success hatches. With maxHatchLevel 2, three successes are needed: 0 to 1,
                // 1 to 2, then the hatch.
                if (hatch < this.data.maxHatchLevel) {

                    level.m_5594_(null, pos, crackSound, SoundSource.BLOCKS, 0.7F, 0.9F + rand.m_188501_() * 0.2F);
                    level.m_46796_(2001, pos, Block.m_49956_(state));

                    level.m_7731_(pos, state.m_61124_(this.hatchProperty, hatch + 1), 2);

                } else {
                    // The block is removed before spawning, but eggs is read from the state passed
                    // in, which still holds the old count.
                    level.m_7471_(pos, false);
                    level.m_5594_(null, pos, this.hatchSound, SoundSource.BLOCKS, 0.7F, 0.9F + rand.m_188501_() * 0.2F);

                    final int eggs = this.getEggs(state);

                    for (int i = 0; i < eggs; i++) {
                        final Mob mob = this.type.get().m_20615_(level);

                        // A null mob is skipped and the loop moves on to the next egg.
                        if (mob != null) {
                            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.TRIGGERED, null, null);

                            // Animals are given -24000 through m_146762_.
                            if (mob instanceof Animal animal)
                                animal.m_146762_(-24000);

                            // Egg i is placed at x + 0.3 + 0.2i and z + 0.3, so three eggs land at
                            // x offsets 0.3, 0.5 and 0.7.
                            mob.m_7678_(pos.m_123341_() + 0.3F + i * 0.2F, pos.m_123342_(), pos.m_123343_() + 0.3F, 0.0F, 0.0F);
                            level.m_7967_(mob);

                            // Runs after m_7967_ adds the mob: a hunger animal that starts at 0
                            // hunger is filled to its maximum and its starvation ticks are reset.
                            if (mob instanceof IHungerAnimal<?> hungryMob && hungryMob.getHunger() == 0) {
                                hungryMob.setHunger(hungryMob.getMaxHunger());
                                hungryMob.setStarvationTicks(0);
                            }

                            // The custom hook sees each mob last, after all of the steps above.
                            this.onMobSpawn.accept(mob);
                        }
                    }
                }
            }
        }
    }

    public IntegerProperty getEggProperty()
    {
        return eggProperty;
    }

    public IntegerProperty getHatchProperty()
    {
        return hatchProperty;
    }

    public Data getData()
    {
        return data;
    }

    /**
     *
     * @param canDestroyPredicate Checks whether laid eggs are destroyed by an
     *                            entity stepping or falling on them.
     *
     * @return this block
     */
    public SLIBEggBlock setCanDestroyPredicate(BiPredicate<Level, Entity> canDestroyPredicate)
    {
        this.canDestroyPredicate = canDestroyPredicate;
        return this;
    }

    /**
     * Each setter replaces one hook and returns this for chaining; later calls read the new value.
     */
    public SLIBEggBlock setCrackSound(SoundEvent crackSound)
    {
        this.crackSound = crackSound;
        return this;
    }

    public SLIBEggBlock setHatchSound(SoundEvent hatchSound)
    {
        this.hatchSound = hatchSound;
        return this;
    }

    public SLIBEggBlock setDestroySound(SoundEvent destroySound)
    {
        this.destroySound = destroySound;
        return this;
    }

    public SLIBEggBlock setOnMobSpawn(Consumer<Mob> onMobSpawn)
    {
        this.onMobSpawn = onMobSpawn;
        return this;
    }

    public SLIBEggBlock setHatchBoostSupplier(Supplier<Boolean> hatchBoostSupplier)
    {
        this.hatchBoostSupplier = hatchBoostSupplier;
        return this;
    }

    public SLIBEggBlock setCanHatchSupplier(Supplier<Boolean> canHatchSupplier)
    {
        this.canHatchSupplier = canHatchSupplier;
        return this;
    }

    public SLIBEggBlock setShouldTickHatchSupplier(Supplier<Boolean> shouldTickHatchSupplier)
    {
        this.shouldTickHatchSupplier = shouldTickHatchSupplier;
        return this;
    }

    /**
     * The step and fall chances are one-in-N bounds, where 0 or below disables them; the hatch
     * chances are clamped to at least 1.
     */
    public record Data(int minEggs, int maxEggs, int maxHatchLevel, int stepDestroyChance, int fallDestroyChance, int hatchRandomChance, int hatchBoostRandomChance) {}
}
