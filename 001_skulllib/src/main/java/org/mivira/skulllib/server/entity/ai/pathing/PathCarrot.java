package org.mivira.skulllib.server.entity.ai.pathing;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Steering helper for a mob following its navigation {@link Path}.
 *
 * <ol>
 *   <li><b>Advance past passed nodes</b> &mdash; waypoints the mob is already
 *       moving away from (see {@link #hasPassed}) are consumed.</li>
 *   <li><b>String-pull</b> &mdash; consume every waypoint of the current
 *       same-elevation run that is reachable in a straight walkable line
 *       ({@link Path#m_77393_}), so the steer point becomes a look-ahead
 *       rather than the next square corner.</li>
 * </ol>
 *
 * <p>The steer point is then taken a given distance along the remaining path.
 */
public final class PathCarrot {

    /** Sampling step (blocks) along a straight-line walkability check. */
    private static final double SAMPLE_STEP = 0.5;
    /** Re-run the string-pull scan at most once this many ticks on the same path. */
    private static final int PULL_RESCAN_TICKS = 4;
    /** Max horizontal distance to a waypoint for it to be string-pulled to. */
    private static final double PULL_MAX_DISTANCE = 12.0;
    /** Minimum horizontal radius within which a point can count as passed. */
    private static final double PASSED_RADIUS_MIN = 0.75;
    /** Ticks of horizontal travel added to the passed radius. */
    private static final double PASSED_RADIUS_TICKS = 2.0;

    /**
     * Compared by identity, so a new Path object triggers an immediate string-pull scan; it is set
     * to null when the path ends.
     */
    private Path lastPath;
    private int lastScanTick = Integer.MIN_VALUE;

    /**
     * Advances the path past passed nodes, string-pulls it, then returns the
     * steer point {@code lookahead} blocks along the remaining path &mdash; or
     * null when there is no unfinished path.
     */
    @Nullable
    public Vec3 steerPoint(@NotNull Mob mob, double lookahead) {
        Path path = mob.m_21573_().m_26570_();
        if (path == null || path.m_77392_()) {
            this.lastPath = null;
            return null;
        }
        // (1) Drop waypoints already passed.
        advancePastPassedNodes(mob, path);
        // Advancing may consume the last waypoint, so the path is checked again.
        if (path.m_77392_()) {
            this.lastPath = null;
            return null;
        }

        // (2) String-pull, at most once per new path / rescan interval.
        if (path != this.lastPath || mob.f_19797_ - this.lastScanTick >= PULL_RESCAN_TICKS) {
            // Rescans when the path object changes or when at least PULL_RESCAN_TICKS ticks have
            // passed on the same path.
            this.lastPath = path;
            this.lastScanTick = mob.f_19797_;
            stringPull(mob, path);
        }

        return carrotAlong(mob, path, lookahead);
    }

    /**
     * True once the mob has <em>passed</em> a point: moving, the point
     * ({@code dx}/{@code dz} from the mob) lies within a speed-scaled radius,
     * and the mob's horizontal velocity points away from it.
     */
    public static boolean hasPassed(@NotNull Mob mob, double dx, double dz) {
        Vec3 velocity = mob.m_20184_();
        double speed = velocity.m_165924_();
        if (speed < 0.001) return false;
        // Example: width 0.6 at speed 0.3 gives max(0.75, 0.3 + 0.6) = 0.9 blocks.
        double radius = Math.max(PASSED_RADIUS_MIN, mob.m_20205_() * 0.5 + speed * PASSED_RADIUS_TICKS);
        if (dx * dx + dz * dz > radius * radius) return false;
        // A negative dot product means the point lies behind the direction of travel.
        return dx * velocity.f_82479_ + dz * velocity.f_82481_ < 0.0;
    }

    /** Drop every waypoint already passed, per {@link #hasPassed}. */
    private static void advancePastPassedNodes(Mob mob, Path path) {
        int first = path.m_77399_();
        int index = first;
        // Stops at the first waypoint not yet passed, so only a leading run of passed waypoints is
        // consumed.
        while (index < path.m_77398_()) {
            Vec3 node = path.m_77382_(mob, index);
            if (!hasPassed(mob, node.f_82479_ - mob.m_20185_(), node.f_82481_ - mob.m_20189_())) break;
            index++;
        }
        if (index > first) path.m_77393_(index);
    }

    /**
     * Advance the path to the farthest waypoint of the current same-elevation
     * run that is within {@link #PULL_MAX_DISTANCE} and reachable from the mob
     * in a straight walkable line.
     */
    private static void stringPull(Mob mob, Path path) {
        int first = path.m_77399_();
        // With only the last waypoint left, there is nothing to pull past.
        if (first + 1 >= path.m_77398_()) return; // only the endpoint left
        int refY = path.m_77375_(first).f_77272_;
        // The mob is not at the run's elevation: no pull.
        if (Math.abs(mob.m_20186_() - refY) > 1.0) return;

        Vec3 from = mob.m_20182_();
        int pulled = first;
        // Candidates start after the current waypoint. The scan ends at the first one that fails
        // any check, even if later ones would pass.
        for (int i = first + 1; i < path.m_77398_(); i++) {
            if (path.m_77375_(i).f_77272_ != refY) break; // elevation change: the run ends
            Vec3 nodePos = path.m_77382_(mob, i);
            // Compared squared: 12 blocks becomes 144.
            if (horizontalDistSqr(from, nodePos) > PULL_MAX_DISTANCE * PULL_MAX_DISTANCE) break;
            if (!directlyWalkable(mob, from, nodePos, refY)) break;
            pulled = i;
        }
        // The pulled waypoint becomes the current one, so it remains the target rather than being
        // consumed.
        if (pulled > first) path.m_77393_(pulled);
    }

    /**
     * The point {@code lookahead} blocks (horizontally) from the mob along the
     * remaining path, interpolated within the segment it falls on, at that
     * segment's node height. When the path ends short of the look-ahead, the
     * final waypoint is returned.
     */
    private static Vec3 carrotAlong(Mob mob, Path path, double lookahead) {
        Vec3 prev = mob.m_20182_();
        double remaining = lookahead;
        for (int i = path.m_77399_(); i < path.m_77398_(); i++) {
            Vec3 node = path.m_77382_(mob, i);
            double seg = Math.sqrt(horizontalDistSqr(prev, node));
            // The length check avoids dividing by a zero-length segment between coincident points.
            if (seg >= remaining && seg > 1.0e-4) {
                double t = remaining / seg;
                return new Vec3(prev.f_82479_ + (node.f_82479_ - prev.f_82479_) * t,
                        node.f_82480_,
                        prev.f_82481_ + (node.f_82481_ - prev.f_82481_) * t);
            }
            // Example: a look-ahead of 3 over segments of 1 and 4 blocks lands at t = 0.5 on the
            // second segment.
            remaining -= seg;
            prev = node;
        }
        return prev; // path ended inside the look-ahead: steer at the final point
    }

    /**
     * Whether a straight horizontal line at {@code feetY} runs clear: at every
     * sample the mob's box fits, the feet block holds no fluid and isn't in the
     * excluded tag, and the block below is fluid-free with a sturdy top face.
     */
    private static boolean directlyWalkable(Mob mob, Vec3 from, Vec3 to, int feetY) {
        // Samples use feetY for height rather than the mob's own y, so the line is tested at the
        // run's elevation.
        Level level = mob.m_9236_();
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // A line shorter than one step is accepted without any checks.
        if (dist < SAMPLE_STEP) return true;
        // Probe box: 90% of the mob's width, inset 0.1 from its feet and head.
        int samples = (int) Math.ceil(dist / SAMPLE_STEP);
        // Example: 3.2 blocks gives ceil(6.4) = 7 samples at t = 1/7 … 1; the starting point
        // itself is never sampled.
        float halfWidth = mob.m_20205_() * 0.45f;
        for (int k = 1; k <= samples; k++) {
            double t = (double) k / samples;
            double x = from.f_82479_ + dx * t;
            double z = from.f_82481_ + dz * t;
            AABB box = new AABB(x - halfWidth, feetY + 0.1, z - halfWidth,
                    x + halfWidth, feetY + mob.m_20206_() - 0.1, z + halfWidth);
            if (!level.m_45756_(mob, box)) return false;
            BlockPos feet = BlockPos.m_274561_(x, feetY, z);
            BlockState feetState = level.m_8055_(feet);
            if (!feetState.m_60819_().m_76178_()) return false;
            // Blocks with this tag at feet level block the line.
            if (feetState.m_204336_(BlockTags.f_13076_)) return false;
            BlockPos groundPos = feet.m_7495_();
            BlockState ground = level.m_8055_(groundPos);
            if (!ground.m_60819_().m_76178_() || !ground.m_60783_(level, groundPos, Direction.UP)) {
                return false;
            }
        }
        return true;
    }

    private static double horizontalDistSqr(Vec3 a, Vec3 b) {
        double dx = b.f_82479_ - a.f_82479_;
        double dz = b.f_82481_ - a.f_82481_;
        return dx * dx + dz * dz;
    }
}
