/*
 * Makes a pathfinding mob walk away from nearby blocks whose state matches a BlockState predicate
 * supplied by the caller. m_8036_ refuses when m_20160_ is true, when the mob has an m_21188_ or
 * m_5448_ entity, or when it is a BaseSleepingAnimal in SLEEP or REST. Otherwise it throttles
 * itself with searchCooldown and scans around the mob. On a hit it stores the block in targetPos
 * and asks findBestFleePos for a reachable land spot in fleePos, which m_8056_ hands to the
 * navigation. m_8045_ holds while the navigation is not m_26571_ and targetPos is set, and m_8041_
 * clears both fields and calls m_26573_.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.avoid;

import java.util.EnumSet;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.GoalUtils;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.ai.util.RandomPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

public class SLIBAvoidBlockGoal extends Goal {
    @NotNull
    private final PathfinderMob mob;
    private final float speed;
    private final int radius;
    @NotNull
    private final Predicate<BlockState> avoidCondition;

    @Nullable
    private BlockPos targetPos = null;
    @Nullable
    private Vec3 fleePos = null;
    /**
     * Counts down once per m_8036_ call. From 0, the first call decrements to -1 and scans at
     * once. After a cooldown of 20 is set, the next 19 calls return early and the 20th scans.
     */
    private int searchCooldown = 0;

    public SLIBAvoidBlockGoal(@NotNull PathfinderMob mob, float speed, int radius,
                              @NotNull Predicate<BlockState> avoidCondition) {
        if (mob == null) {
            throw new NullPointerException("mob is marked non-null but is null");
        }
        if (avoidCondition == null) {
            throw new NullPointerException("avoidCondition is marked non-null but is null");
        }
        this.mob = mob;
        this.speed = speed;
        this.radius = radius;
        this.avoidCondition = avoidCondition;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_20160_() || mob.m_21188_() != null || mob.m_5448_() != null) return false;

        if (mob instanceof BaseSleepingAnimal<?> sleeper &&
                (BaseSleepingAnimal.SLEEP.get(sleeper) || BaseSleepingAnimal.REST.get(sleeper))) return false;

        if (--searchCooldown > 0) return false;

        // m_121930_ receives radius, 3 and a predicate that rejects states reporting m_60795_
        // before avoidCondition is tested, so the predicate never sees those states.
        Optional<BlockPos> dangerPos = BlockPos.m_121930_(
                mob.m_20183_(),
                radius,
                3,
                pos -> {
                    BlockState state = mob.m_9236_().m_8055_(pos);
                    return !state.m_60795_() && avoidCondition.test(state);
                }
        );

        if (dangerPos.isPresent()) {
            targetPos = dangerPos.get();
            fleePos = findBestFleePos(Vec3.m_82512_(targetPos));
            // When no flee spot is found, targetPos stays set and searchCooldown is left at or
            // below zero, so the next call scans again.
            return fleePos != null;
        }

        // The argument is 15 plus a random m_188503_(30) draw; a draw of 10, for example, passes
        // 25 to m_183277_.
        searchCooldown = m_183277_(15 + mob.m_9236_().f_46441_.m_188503_(30));
        return false;
    }

    @Nullable
    public Vec3 findBestFleePos(@NotNull Vec3 dangerVec) {
        // avoidDir points from the danger block's center to the mob, and only its x and z parts
        // steer the sampling below.
        Vec3 avoidDir = mob.m_20182_().m_82546_(dangerVec);

        boolean restricted = GoalUtils.m_148442_(mob, 16);
        double bestWeight = Double.NEGATIVE_INFINITY;
        BlockPos best = null;

        // Sample land positions pointing away from the danger and keep the best weighted one
        for (int i = 0; i < 10; i++) {
            BlockPos dir = RandomPos.m_217855_(mob.m_217043_(), 16, 7, 0, avoidDir.f_82479_, avoidDir.f_82481_, (float) (Math.PI / 4));
            if (dir == null) continue;
            BlockPos candidate = LandRandomPos.m_148513_(mob, 16, restricted, dir);
            if (candidate == null) continue;
            candidate = LandRandomPos.m_148518_(mob, candidate);
            if (candidate == null) continue;

            // Each of the ten tries can drop out at any of three null-returning lookups, and a
            // surviving candidate counts only if the navigation's m_6342_ accepts it.
            if (mob.m_21573_().m_6342_(candidate)) {
                double weight = mob.m_21692_(candidate);
                // The score is m_21692_ plus a tenth of m_123331_ from the mob's block. With equal
                // m_21692_, m_123331_ values of 100 and 64 score 10 and 6.4, so the first wins.
                // Ties keep the earlier sample because the comparison is strictly greater.
                weight += candidate.m_123331_(mob.m_20183_()) * 0.1F;

                if (weight > bestWeight) {
                    bestWeight = weight;
                    best = candidate;
                }
            }
        }

        // Null when none of the ten samples survives, which makes m_8036_ return false.
        return best != null ? Vec3.m_82539_(best) : null;
    }

    @Override
    public void m_8056_() {
        if (fleePos != null) {
            this.mob.m_21573_().m_26519_(fleePos.f_82479_, fleePos.f_82480_, fleePos.f_82481_, speed);
        }
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_() && targetPos != null;
    }

    @Override
    public void m_8041_() {
        targetPos = null;
        fleePos = null;
        mob.m_21573_().m_26573_();
    }
}
