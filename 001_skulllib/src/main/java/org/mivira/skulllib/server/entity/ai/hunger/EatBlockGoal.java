/*
 * Makes an IEatable mob walk to a nearby block and eat or pick it. m_8036_ scans for a visible,
 * edible block, stores it in targetPos and checks that a path exists. m_8056_ asks the mob for a
 * Mode and starts moving. m_8037_ turns the mob toward the block and plays its break or gather
 * animation once in reach, repathing if it stalls. m_8045_ holds only while the block stays
 * edible. m_8041_ clears state, and a Mode action nulls targetPos, after which m_8045_ returns
 * false.
 */
package org.mivira.skulllib.server.entity.ai.hunger;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.IExtensibleEnum;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.time.Timer;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

/**
 * Goal that allows an animal to eat blocks. Entity should implement {@link IEatable} interface. <br>
 * Checks if target block can be eaten and uses the pathfinder to find a path to it. <br>
 * If the animal spotted new attacker, goal will be cancelled. <br>
 */
public class EatBlockGoal extends Goal {
    private final Mob mob;
    private final float speed;
    private final int radius;
    private final boolean mustSee;
    /**
     * Extra distance beyond half the mob's width at which the mob counts as in reach; setReach
     * changes it.
     */
    private float reach = 1.0f;
    @Nullable
    public BlockPos targetPos = null;
    private int recalcTicks = 0;
    private int stuckTime = 0;
    private boolean drop = true;
    public final int breakId;

    public static IntegerProperty BUSH_AGE = SweetBerryBushBlock.f_57244_;

    private Mode mode = Mode.DESTROY;

    public int breakProgress = 0;
    private final Timer breakTimer = new Timer(0);
    /**
     * Only decremented when every earlier condition in m_8036_ holds, because && short-circuits.
     * The block scan runs once the value reaches zero or below.
     */
    private int searchCooldown = 0;

    /**
     * Accepts only the Blocks.f_50685_ block with age at least 2, the same age that pickBerries
     * requires.
     */
    private final Predicate<BlockState> berryBushCondition = new Predicate<>() {
        @Override
        public boolean test(@NotNull BlockState state) {
            return state.m_60713_(Blocks.f_50685_) && state.m_61143_(BUSH_AGE) >= 2;
        }
    };

    public EatBlockGoal(@NotNull Mob mob, float speed, int radius) {
        // Every cast to IEatable elsewhere in the goal relies on this check.
        if (!(mob instanceof IEatable))
            throw new IllegalArgumentException("Mob must implement IEatable interface!");
        this.mob = mob;
        this.speed = speed;
        this.radius = radius;
        this.mustSee = true;
        // Takes m_19879_ modulo 255, so for example 300 becomes 45, and two mobs can end up with
        // the same id.
        this.breakId = mob.m_19879_() % 255;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public @NotNull EatBlockGoal setReach(float reach) {
        this.reach = reach;
        return this;
    }

    public @NotNull EatBlockGoal setDropBlock(boolean drop) {
        this.drop = drop;
        return this;
    }
    @Override
    public boolean m_8036_() {
        // All cheap checks come before the scan. These are the game rule and griefing event, plant
        // hunger for a BaseAnimal with a controller, m_20160_ false, no m_21188_, no sleep or rest
        // flag, no m_5448_, and canStart. Only then is the cooldown decremented and the area
        // searched.
        return this.mob.m_9236_().m_46469_().m_46207_(GameRules.f_46132_) && ForgeEventFactory.getMobGriefingEvent(this.mob.m_9236_(), this.mob) && (!(this.mob instanceof BaseAnimal<?> animal) || animal.hunger == null || animal.hunger.isHungryForPlants()) && !this.mob.m_20160_() && this.mob.m_21188_() == null && (!(this.mob instanceof BaseSleepingAnimal<?> animal) || (!BaseSleepingAnimal.SLEEP.get(animal) && !BaseSleepingAnimal.REST.get(animal))) && this.mob.m_5448_() == null && ((IEatable) this.mob).canStart() && --searchCooldown <= 0
                && BlockPos.m_121930_(this.mob.m_20183_(), this.radius, 3, pos -> {
            Vec3 eyePos = this.mob.m_20299_(1.0f);
            BlockHitResult result = this.mob.m_9236_().m_45547_(new ClipContext(eyePos, Vec3.m_82512_(pos),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.mob));
            // With mustSee set, a ray from the eyes to the block centre that hits some other block
            // rejects the position. A hit on pos itself, or no block hit at all, passes.
            if (this.mustSee && result.m_6662_() == HitResult.Type.BLOCK && !result.m_82425_().equals(pos))
                return false;
            BlockState state = this.mob.m_9236_().m_8055_(pos);
            // Only BaseAnimal mobs can match, so for any other IEatable mob the scan never yields
            // a target.
            return this.mob instanceof BaseAnimal<?> animal && animal.diet.is(state.m_60734_()) && !state.m_60795_() &&
                    (!(state.m_60734_() instanceof SweetBerryBushBlock) || this.berryBushCondition.test(state)) &&
                    ((IEatable) this.mob).canEatBlock(state, pos, this.mob.m_9236_());
        }).map(pos -> {
            this.targetPos = pos;
            // A position that m_7864_ cannot build a path to is dropped, and the next search waits
            // m_183277_(20).
            if (this.mob.m_21573_().m_7864_(this.targetPos, 0) == null) {
                this.targetPos = null;
                this.searchCooldown = m_183277_(20);
                return false;
            }
            return true;
        }).orElseGet(() -> {
            // When there is no candidate at all, the wait is 15 plus a random m_188503_(40) value,
            // so many mobs do not all search on the same tick.
            this.searchCooldown = m_183277_(15 + this.mob.m_9236_().f_46441_.m_188503_(40));
            return false;
        });
    }

    @Override
    public void m_8056_() {
        this.resetCalc();
        if (this.targetPos != null) {
            // The mode is chosen once per start, from the block's state at that moment.
            this.mode = ((IEatable) this.mob).getEatMode(this.mob.m_9236_().m_8055_(this.targetPos), this.targetPos, this.mob.m_9236_());
            this.mob.m_21573_().m_26519_(this.targetPos.m_123341_() + 0.5f, this.targetPos.m_123342_(), this.targetPos.m_123343_() + 0.5f, this.speed);
        }
    }

    public void pickBerries(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Does nothing for other blocks or for ages below 2. Picking lowers the age to 1 instead
        // of removing the bush, and onBlockPick receives the new state.
        if (!(state.m_60734_() instanceof SweetBerryBushBlock)) return;
        int age = state.m_61143_(BUSH_AGE);
        if (age >= 2) {
            this.mob.m_5496_(SoundEvents.f_12457_, 1.0f, 0.8f + this.mob.m_9236_().f_46441_.m_188501_() * 0.4f);
            BlockState newState = state.m_61124_(BUSH_AGE, 1);
            this.mob.m_9236_().m_7731_(pos, newState, 3);
            ((IEatable) this.mob).onBlockPick(newState, pos);
        }
    }

    @Override
    public void m_8037_() {
        if (this.targetPos == null) return;
        PathNavigation path = this.mob.m_21573_();
        Vec3 pos = Vec3.m_82512_(this.targetPos);
        // In reach when m_20238_ is at most m_144952_(reach + width / 2). With the default reach
        // 1.0 and a width of 0.9, the argument is 1.45.
        if (this.mob.m_20238_(pos) <= Mth.m_144952_(this.reach + this.mob.m_20205_() / 2.0)) {
            if (path.m_26570_() != null) path.m_26573_();
            Vec3 toBlock = pos.m_82546_(this.mob.m_20182_());
            Vec3 toBlockHoriz = new Vec3(toBlock.f_82479_, 0, toBlock.f_82481_);
            // Normalises the vector only when its squared length exceeds 1e-6. This avoids
            // dividing by zero when the mob is directly above or below the block centre.
            if (toBlockHoriz.m_82556_() > 1e-6) {
                toBlockHoriz = toBlockHoriz.m_82541_();
                float targetYaw = (float) (Math.atan2(toBlockHoriz.f_82481_, toBlockHoriz.f_82479_) * (180.0 / Math.PI)) - 90.0f;
                this.mob.m_146922_(this.mob.m_146908_() + Mth.m_14177_(targetYaw - this.mob.m_146908_()) * 0.2f);
                this.mob.f_20885_ = this.mob.m_146908_();
            }
            Vec3 diff = pos.m_82546_(this.mob.m_20182_());
            float targetYaw = (float) (Mth.m_14136_(diff.f_82481_, diff.f_82479_) * (180.0 / Math.PI)) - 90;
            // A second 0.2 step through m_14189_ then sets the yaw, body yaw and head yaw
            // together.
            float yaw = Mth.m_14189_(0.2f, this.mob.m_146908_(), targetYaw);
            this.mob.m_146922_(yaw);
            this.mob.f_20883_ = yaw;
            this.mob.f_20885_ = yaw;
            this.mob.m_21563_().m_24946_(this.targetPos.m_123341_() + 0.5f, this.targetPos.m_123342_() + 0.5f, this.targetPos.m_123343_() + 0.5f);
            if (this.mob instanceof IAnimateable<?> animable) {
                MobAnimator<?> animator = animable.getAnimator();
                Vec3 facing = new Vec3(-Mth.m_14031_(this.mob.m_146908_() * 0.017453292f), 0,
                        Mth.m_14089_(this.mob.m_146908_() * 0.017453292f));
                // The animation plays only when the mob is over the block or faces it within the
                // 5-degree threshold. The dot product is only evaluated when toBlockHoriz has been
                // normalised.
                boolean shouldPlay = toBlockHoriz.m_82556_() <= 1e-6 ||
                        toBlockHoriz.m_82526_(facing) >= Mth.m_14089_((float) Math.toRadians(5.0));
                if (shouldPlay)
                    if (this.mode == Mode.DESTROY) {
                        BaseAnimation breakAnim = ((IEatable) this.mob).getBreakAnim();
                        if (breakAnim != null && !animator.isPlaying(breakAnim.getName()))
                            animator.play(breakAnim);
                    } else if (this.mode == Mode.PICK) {
                        BaseAnimation gatherAnim = ((IEatable) this.mob).getGatherAnim();
                        if (gatherAnim != null && !animator.isPlaying(gatherAnim.getName()))
                            animator.play(gatherAnim);
                    }
            }
        } else {
            this.stopBreaking();
            // The path is checked every 20 ticks. If m_26571_ is true on three checks in a row
            // (about 60 ticks), m_26519_ is issued again; a false result resets the streak.
            if (++this.recalcTicks >= 20) {
                this.recalcTicks = 0;
                if (path.m_26571_()) {
                    if (++this.stuckTime > 2) {
                        this.stuckTime = 0;
                        path.m_26519_(this.targetPos.m_123341_() + 0.5f, this.targetPos.m_123342_(), this.targetPos.m_123343_() + 0.5f, this.speed);
                    }
                } else this.stuckTime = 0;
            }
        }
    }

    public void resetCalc() {
        this.recalcTicks = 0;
        this.stuckTime = 0;
    }

    public void stopBreaking() {
        // Sends -1 for this mob's breakId at targetPos, and does nothing once targetPos is null.
        if (this.targetPos != null) this.mob.m_9236_().m_6801_(this.breakId, this.targetPos, -1);
    }

    @Override
    public boolean m_8045_() {
        // Repeats only the abort checks from m_8036_, not the hunger, sleep or cooldown checks.
        // The goal therefore keeps running after the animal stops being hungry.
        if (this.targetPos == null || !this.mob.m_9236_().m_46749_(this.targetPos) || this.mob.m_20160_() ||
                this.mob.m_21188_() != null || this.mob.m_5448_() != null) return false;
        BlockState state = this.mob.m_9236_().m_8055_(this.targetPos);
        return !state.m_60795_() && ((IEatable) this.mob).canEatBlock(state, this.targetPos, this.mob.m_9236_());
    }

    @Override
    public void m_8041_() {
        // stopBreaking must run before targetPos is cleared, because it needs the position.
        this.stopBreaking();
        this.targetPos = null;
        this.mob.m_21573_().m_26573_();
        this.resetCalc();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @SuppressWarnings("unused")
    public enum Mode implements IExtensibleEnum {
        DESTROY(new Action() {
            @Override
            public void apply(@NotNull Mob mob, @NotNull EatBlockGoal goal, @NotNull BlockState state) {
                if (goal.targetPos == null) return;
                // The block is removed through m_46953_ with the goal's drop flag, and onBlockEat
                // is called, only if the Forge event allows it. The target, breakTimer and
                // breakProgress are reset either way.
                if (ForgeEventFactory.onEntityDestroyBlock(mob, goal.targetPos, state)) {
                    mob.m_9236_().m_46953_(goal.targetPos, goal.drop, mob);
                    ((IEatable) mob).onBlockEat(state, goal.targetPos);
                }
                goal.targetPos = null;
                goal.breakTimer.reset();
                goal.breakProgress = 0;
            }
        }), PICK(new Action() {
            @Override
            public void apply(@NotNull Mob mob, @NotNull EatBlockGoal goal, @NotNull BlockState state) {
                if (goal.targetPos == null) return;
                // PICK leaves the block in place and only lowers the age of a ripe bush.
                goal.pickBerries(goal.targetPos, state);
                goal.targetPos = null;
            }
        });

        private final Action action;

        Mode(@NotNull Action action) {
            this.action = action;
        }

        public @NotNull Action getAction() {
            return this.action;
        }

        /**
         * Required by Forge's IExtensibleEnum; calling it directly always throws, as the message
         * says.
         */
        @NotNull
        public static Mode create(String name, @NotNull Action action) {
            throw new IllegalStateException(String.format("%s enum cannot be extended automatically. Use Forge Enum Helper.", Mode.class.getName()));
        }

        @FunctionalInterface
        public interface Action {
            void apply(@NotNull Mob mob, @NotNull EatBlockGoal goal, @NotNull BlockState state);
        }
    }
}
