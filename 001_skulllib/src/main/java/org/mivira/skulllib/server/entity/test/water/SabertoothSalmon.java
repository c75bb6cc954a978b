/*
 * Defines an aquatic predator mob that swims, bites, flops on land, eats dropped items and blends
 * its texture by biome. Three animations share one animator. Swim plays in water unless the attack
 * is playing, land plays while the mob is flopping out of water, and attack is started both by the
 * attack goal and by eating. Bite damage is dealt from the attack animation's tick listener rather
 * than by the goal, and only on the server, when the target is within hitReach. Targeting prefers
 * whoever hurt it and then hunts Cod.
 */
package org.mivira.skulllib.server.entity.test.water;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.anim.entity.test.water.SabertoothSalmonAdultAnimation;
import org.mivira.skulllib.math.interpolation.Interpolation;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.IEntityFade;
import org.mivira.skulllib.server.entity.ai.data.Hitboxes;
import org.mivira.skulllib.server.entity.ai.goal.base.hunt.HuntRules;
import org.mivira.skulllib.server.entity.ai.goal.base.hunt.SLIBHuntTargetGoal;
import org.mivira.skulllib.server.entity.ai.goal.base.water.AquaticAttackGoal;
import org.mivira.skulllib.server.entity.ai.goal.base.water.AquaticTemptGoal;
import org.mivira.skulllib.server.entity.ai.goal.base.water.SmoothSwimGoal;
import org.mivira.skulllib.server.entity.ai.hunger.HungerController;
import org.mivira.skulllib.server.entity.ai.hunger.diet.EatDroppedItemGoal;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.StrikePlanner;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SabertoothSalmon extends BaseWaterAnimal<SabertoothSalmon> implements IEntityFade {

    private static final Logger LOG = LoggerFactory.getLogger("SabertoothSalmon");

    /**
     * A LinkedHashMap keeps insertion order, so getTextureBlend takes the first listed tag that
     * the biome matches. The first tag targets 1.0 and the second 0.0.
     */
    private final Map<TagKey<Biome>, Float> biomeTags = new LinkedHashMap<>();
    {
        biomeTags.put(BiomeTags.f_207603_, 1.0F);
        biomeTags.put(BiomeTags.f_207605_, 0.0F);
    }

    @OnlyIn(Dist.CLIENT)
    private float blend;

    public final Hitboxes hitboxes;

    public final AnimData swimData = new AnimData(() -> SabertoothSalmonAdultAnimation.SWIM);
    /**
     * The condition reads attackAnim only when evaluated, not during construction, so referring to
     * a field declared later is fine. While the attack plays, the swim animation is held back.
     */
    public BaseAnimation swimAnim = new SimpleAnimation("swim", swimData, Loop.CYCLE, 0, 1, 1F)
            .setPlayCondition(anim -> this.m_20069_() && !this.attackAnim.isPlaying());

    public final AnimData attackData = new AnimData(() -> SabertoothSalmonAdultAnimation.ATTACK);
    public BaseAnimation attackAnim = new SimpleAnimation("attack", attackData, Loop.ONCE, 0, 1, 1F)
            .addListener(new AnimationListener() {
                @Override
                public void onTick(@NotNull BaseAnimation anim, int tick) {
                    // Tick 3 of the attack animation is the moment the bite lands. It runs only on
                    // the server, as the log in landConditionMet maps f_46443_ true to "client",
                    // and it re-checks the current target and distance at that tick.
                    if (tick == 3 && !SabertoothSalmon.this.m_9236_().f_46443_) {
                        LivingEntity target = SabertoothSalmon.this.m_5448_();
                        if (target != null && SabertoothSalmon.this.m_20270_(target) <= SabertoothSalmon.this.hitReach(target)) {
                            SabertoothSalmon.this.m_7327_(target);
                        }
                    }
                }
            });

    public final AnimData landData = new AnimData(() -> SabertoothSalmonAdultAnimation.LAND);
    public BaseAnimation landAnim = new SimpleAnimation("land", landData, Loop.CYCLE, 0, 1, 1)
            .setPlayCondition(anim -> landConditionMet());

    private boolean wasOutOfWater;

    /**
     * Besides returning the flopping state, records it in wasOutOfWater. The debug line therefore
     * logs only on a change between in and out of water, not on every evaluation.
     */
    private boolean landConditionMet() {
        boolean out = !m_20069_() && FLOP_TICKS.get(this) > 0;
        if (out != wasOutOfWater) {
            wasOutOfWater = out;
            if (RobustWaterNavigation.DEBUG)
                LOG.debug("LAND {} flopping={} inWater={} at ({}) fluidY={} side={}", m_19879_(), out, m_20069_(),
                    String.format("%.2f,%.2f,%.2f", m_20185_(), m_20186_(), m_20189_()), String.format("%.2f", m_204036_(FluidTags.f_13131_)), m_9236_().f_46443_ ? "client" : "server");
        }
        return out;
    }

    /** Max center-to-center distance at which a bite connects: body halves plus the
     *  solved head-strike gap, with a small tolerance for navigation overshoot. */
    private static final double BITE_SLACK = 1.0;

    private double hitReach(@NotNull LivingEntity target) {
        // The cast requires the navigation from m_21573_ to be a RobustWaterNavigation, or a
        // ClassCastException is thrown.
        double bodyLength = ((RobustWaterNavigation) m_21573_()).bodyLength();
        // For example, widths of 1.0 and 0.6 give 0.8, plus the bite gap for this body length,
        // plus 1.0 slack.
        return 0.5 * (m_20205_() + target.m_20205_()) + StrikePlanner.biteGap(bodyLength) + BITE_SLACK;
    }

    public SabertoothSalmon(@NotNull EntityType<? extends TamableAnimal> type, @NotNull Level level) {
        super(type, level);
        this.f_21364_ = 1;
        // Base hitbox values are 1.0 and 0.8, plus a rule named "baby" that applies while m_6162_
        // is true, with its own values.
        this.hitboxes = Hitboxes.create(1.0F, 0.8F, this.m_20236_(this.m_20089_()),
                rules -> rules.addRule("baby", LivingEntity::m_6162_, 0.4F, 0.15F, 0));
    }

    @Override
    public void initAnimations() {
        MobAnimator<SabertoothSalmon> animator = this.getAnimator();
        // All three animations are registered together, since the play conditions and the attack
        // listener assume one shared animator.
        animator.register(this.swimAnim, this.attackAnim, this.landAnim);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The attack goal only starts the animation; damage comes later from the tick-3 listener.
        this.f_21345_.m_25352_(1, new AquaticAttackGoal<>(this, 1.2, 20) {
            @Override
            public void onAttack(@NotNull LivingEntity target, @NotNull MobAnimator<SabertoothSalmon> animator) {
                animator.play(SabertoothSalmon.this.attackAnim);
            }
        });
        this.f_21345_.m_25352_(2, new AquaticTemptGoal(this, 1.1));
        // Eating dropped items and smooth swimming share priority 3, below tempting and attacking.
        this.f_21345_.m_25352_(3, new EatDroppedItemGoal(this, 1.0F, true,  1.5F));
        this.f_21345_.m_25352_(3, new SmoothSwimGoal(this, 1));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        // Retaliation against attackers takes priority over hunting Cod within range 12.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new SLIBHuntTargetGoal(this, HuntRules.ofType(Cod.class)).withRange(12));
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void onItemEat(@NotNull ItemEntity item, @NotNull ItemStack eatenStack) {
        MobAnimator<SabertoothSalmon> animator = this.getAnimator();
        // The animation is played before the side check, so both sides start it, while the item
        // changes below happen only on the server.
        animator.play(this.attackAnim);

        if (!this.m_9236_().f_46443_) {
            ItemStack stack = item.m_32055_();

            // Takes exactly one item. The entity is discarded when the stack empties; otherwise
            // the shrunk stack is set back on it.
            stack.m_41774_(1);
            if (stack.m_41619_()) item.m_146870_();
            else item.m_32045_(stack);

            this.setTargetItem(null);
            // A baby gains 200 on the m_146764_ value, capped at 0. For example, -24000 becomes
            // -23800 and -150 becomes 0.
            if (this.m_6162_()) this.m_146762_(Math.min(this.m_146764_() + 200, 0));
            this.m_5634_(2F);

            // Stores a copy, so later changes to eatenStack do not alter the recorded last meal.
            LAST_EATEN.set(this, eatenStack.m_41777_());
        }
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public @NotNull Optional<HungerController<SabertoothSalmon>> getHungerControl() {
        // Returns no hunger controller; getMaxHunger and getDiet still supply a limit of 100 and
        // two food items.
        return Optional.empty();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public int getMaxHunger() {
        return 100;
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public @NotNull MobDiet getDiet() {
        return new MobDiet().addFood(Items.f_42526_).addFood(Items.f_42527_);
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public float getTextureBlend() {
        Holder<Biome> biome = this.m_9236_().m_204166_(this.m_20183_());

        // When no listed tag matches the biome at the current block position, the target is 0.
        float target = biomeTags.entrySet().stream()
                .filter((entry) -> biome.m_203656_(entry.getKey()))
                .map(Map.Entry::getValue)
                .findFirst()
                .orElse(0F);

        // Each call moves blend part of the way toward the target with factor 0.09, so texture
        // shifts are gradual, and their speed depends on how often this is called.
        blend = Interpolation.SMOOTH.interpolate(blend, target, 0.09F);
        return blend;
    }

}
