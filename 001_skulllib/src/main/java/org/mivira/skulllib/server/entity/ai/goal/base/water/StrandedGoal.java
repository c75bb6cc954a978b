/*
 * Takes over a water mob that is on the ground out of water and moves it back toward water. Start
 * stops navigation and a WaterMoveControl, sets the stranded-moving flag and resets the timers.
 * Each tick rescans for the nearest open water every SCAN_TICKS, levels the pitch and turns the
 * body toward a direction from directionToWater(). It then either hops on the SwimStranded period
 * (FLOP) or pushes horizontally when facing the water and grounded (CRAWL). The goal keeps running
 * until the mob is in water or is riding or ridden, and stop clears the flag.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.water;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoveControl;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterTrace;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimStranded;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;

public class StrandedGoal extends Goal {

    /**
     * Rescan interval; the first tick after start scans because scanTicks begins at zero.
     */
    private static final int SCAN_TICKS = 20;
    /**
     * Turn and levelling limits, in degrees per tick.
     */
    private static final float TURN_RATE = 10.0F;
    private static final float LEVEL_RATE = 5.0F;
    /**
     * CRAWL only pushes when the body yaw is within this many degrees of the water direction.
     */
    private static final float FACING_CONE = 45.0F;
    /**
     * nearestWater scans dy from -2 to +1 around the feet, while waterMass uses only -2 to 0.
     */
    private static final int DRY_VERTICAL_BELOW = 2;
    private static final int DRY_VERTICAL_ABOVE = 1;
    /**
     * Horizontal distance past the body's half-width within which steering switches from the
     * target block to waterMass().
     */
    private static final double EDGE_BLOCKS = 2.0;

    protected final BaseWaterAnimal<?> mob;
    @Nullable
    private BlockPos water;
    private int scanTicks;
    private int moveTicks;
    /**
     * moveTicks value of the last hop; hops need at least the stranded period between them.
     */
    private int lastHop;

    public StrandedGoal(@NotNull BaseWaterAnimal<?> mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.stranded().enabled() && stranded();
    }

    @Override
    public boolean m_8045_() {
        // Unlike the start check this does not require ground contact, so being airborne mid-hop
        // does not end the goal.
        return !mob.m_20069_() && !mob.m_20159_() && !mob.m_20160_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    private boolean stranded() {
        return !mob.m_20069_()
                && mob.m_20096_()
                && !mob.m_20159_()
                && !mob.m_20160_()
                && !mob.isLeaping();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26573_();
        if (mob.m_21566_() instanceof WaterMoveControl control) {
            control.stop();
        }
        mob.setStrandedMoving(true);
        WaterTrace.row(mob, "STRANDED", "start", 0, 0, 0, 0, 0);
        scanTicks = 0;
        moveTicks = 0;
        // Set one period back so the first tick (moveTicks 1) satisfies 1 - (-period) >= period
        // and can hop at once.
        lastHop = -mob.stranded().period();
        water = null;
    }

    @Override
    public void m_8041_() {
        mob.setStrandedMoving(false);
        WaterTrace.row(mob, "STRANDED", mob.m_20069_() ? "back-in-water" : "stopped", moveTicks, 0, 0, 0, 0);
        water = null;
    }

    @Override
    public void m_8037_() {
        SwimStranded stranded = mob.stranded();
        if (--scanTicks <= 0) {
            scanTicks = SCAN_TICKS;
            water = nearestWater(mob, stranded.searchRadius());
            WaterTrace.row(mob, "STRANDED", water == null ? "no-water" : "water", 0, 0,
                    water == null ? -1 : Math.sqrt(water.m_203193_(mob.m_20182_())), 0, 0);
        }

        // Pitch is moved toward level by at most LEVEL_RATE degrees per tick.
        mob.m_146926_(Mth.m_14148_(mob.m_146909_(), 0.0F, LEVEL_RATE));

        Vec3 direction = directionToWater();
        if (direction != null) {
            // atan2(z, x) in degrees minus 90 gives the yaw to face the direction; a direction of
            // (0, 0, 1) gives atan2 = 90 and yaw 0.
            float targetYaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180.0 / Math.PI)) - 90.0F;
            mob.m_146922_(Mth.m_14148_(mob.m_146908_(), targetYaw, TURN_RATE));
            // The head rotation field is set to the body yaw so both turn together.
            mob.f_20885_ = mob.m_146908_();
        }

        moveTicks++;
        if (stranded.mode() == SwimStranded.Mode.FLOP) {
            flop(stranded, direction);
        } else if (stranded.mode() == SwimStranded.Mode.CRAWL && direction != null && facing(direction) && mob.m_20096_()) {
            double speed = stranded.crawlSpeed(moveTicks);
            // Vertical velocity is kept so gravity and hops are not overridden.
            mob.m_20334_(direction.f_82479_ * speed, mob.m_20184_().f_82480_, direction.f_82481_ * speed);
        }
    }

    @Nullable
    private Vec3 directionToWater() {
        if (water == null) {
            return null;
        }
        Vec3 to = Vec3.m_82512_(water).m_82546_(mob.m_20182_());
        Vec3 flat = new Vec3(to.f_82479_, 0.0, to.f_82481_);
        // Reach is half the mob's width plus EDGE_BLOCKS, e.g. width 1.0 gives 2.5.
        double reach = mob.m_20205_() * 0.5 + EDGE_BLOCKS;
        // Farther than reach, steering aims straight at the found block.
        if (flat.m_82553_() > reach) {
            return flat.m_82541_();
        }
        // Near the edge, the weighted pull from surrounding water replaces the single block, which
        // may lie beside or under the mob.
        Vec3 mass = waterMass(mob, reach);
        if (mass != null) {
            return mass;
        }
        // If there is no water mass, this falls back to the block direction unless it is almost
        // directly under the mob.
        return flat.m_82556_() > 0.0001 ? flat.m_82541_() : null;
    }

    /** Horizontal direction toward nearby open water, weighted toward closer blocks; null when there is none. */
    @Nullable
    private static Vec3 waterMass(@NotNull BaseWaterAnimal<?> mob, double radius) {
        BlockPos feet = mob.m_20183_();
        int r = Mth.m_14165_(radius);
        double sumX = 0.0;
        double sumZ = 0.0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                for (int dy = -DRY_VERTICAL_BELOW; dy <= 0; dy++) {
                    pos.m_122178_(feet.m_123341_() + dx, feet.m_123342_() + dy, feet.m_123343_() + dz);
                    if (!openWater(mob, pos)) {
                        continue;
                    }
                    double x = pos.m_123341_() + 0.5 - mob.m_20185_();
                    double z = pos.m_123343_() + 0.5 - mob.m_20189_();
                    double distance = Math.sqrt(x * x + z * z);
                    // Skips the block the mob stands over and corner blocks of the square that lie
                    // beyond the radius.
                    if (distance < 0.001 || distance > radius) {
                        continue;
                    }
                    // Since x and z already grow with distance, each block pulls along its unit
                    // direction by 1/(1 + d): 0.5 at d = 1, about 0.33 at d = 2.
                    double weight = 1.0 / (distance * (1.0 + distance));
                    sumX += x * weight;
                    sumZ += z * weight;
                }
            }
        }
        double length = Math.sqrt(sumX * sumX + sumZ * sumZ);
        // Water evenly on opposite sides cancels out, which gives null.
        return length < 0.001 ? null : new Vec3(sumX / length, 0.0, sumZ / length);
    }

    /**
     * Open water means a water block with water or air directly above.
     */
    private static boolean openWater(@NotNull BaseWaterAnimal<?> mob, @NotNull BlockPos pos) {
        if (!mob.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
            return false;
        }
        BlockPos above = pos.m_7494_();
        return mob.m_9236_().m_6425_(above).m_205070_(FluidTags.f_13131_)
                || mob.m_9236_().m_8055_(above).m_60795_();
    }

    private void flop(SwimStranded stranded, @Nullable Vec3 direction) {
        // A hop needs ground contact and a full period since the last hop.
        if (!mob.m_20096_() || moveTicks - lastHop < stranded.period()) {
            return;
        }
        lastHop = moveTicks;
        Vec3 push;
        if (direction != null) {
            push = direction.m_82490_(stranded.push());
        } else {
            // With no water known, the hop gets a random horizontal push with each axis in [-1, 1)
            // scaled by 0.05.
            push = new Vec3(mob.m_217043_().m_188501_() * 2.0F - 1.0F, 0.0,
                    mob.m_217043_().m_188501_() * 2.0F - 1.0F).m_82490_(0.05);
        }
        // The vertical component is the hop strength from SwimStranded, replacing current velocity
        // on all axes.
        mob.m_20334_(push.f_82479_, stranded.hop(), push.f_82481_);
        mob.m_6853_(false);
        mob.f_19812_ = true;
        mob.playFlopSound();
        // Sets FLOP_TICKS to 20 for this mob.
        BaseWaterAnimal.FLOP_TICKS.set(mob, 20);
    }

    private boolean facing(Vec3 direction) {
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180.0 / Math.PI)) - 90.0F;
        // The yaw difference is wrapped to -180..180 before the cone test, so target 350 against
        // yaw 10 counts as 20 degrees apart.
        return Math.abs(Mth.m_14177_(yaw - mob.m_146908_())) <= FACING_CONE;
    }

    /** Nearest open-water block within {@code radius}, scanning from two blocks below to one above the feet. */
    @Nullable
    public static BlockPos nearestWater(@NotNull BaseWaterAnimal<?> mob, double radius) {
        BlockPos feet = mob.m_20183_();
        int r = Mth.m_14165_(radius);
        BlockPos best = null;
        // Starting at radius squared admits only blocks strictly inside the radius.
        double bestDistance = radius * radius;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double flat = dx * dx + dz * dz;
                // Columns whose horizontal distance alone already reaches the best found are
                // skipped before any block lookup.
                if (flat > bestDistance) {
                    continue;
                }
                for (int dy = -DRY_VERTICAL_BELOW; dy <= DRY_VERTICAL_ABOVE; dy++) {
                    pos.m_122178_(feet.m_123341_() + dx, feet.m_123342_() + dy, feet.m_123343_() + dz);
                    if (!openWater(mob, pos)) {
                        continue;
                    }
                    // Ranking uses squared 3D distance including dy; the strict comparison keeps
                    // the first block found on ties.
                    double distance = flat + dy * dy;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        // Copied because pos is mutated on every iteration.
                        best = pos.m_7949_();
                    }
                }
            }
        }
        return best;
    }
}
