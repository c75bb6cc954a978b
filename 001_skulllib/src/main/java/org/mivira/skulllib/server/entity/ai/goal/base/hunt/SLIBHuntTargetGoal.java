/*
 * Target selection that considers any LivingEntity and passes every candidate through a HuntRules
 * instance, which is set as the targeting conditions' predicate. The range defaults to the
 * superclass value and can be overridden with withRange. An optional predicate sets m_6858_ each
 * tick while the mob is moving, and m_6858_ is set back to false when the goal ends.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.hunt;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.EntityUtils;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class SLIBHuntTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {
    public BaseAnimal<?> animal;
    protected final HuntRules rules;

    @Nullable
    private final Predicate<Mob> shouldSprint;
    public double range = -1;

    public SLIBHuntTargetGoal(@NotNull Mob mob, @NotNull HuntRules rules) {
        this(mob, rules, null);
    }

    public SLIBHuntTargetGoal(@NotNull Mob mob, @NotNull HuntRules rules, @Nullable Predicate<Mob> shouldSprint) {
        super(mob, LivingEntity.class, 10, true, true, null);

        // Any other mob type fails here, so the animal field always holds the given mob.
        if (!(mob instanceof BaseAnimal)) {
            throw new IllegalArgumentException("Mob must be extends BaseAnimal class");
        }

        this.animal = (BaseAnimal<?>) mob;
        this.rules = rules;
        this.shouldSprint = shouldSprint;

        // These conditions replace the ones the superclass built from its null predicate, so
        // HuntRules decides every candidate.
        this.f_26051_ = TargetingConditions
                .m_148352_()
                .m_26883_(this.m_7623_())
                .m_26888_(this::isValidTarget);
    }

    public @NotNull SLIBHuntTargetGoal withRange(double range) {
        this.range = range;
        // The conditions were built with the range known at construction, so they are updated in
        // place when the range changes.
        this.f_26051_.m_26883_(this.m_7623_());
        return this;
    }

    @Override
    protected double m_7623_() {
        // -1 is the unset marker and falls back to the superclass range.
        if (this.range == -1) return super.m_7623_();
        return this.range;
    }

    @Contract("null->false")
    protected boolean isValidTarget(@Nullable LivingEntity target) {
        return this.rules.test(f_26135_, target);
    }

    @Override
    public void m_8037_() {
        super.m_8037_();

        if (this.shouldSprint != null) {
            // m_6858_ is set to true only when the mob is moving and the predicate agrees;
            // otherwise it is set to false on every tick.
            f_26135_.m_6858_(EntityUtils.isMoving(f_26135_) && this.shouldSprint.test(this.f_26135_));
        }
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        if (this.shouldSprint != null) {
            f_26135_.m_6858_(false);
        }
    }
}
