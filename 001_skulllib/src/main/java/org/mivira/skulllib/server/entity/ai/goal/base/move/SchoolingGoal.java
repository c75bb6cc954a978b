package org.mivira.skulllib.server.entity.ai.goal.base.move;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CoralBlock;
import net.minecraft.world.level.block.CoralFanBlock;
import net.minecraft.world.level.block.CoralWallFanBlock;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;

/**
 * Per-mob Boids steering: each mob blends alignment, cohesion and separation with the mobs of
 * its own class within the perception radius into a wanted heading and moves toward a waypoint on it.
 *
 * @param <T> Mob type that belongs to the school. Must belong to the same class.
 *
 */
public class SchoolingGoal<T extends BaseWaterAnimal<T>> extends Goal {

    private final T entity;
    private final double speed;
    private final float perceptionRadius;
    private final float separationRadius;

    /** Force weights — the flocking triple. Tunable via the builders below. */
    private float alignWeight = 4.0f;
    private float cohesionWeight = 1.1f;
    private float separationWeight = 0.35f;

    /** Pull toward the nearest coral block within the scan radius; 0 disables it. */
    private float coralAttractionWeight = 0.0f;
    private int coralScanRadius = 10;

    /** How far ahead the waypoint sits along the final heading. */
    private double lookahead = 3.5;
    /** Ticks between steering updates; staggers the recompute cost across the school. */
    private int updateInterval = 12;
    private int cooldown;

    @Nullable
    private BlockPos cachedCoral;
    private int coralRescanCooldown = 0;

    public SchoolingGoal(@NotNull T entity, double speed, float perceptionRadius, float separationRadius) {
        this.entity = entity;
        this.speed = speed;
        this.perceptionRadius = perceptionRadius;
        this.separationRadius = separationRadius;
        // Only MOVE is claimed, so goals using other flags can run alongside this one.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    public SchoolingGoal<T> withAlignWeight(float w) { this.alignWeight = w; return this; }

    public SchoolingGoal<T> withCohesionWeight(float w) { this.cohesionWeight = w; return this; }

    public SchoolingGoal<T> withSeparationWeight(float w) { this.separationWeight = w; return this; }

    /**
     * Weight that pulls the school toward the nearest coral block, coral fan or coral wall fan.
     *
     * @param weight steering weight (0 disables, default)
     */
    public SchoolingGoal<T> withCoralAttraction(float weight) { this.coralAttractionWeight = weight; return this; }

    /**
     * Floor of 2 keeps the scan box from collapsing.
     */
    public SchoolingGoal<T> withCoralScanRadius(int radius) { this.coralScanRadius = Math.max(2, radius); return this; }

    public SchoolingGoal<T> withLookahead(double blocks) { this.lookahead = blocks; return this; }

    public SchoolingGoal<T> withUpdateInterval(int ticks) { this.updateInterval = Math.max(1, ticks); return this; }

    @Override
    public boolean m_8036_() {
        return entity.m_20072_();
    }

    @Override
    public boolean m_8045_() {
        return entity.m_20072_();
    }

    @Override
    public void m_8056_() {
        // Zero here makes the first m_8037_ recompute immediately (--0 is -1).
        cooldown = 0;
        entity.m_21573_().m_26573_();
    }

    @Override
    public void m_8041_() {
        entity.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (--cooldown > 0) return;
        // With updateInterval 12, the next recompute comes 12 to 17 ticks later. Math.max keeps
        // the bound at least 1 when updateInterval is 1.
        cooldown = updateInterval + entity.m_217043_().m_188503_(Math.max(1, updateInterval / 2));

        Vec3 target = computeTarget();
        // A null target leaves the previous move target in place until the next recompute.
        if (target == null) return;

        entity.m_21573_().m_26573_();
        entity.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, speed);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private Vec3 computeTarget() {
        // The unchecked cast relies on the query returning only entities of entity's runtime
        // class.
        List<T> neighbors = (List<T>) entity.m_9236_().m_6443_(
                entity.getClass(),
                entity.m_20191_().m_82400_(perceptionRadius),
                e -> e != entity && !e.m_21224_() && e.m_20072_()
        );

        Vec3 myPos = entity.m_20182_();

        if (neighbors.isEmpty()) {
            // Lone wanderer: keep drifting along its own heading, stopping short of any obstacle.
            Vec3 heading = entity.m_20154_();
            // Vertical drift is cut to 5% so a lone mob wanders nearly level.
            heading = new Vec3(heading.f_82479_, heading.f_82480_ * 0.05, heading.f_82481_);
            double hSq = heading.f_82479_ * heading.f_82479_ + heading.f_82481_ * heading.f_82481_;
            if (hSq < 1e-6) {
                // Looking nearly straight up or down gives no horizontal heading;
                // wander in a random horizontal bearing instead.
                float angle = entity.m_217043_().m_188501_() * (float) (Math.PI * 2);
                heading = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            } else {
                // Small horizontal jitter so the face does not lock onto a permanent bearing.
                float nudge = (entity.m_217043_().m_188501_() - 0.5f) * 0.4f;
                // The same nudge goes on x and z before normalizing, so it shifts the bearing
                // diagonally.
                heading = new Vec3(heading.f_82479_ + nudge, heading.f_82480_, heading.f_82481_ + nudge
                ).m_82541_();
            }

            // Walk back from the lookahead to the farthest open water spot on the heading.
            for (double d = lookahead; d >= 0.5; d -= 0.5) {
                Vec3 c = myPos.m_82549_(heading.m_82490_(d));
                double cy = Math.max(myPos.f_82480_ - 1.0, Math.min(myPos.f_82480_ + 1.0, c.f_82480_));
                BlockPos cbp = BlockPos.m_274561_(c.f_82479_, cy, c.f_82481_);
                if (!entity.m_9236_().m_8055_(cbp).m_280296_() &&
                        entity.m_9236_().m_6425_(cbp).m_192917_(Fluids.f_76193_)) {
                    return new Vec3(c.f_82479_, cy, c.f_82481_);
                }
            }
            return null;
        }

        Vec3 myHeading = entity.m_20154_();

        // Align: mean heading of the flock including self.
        Vec3 avgHeading = myHeading;
        for (T mate : neighbors) avgHeading = avgHeading.m_82549_(mate.m_20154_());
        // The mean includes self, hence the divide by neighbours + 1.
        avgHeading = avgHeading.m_82490_(1.0 / (neighbors.size() + 1.0));
        // Scale down the vertical component of the mean heading.
        double hLen = avgHeading.m_165924_();
        // Vertical is damped to 30% only when there is a horizontal part. A purely vertical mean
        // keeps its full y.
        if (hLen > 0.0001) {
            avgHeading = new Vec3(avgHeading.f_82479_, avgHeading.f_82480_ * 0.3,
                    avgHeading.f_82481_);
        }
        // If the headings cancel out, fall back to the mob's own heading.
        avgHeading = avgHeading.m_82556_() > 1e-6 ? avgHeading.m_82541_() : myHeading;

        // Cohesion: centroid of the flock.
        Vec3 centre = Vec3.f_82478_;
        for (T mate : neighbors) centre = centre.m_82549_(mate.m_20182_());
        // The centroid excludes self and divides by the neighbour count, which is never zero here.
        centre = centre.m_82490_(1.0 / neighbors.size());
        Vec3 toCenter = centre.m_82546_(myPos);
        double centerDist = toCenter.m_82553_();
        Vec3 cohesionDir = centerDist > 0.001 ? toCenter.m_82490_(1.0 / centerDist) : Vec3.f_82478_;

        // Separation: linear falloff so nearer mates push harder.
        Vec3 separation = Vec3.f_82478_;
        for (T mate : neighbors) {
            double dist = myPos.m_82554_(mate.m_20182_());
            // Mates outside the radius are skipped. So are near-coincident ones, whose offset has
            // no direction to normalize.
            if (dist >= separationRadius || dist <= 1e-4) continue;
            // For example, radius 2 and distance 0.5 give strength 0.75. At the radius, strength
            // reaches 0.
            double strength = 1.0 - (dist / separationRadius);
            separation = separation.m_82549_(myPos.m_82546_(mate.m_20182_()).m_82541_().m_82490_(strength));
        }
        double sepLen = separation.m_82553_();
        // Normalized, so separationWeight alone sets its share, however many mates push.
        Vec3 separationDir = sepLen > 1e-4 ? separation.m_82490_(1.0 / sepLen) : Vec3.f_82478_;

        // Defaults 4.0 / 1.1 / 0.35 make alignment dominate.
        Vec3 desired = avgHeading.m_82490_(alignWeight)
                .m_82549_(cohesionDir.m_82490_(cohesionWeight))
                .m_82549_(separationDir.m_82490_(separationWeight));

        double dLen = desired.m_82553_();
        // All forces cancelling yields no target rather than an arbitrary heading.
        if (dLen < 1e-4) return null;
        desired = desired.m_82490_(1.0 / dLen);

        // Coral reef attraction.
        if (coralAttractionWeight > 0.0f) {
            // This counts computeTarget calls, not ticks: a rescan every 55 to 84 recomputes. The
            // first call scans, since the cooldown starts at 0.
            if (--coralRescanCooldown <= 0) {
                cachedCoral = findNearestCoral(myPos);
                coralRescanCooldown = 55 + entity.m_217043_().m_188503_(30);
            }
            if (cachedCoral != null) {
                Vec3 toCoral = Vec3.m_82512_(cachedCoral).m_82546_(myPos);
                double coralDist = toCoral.m_82553_();
                // Within 0.5 no pull is added, avoiding division by a tiny distance.
                if (coralDist > 0.5) {
                    // The pull ramps linearly to full strength at half the scan radius. With
                    // radius 10, coral 2.5 away gets scale 0.5, and the added vector has length
                    // scale × weight.
                    double scale = Math.min(1.0, coralDist / (coralScanRadius * 0.5));
                    desired = desired.m_82549_(toCoral.m_82490_(scale * coralAttractionWeight / coralDist));
                    double magnitude = desired.m_82553_();
                    if (magnitude > 1e-4) desired = desired.m_82490_(1.0 / magnitude);
                }
            }
        }

        // Immediate obstacle: probe along the desired heading; at the first solid block,
        // steer sideways toward an open side, more strongly the closer the block is.
        for (double d = 0.5; d <= 2.5; d += 0.5) {
            BlockPos probe = BlockPos.m_274446_(myPos.m_82549_(desired.m_82490_(d)));
            if (!entity.m_9236_().m_8055_(probe).m_280296_()) continue;
            // closeness is 0.83 at d 0.5 and 0.17 at d 2.5.
            double closeness = 1.0 - d / 3.0;
            Vec3 perpLeft = new Vec3(-desired.f_82481_, 0.0, desired.f_82479_);
            Vec3 perpRight = new Vec3(desired.f_82481_, 0.0, -desired.f_82479_);
            boolean leftOpen = !entity.m_9236_().m_8055_(
                    BlockPos.m_274446_(myPos.m_82549_(perpLeft.m_82490_(1.5)))).m_280296_();
            boolean rightOpen = !entity.m_9236_().m_8055_(
                    BlockPos.m_274446_(myPos.m_82549_(perpRight.m_82490_(1.5)))).m_280296_();
            // Left wins when both sides are open or both are blocked. Right is chosen only when it
            // alone is open.
            Vec3 lateral = !rightOpen ? perpLeft : !leftOpen ? perpRight : perpLeft;
            // Sideways push is 3 × closeness, and a 0.5 × closeness backward part slows the
            // approach.
            desired = desired.m_82549_(lateral.m_82490_(closeness * 3.0))
                    .m_82549_(desired.m_82490_(-closeness * 0.5));
            double dl = desired.m_82553_();
            if (dl < 1e-4) return null;
            desired = desired.m_82490_(1.0 / dl);
            break;
        }

        // Waypoint: place the target lookahead along the steered heading, then walk
        // backward if the spot is inside a wall so the mob steers toward real water.
        Vec3 waypoint = myPos.m_82549_(desired.m_82490_(lookahead));
        // The waypoint may sit up to 2.5 blocks above or below the mob.
        double clampedY = Math.max(myPos.f_82480_ - 2.5, Math.min(myPos.f_82480_ + 2.5, waypoint.f_82480_));
        BlockPos targetBp = BlockPos.m_274561_(waypoint.f_82479_, clampedY, waypoint.f_82481_);
        if (!entity.m_9236_().m_8055_(targetBp).m_280296_() &&
                entity.m_9236_().m_6425_(targetBp).m_192917_(Fluids.f_76193_)) {
            return new Vec3(waypoint.f_82479_, clampedY, waypoint.f_82481_);
        }
        // Hitting a wall: walk the waypoint backward along desired for the first water spot.
        for (double d = lookahead - 0.5; d >= 1.0; d -= 0.5) {
            Vec3 c = myPos.m_82549_(desired.m_82490_(d));
            double cy = Math.max(myPos.f_82480_ - 2.5, Math.min(myPos.f_82480_ + 2.5, c.f_82480_));
            BlockPos cbp = BlockPos.m_274561_(c.f_82479_, cy, c.f_82481_);
            if (!entity.m_9236_().m_8055_(cbp).m_280296_() &&
                    entity.m_9236_().m_6425_(cbp).m_192917_(Fluids.f_76193_)) {
                return new Vec3(c.f_82479_, cy, c.f_82481_);
            }
        }
        return null;
    }

    @Nullable
    private BlockPos findNearestCoral(Vec3 center) {
        BlockPos origin = BlockPos.m_274446_(center);
        int r = coralScanRadius;
        // Vertical half-extent is half the radius, at least 1. Radius 10 reads 21 × 11 × 21 = 4851
        // blocks per scan.
        int ry = Math.max(1, r / 2);

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -ry; dy <= ry; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    mutable.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    Block block = entity.m_9236_().m_8055_(mutable).m_60734_();
                    // instanceof also admits subclasses of these coral types.
                    if (!(block instanceof CoralBlock)
                            && !(block instanceof CoralFanBlock)
                            && !(block instanceof CoralWallFanBlock)) {
                        continue;
                    }
                    // Measured to the block centre, and compared only against bestDist.
                    double dist = center.m_82531_(mutable.m_123341_() + 0.5, mutable.m_123342_() + 0.5, mutable.m_123343_() + 0.5);
                    // Strict < keeps the first hit on ties, in x, then y, then z order from the
                    // negative corner.
                    if (dist < bestDist) {
                        bestDist = dist;
                        // best is taken through m_7949_ rather than holding mutable, which the
                        // next iteration overwrites.
                        best = mutable.m_7949_();
                    }
                }
            }
        }
        return best;
    }
}
