/*
 * Wanders a water mob through a cycle of travel, an optional pause, and done. The start check
 * passes only in water with a RobustWaterNavigation, and then on a one-in-START_CHANCE roll unless
 * finish() left resume set. Starting runs travel(): pickDestination() samples offsets, settles
 * each in its water column with inColumn() and fits(), and prefers one with a straight sightline.
 * travel() then issues a GoTo intent and arms a watchdog. Each tick polls the intent status:
 * ARRIVED leads to arrive(), which pauses with drifting Hold intents or finishes, while
 * UNREACHABLE or an expired watchdog finishes. The goal keeps running only while state is not
 * DONE.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.water;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.SwimIntent;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterTrace;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimProfile;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.WanderPlanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Aquatic wander. Picks destinations at body-length-scaled offsets around the mob and glides to each
 * through the swim navigation, arriving, possibly pausing, then repeating. Debug toggle: {@link #DEBUG}.
 */
public class SmoothSwimGoal extends Goal {

    private static final Logger LOG = LoggerFactory.getLogger("SmoothSwimGoal");
    /** Debug toggle; flip true to log wander legs and pauses. Event rows go to {@link WaterTrace}. */
    public static boolean DEBUG = false;
    /**
     * The start roll passes when a bounded random draw is zero, so an idle mob begins a fresh
     * wander on about one check in ten.
     */
    private static final int START_CHANCE = 10;
    private static final double CRUISE_SPEED = 0.65;
    /**
     * Caps each vertical scan in inColumn at this many blocks up and down, so in very deep water
     * the found floor or surface is a truncated bound.
     */
    private static final int COLUMN_SCAN = 64;
    /**
     * Drift re-hovers are spaced DRIFT_MIN_TICKS plus a draw below the difference, so with 40 and
     * 80 the gap is 40 to 79 ticks.
     */
    private static final int DRIFT_MIN_TICKS = 40;
    private static final int DRIFT_MAX_TICKS = 80;
    /**
     * Multiplies the watchdog for blind legs; a 60-tick budget becomes 180.
     */
    private static final int BLIND_TIMEOUT_FACTOR = 3;

    private enum State {TRAVEL, PAUSE, DONE}

    private final PathfinderMob mob;
    private final double speedModifier;

    /**
     * Starts as DONE so the continue check fails until travel() sets TRAVEL.
     */
    private State state = State.DONE;
    private Vec3 destination = Vec3.f_82478_;
    private int ticksLeft;
    private int driftTimer;
    /**
     * Set by finish() so the next start check skips the random roll and chains legs back to back;
     * cleared again on start.
     */
    private boolean resume;
    /** The current leg was picked with no clear straight sightline, so {@link #travel} widens its
     *  watchdog by {@link #BLIND_TIMEOUT_FACTOR}. */
    private boolean blind;
    /**
     * Scratch x/z pair that WanderPlanner.offset and driftOffset write into; each call overwrites
     * it, and it is read immediately afterwards.
     */
    private final double[] offset = new double[2];

    public SmoothSwimGoal(@NotNull PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!mob.m_20069_() || !(mob.m_21573_() instanceof RobustWaterNavigation)) {
            return false;
        }
        // A resumed wander ignores START_CHANCE, so a mob that just finished a leg starts the next
        // one on the next check.
        return resume || mob.m_217043_().m_188503_(START_CHANCE) == 0;
    }

    @Override
    public boolean m_8045_() {
        // Leaving water or reaching DONE (no destination, arrival without pause, unreachable,
        // timeout, pause over) ends the goal.
        return mob.m_20069_() && state != State.DONE;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        resume = false;
        travel();
    }

    @Override
    public void m_8041_() {
        // Forcing DONE here also makes a later continue check fail, and stopping navigation drops
        // whatever GoTo or Hold intent was active.
        state = State.DONE;
        navigation().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (state == State.TRAVEL) {
            SwimIntent.Status status = navigation().intentStatus();
            if (status == SwimIntent.Status.ARRIVED) {
                arrive();
            } else if (status == SwimIntent.Status.UNREACHABLE) {
                WaterTrace.row(mob, "WANDER", "unreachable", 0, 0, 0, 0, 0);
                finish();
            } else if (--ticksLeft <= 0) {
                WaterTrace.row(mob, "WANDER", "timeout", 0, 0, mob.m_20182_().m_82554_(destination), 0, 0);
                finish();
            }
        } else if (state == State.PAUSE) {
            // In a pause the pause budget is spent first; drift is only considered while time
            // remains.
            if (--ticksLeft <= 0) {
                finish();
            } else if (--driftTimer <= 0) {
                drift();
            }
        }
    }

    /** Start one leg: a fresh destination or single up-front failure (never re-queried per tick). */
    private void travel() {
        Vec3 target = pickDestination();
        // A failed pick ends the goal at once via DONE but leaves resume false, so the next
        // attempt must win the random start roll again.
        if (target == null) {
            state = State.DONE;
            WaterTrace.row(mob, "WANDER", "nowhere", 0, 0, 0, 0, 0);
            if (DEBUG) {
                LOG.debug("WANDER {} no destination", mob.m_19879_());
            }
            return;
        }
        double distance = mob.m_20182_().m_82554_(target);
        destination = target;
        // Cruise speed is the constructor modifier scaled by CRUISE_SPEED, e.g. 1.0 gives 0.65.
        navigation().swim(new SwimIntent.GoTo(target, speedModifier * CRUISE_SPEED));
        state = State.TRAVEL;
        // Watchdog budget from the straight distance and the current speed.
        ticksLeft = WanderPlanner.timeoutTicks(distance, mob.m_20184_().m_82553_());
        // blind was set by pickDestination() just above, so the multiplier applies only to the leg
        // picked in this call.
        if (blind) {
            ticksLeft *= BLIND_TIMEOUT_FACTOR;
        }
        // Trace row carries straight distance, vertical change to the target and the watchdog
        // budget.
        WaterTrace.row(mob, "WANDER", blind ? "legBlind" : "leg", 0, 0, distance, target.f_82480_ - mob.m_20186_(), ticksLeft);
        if (DEBUG) {
            LOG.debug("WANDER {} leg to ({}) dist={} timeout={}", mob.m_19879_(), fmt(target),
                    String.format("%.1f", distance), ticksLeft);
        }
    }

    private void arrive() {
        float restlessness = navigation().profile().behaviour().restlessness();
        RandomSource random = mob.m_217043_();
        // Arrival without a pause finishes directly, so resume is set and the next leg can start
        // without the roll.
        if (!WanderPlanner.shouldPause(restlessness, random.m_188500_())) {
            WaterTrace.row(mob, "WANDER", "arrived", 0, 0, 0, 0, 0);
            finish();
            return;
        }
        state = State.PAUSE;
        ticksLeft = WanderPlanner.pauseTicks(restlessness, random.m_188500_());
        // Zero makes the first pause tick decrement below zero and drift immediately, unless the
        // pause budget runs out on that same tick.
        driftTimer = 0;
        // Holds at the arrival spot; drift() later replaces this Hold with a shifted one.
        navigation().swim(new SwimIntent.Hold(mob.m_20182_(), null));
        WaterTrace.row(mob, "WANDER", "pause", 0, 0, 0, ticksLeft, 0);
        if (DEBUG) {
            LOG.debug("WANDER {} pause for {} ticks", mob.m_19879_(), ticksLeft);
        }
    }

    /** Small random re-hover during a pause so stationary water mobs read less inert. */
    private void drift() {
        RandomSource random = mob.m_217043_();
        driftTimer = DRIFT_MIN_TICKS + random.m_188503_(DRIFT_MAX_TICKS - DRIFT_MIN_TICKS);
        WanderPlanner.driftOffset(random.m_188500_(), random.m_188500_(), navigation().bodyLength(), offset);
        // Drift moves only horizontally; the height stays at the mob's current y.
        Vec3 drifted = mob.m_20182_().m_82520_(offset[0], 0.0, offset[1]);
        // A drift point that is not in water or would collide is skipped, keeping the previous
        // Hold until the next drift timer.
        if (fits(drifted)) {
            navigation().swim(new SwimIntent.Hold(drifted, null));
        }
    }

    private void finish() {
        resume = true;
        state = State.DONE;
    }

    /**
     * Candidate destinations, line-of-sight-first. Up to eight candidates are sampled and each is
     * checked with {@link RobustWaterNavigation#canSwimStraightTo}; the first clear sightline wins.
     * When every candidate is blocked, the first valid one goes out as a blind leg and
     * {@link #travel} widens its watchdog.
     */
    @Nullable
    private Vec3 pickDestination() {
        RobustWaterNavigation navigation = navigation();
        double body = navigation.bodyLength();
        SwimProfile.DepthBand band = navigation.profile().behaviour().depth();
        // Vertical clearance is the larger of the mob's height and half its body length, so long,
        // flat swimmers still keep room.
        double clearance = Math.max(mob.m_20206_(), 0.5 * body);
        RandomSource random = mob.m_217043_();
        Vec3 blindFallback = null;

        // Reset up front so a sighted pick, which returns early, never inherits the previous leg's
        // blind flag.
        blind = false;
        for (int attempt = 0; attempt < 8; attempt++) {
            // Offsets depend on the mob's yaw, the attempt index and two random rolls, scaled by
            // body length.
            WanderPlanner.offset(mob.m_146908_(), attempt, random.m_188500_(), random.m_188500_(), body, offset);
            Vec3 candidate = inColumn(mob.m_20185_() + offset[0], mob.m_20189_() + offset[1],
                    band, clearance, random.m_188500_());
            if (candidate == null) {
                continue;
            }
            if (navigation.canSwimStraightTo(mob.m_20182_(), candidate)) {
                return candidate;
            }
            // Only the first valid but blocked candidate is kept as the fallback; later blocked
            // ones are ignored.
            if (blindFallback == null) {
                blindFallback = candidate;
            }
        }
        // blind is true only when no candidate had a sightline and at least one fitted; when all
        // eight fail, null comes back with blind false.
        blind = blindFallback != null;
        return blindFallback;
    }

    /** Find the water column at a position and pick a depth in the configured band, honouring {@code clearance}. */
    @Nullable
    private Vec3 inColumn(double x, double z, SwimProfile.DepthBand band, double clearance, double jitterRoll) {
        Level level = mob.m_9236_();
        // The column is probed at the mob's own height, so a target position whose water sits only
        // higher or lower is rejected outright.
        BlockPos sample = BlockPos.m_274561_(x, mob.m_20186_(), z);
        if (!level.m_6425_(sample).m_205070_(FluidTags.f_13131_)) {
            return null;
        }
        BlockPos floor = sample;
        // Walks down while the block below is still water, so floor ends on the lowest water block
        // found.
        for (int i = 0; i < COLUMN_SCAN && level.m_6425_(floor.m_7495_()).m_205070_(FluidTags.f_13131_); i++) {
            floor = floor.m_7495_();
        }
        BlockPos ceiling = sample;
        for (int i = 0; i < COLUMN_SCAN && level.m_6425_(ceiling.m_7494_()).m_205070_(FluidTags.f_13131_); i++) {
            ceiling = ceiling.m_7494_();
        }
        // The surface is the top of the highest water block, one above its block y.
        double surface = ceiling.m_123342_() + 1.0;
        // WanderPlanner.targetY chooses a height between floor and surface within the depth band,
        // using clearance and the jitter roll.
        double y = WanderPlanner.targetY(floor.m_123342_(), surface, band, clearance, jitterRoll);
        Vec3 candidate = new Vec3(x, y, z);
        return fits(candidate) ? candidate : null;
    }

    private boolean fits(Vec3 point) {
        Level level = mob.m_9236_();
        // The point's own block must be water before any collision test.
        if (!level.m_6425_(BlockPos.m_274446_(point)).m_205070_(FluidTags.f_13131_)) {
            return false;
        }
        // Shifts the mob's current bounding box by the offset to the point and accepts it only if
        // the level reports no collision for that box.
        AABB box = mob.m_20191_().m_82383_(point.m_82546_(mob.m_20182_()));
        return level.m_45756_(mob, box);
    }

    private RobustWaterNavigation navigation() {
        return (RobustWaterNavigation) mob.m_21573_();
    }

    private static String fmt(Vec3 v) {
        return String.format("%.1f,%.1f,%.1f", v.f_82479_, v.f_82480_, v.f_82481_);
    }
}
