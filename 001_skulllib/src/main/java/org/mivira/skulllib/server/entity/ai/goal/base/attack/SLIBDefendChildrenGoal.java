/*
 * Picks a target the way its parent goal does, but only for a mob for which m_6162_ is false, and
 * only when at least one child of the configured class is within radius of the mob's bounding box.
 * The child class defaults to the mob's own runtime class. The radius defaults to one third of the
 * value read from attribute f_22277_. Two optional filters narrow the result: targetFilter can
 * veto the candidate the parent found, and childFilter restricts which children count. Both
 * setters return this so they can be chained after construction.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.attack;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An AI to help mobs to defend their children, when a target is near them.
 */
@SuppressWarnings("unused")
public final class SLIBDefendChildrenGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {

    protected final float radius;
    protected final Class<? extends Mob> childClazz;
    @Nullable
    protected Predicate<Mob> childFilter;
    @Nullable
    protected Predicate<T> targetFilter;

    @SuppressWarnings("all")
    public SLIBDefendChildrenGoal(@NotNull final Mob mob, @NotNull final Class<T> targetClazz) {
        super(mob, targetClazz, true);
        // For example, an attribute value of 16 gives a radius of about 5.33.
        this.radius = (float) (mob.m_21051_(Attributes.f_22277_).m_22115_() / 3.0F);
        this.childClazz = (Class<? extends Mob>) mob.getClass();
        this.childFilter = null;
        this.targetFilter = null;
    }

    @SuppressWarnings("all")
    public SLIBDefendChildrenGoal(@NotNull final Mob mob, @NotNull final Class<T> targetClazz, float radius) {
        super(mob, targetClazz, true);
        this.radius = radius;
        this.childClazz = (Class<? extends Mob>) mob.getClass();
        this.childFilter = null;
        this.targetFilter = null;
    }

    public SLIBDefendChildrenGoal(@NotNull final Mob mob, @NotNull final Class<T> targetClazz, float radius, Class<? extends Mob> childType) {
        super(mob, targetClazz, true);
        this.radius = radius;
        this.childClazz = childType;
        this.childFilter = null;
        this.targetFilter = null;
    }

    @Override
    public boolean m_8036_() {
        // The same m_6162_ test marks children below, so a child never defends other children.
        if (this.f_26135_.m_6162_()) return false;
        if (super.m_8036_()) {
            if (this.targetFilter != null && !this.targetFilter.test((T) this.f_26050_)) return false;

            AABB area = this.f_26135_.m_20191_().m_82400_(this.radius);
            // A non-child is rejected before childFilter is consulted, so childFilter only ever
            // sees entities for which m_6162_ is true.
            List<? extends Mob> babys = this.f_26135_.m_9236_().m_6443_(this.childClazz, area, (other) -> {
                if (!other.m_6162_()) return false; //is not a child
                return this.childFilter == null || this.childFilter.test(other);
            });

            return !babys.isEmpty();
        }
        return false;
    }

    public float radius() {
        return radius;
    }

    public Class<? extends Mob> childClazz() {
        return childClazz;
    }

    public @Nullable Predicate<Mob> childFilter() {
        return childFilter;
    }

    public @Nullable Predicate<T> targetFilter() {
        return targetFilter;
    }

    public SLIBDefendChildrenGoal<T> childFilter(@Nullable Predicate<Mob> childFilter) {
        this.childFilter = childFilter;
        return this;
    }

    public SLIBDefendChildrenGoal<T> targetFilter(@Nullable Predicate<T> targetFilter) {
        this.targetFilter = targetFilter;
        return this;
    }
}
