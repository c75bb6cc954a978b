/*
 * Chooses where a pathfinding mob strolls next. When m_20072_ holds, it uses the inherited choice.
 * Otherwise it samples LandRandomPos up to ten times, within maxDistance horizontally and seven
 * blocks vertically, and pick keeps the first sample at least minDistance away horizontally,
 * falling back to the farthest sample. The constructor rejects bad bounds up front, so pick never
 * receives a negative or oversized minimum.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.move;

import java.util.function.Supplier;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RangedStrollGoal extends WaterAvoidingRandomStrollGoal {

    private static final int VERTICAL_RANGE = 7;
    private static final int ATTEMPTS = 10;

    private final int minDistance;
    private final int maxDistance;

    public RangedStrollGoal(@NotNull PathfinderMob mob, double speedModifier, int minDistance, int maxDistance) {
        super(mob, speedModifier);
        // Rejects, for example, min 5 with max 3, or max 0. A min of 0 is allowed and makes the
        // first non-null sample win.
        if (maxDistance <= 0 || minDistance < 0 || minDistance > maxDistance) {
            throw new IllegalArgumentException(
                    "stroll distance must satisfy 0 <= min <= max, max > 0; got min "
                            + minDistance + ", max " + maxDistance);
        }
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
    }

    @Override
    protected @Nullable Vec3 m_7037_() {
        Vec3 pos;
        if (this.f_25725_.m_20072_()) {
            pos = super.m_7037_();
        } else {
            pos = pick(
                    () -> LandRandomPos.m_148488_(this.f_25725_, maxDistance, VERTICAL_RANGE),
                    this.f_25725_.m_20182_(), ATTEMPTS, minDistance);
        }
        return pos;
    }

    /**
     * Picks a candidate from {@code sample}, skipping null results. The first candidate
     * at least {@code minDistance} from {@code origin} wins outright; if every attempt comes in
     * short, the farthest one is returned.
     */
    static @Nullable Vec3 pick(@NotNull Supplier<Vec3> sample,
                               @NotNull Vec3 origin,
                               int attempts,
                               double minDistance) {
        // Compares squared horizontal distances, so no square root is needed and Y is ignored. For
        // min 4, minSq is 16, so a sample 3 across and 3 along (sq 18) is returned at once.
        double minSq = minDistance * minDistance;
        Vec3 best = null;
        // Starts below any real squared distance, so the first non-null short sample always
        // becomes best. If every sample is null, or attempts is zero, best stays null and pick
        // returns null.
        double bestSq = -1.0;
        for (int i = 0; i < attempts; i++) {
            Vec3 candidate = sample.get();
            if (candidate == null) continue;
            double dx = candidate.f_82479_ - origin.f_82479_;
            double dz = candidate.f_82481_ - origin.f_82481_;
            double sq = dx * dx + dz * dz;
            if (sq >= minSq) return candidate;
            if (sq > bestSq) {
                bestSq = sq;
                best = candidate;
            }
        }
        return best;
    }
}
