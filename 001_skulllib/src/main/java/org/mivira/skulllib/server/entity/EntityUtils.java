/*
 * Stateless helpers for mob logic: a facing test, a motion test, the running AI goal, a
 * step-rhythm check, and an area sweep that hands each qualifying living entity in a box ahead of
 * the attacker to a consumer.
 */
package org.mivira.skulllib.server.entity;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EntityUtils {
    public static boolean isInFront(@NotNull LivingEntity viewer, @NotNull LivingEntity target, double maxAngle) {
        // Math.acos returns radians from 0 to π, so maxAngle is compared in radians; an argument
        // outside [-1, 1] yields NaN, which fails the test.
        return Math.acos(viewer.m_20252_(1).m_82526_(target.m_146892_().m_82546_(viewer.m_146892_()).m_82541_())) < maxAngle;
    }

    public static boolean isMoving(@NotNull LivingEntity entity) {
        Vec3 delta = entity.m_20184_();
        // Two components of m_20184_ are averaged by absolute value: 0.04 and 0.01 give 0.025, not
        // above 0.03, so the result is false.
        return (float)(Math.abs(delta.f_82479_) + Math.abs(delta.f_82481_)) / 2.0F > 0.03f;
    }

    @Nullable
    public static Goal getCurrentGoal(@NotNull Mob mob) {
        // Returns null when no wrapped goal passes m_7620_.
        return mob.f_21345_.m_148105_().stream().filter(WrappedGoal::m_7620_).map(WrappedGoal::m_26015_).findFirst().orElse(null);
    }

    public static boolean isStepping(@NotNull LivingEntity entity, float speedFactor, float scale) {
        return Mth.m_14207_((float) Math.tan(entity.f_267362_.m_267756_() * speedFactor - 0.2f)) < Mth.m_14207_(scale);
    }

    public static void attackFrontArea(@NotNull LivingEntity attacker, float heightFactor, float forward, float inflateX, float inflateY, float inflateZ, @NotNull Consumer<LivingEntity> consumer) {
        // Uses a filter that accepts every candidate.
        attackFrontArea(attacker, heightFactor, forward, inflateX, inflateY, inflateZ, entity -> true, consumer);
    }

    public static void attackFrontArea(@NotNull LivingEntity attacker, float heightFactor, float forward, float inflateX, float inflateY, float inflateZ, @NotNull Predicate<LivingEntity> filter, @NotNull Consumer<LivingEntity> consumer) {
        // The box's starting point is raised by m_20206_ scaled by heightFactor, so 0.5 starts it
        // halfway up.
        Vec3 origin = attacker.m_20182_().m_82520_(0, attacker.m_20206_() * heightFactor, 0);
        AABB area = new AABB(origin, origin).m_82369_(attacker.m_20154_().m_82490_(forward)).m_82377_(inflateX, inflateY, inflateZ);
        // The attacker itself never reaches the consumer, nor does any target failing the
        // m_20159_, m_6084_, m_5833_, m_6779_ or filter checks.
        attacker.m_9236_().m_6443_(LivingEntity.class, area, target -> target != attacker && !target.m_20159_() && target.m_6084_() && !target.m_5833_() && attacker.m_6779_(target) && filter.test(target)).forEach(consumer);
    }

    private EntityUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
