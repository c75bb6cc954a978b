package org.mivira.skulllib.server.entity.ai.goal.base.water;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.SwimIntent;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterTrace;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.LeapPlanner;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimLeap;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;

/**
 * Breaches a swimming mob out of the water while it swims at speed: run up, launch, arc over, drop back in.
 *
 * <p>The goal runs the cycle (a {@link SwimIntent.GoTo} run-up, then a hand-flown arc) and reports it through the
 * mob's {@code setLeaping} so the mob can play its own breach cue. The goal carries no animation policy, and the
 * flight itself is driven here, not by the pathfinder.
 *
 * <p>Every parameter comes from the mob's {@link SwimLeap}: availability reads its speed threshold and cooldown, and
 * the whole flight is pre-tested against the world before a leap is armed, so the goal does not commit to a leap it
 * would have to abandon on takeoff.
 */
public class AquaticLeapGoal extends Goal {
	/** Cap on the run-up and on the flight, in ticks. */
	private static final int RUN_UP_TICKS = 80;

	/** Retry delay after no usable launch point is found. */
	private static final int RETRY_TICKS = 100;

	/** How far ahead the launch point is placed, in body lengths. */
	private static final double RUN_UP_BODIES = 3.0;

	/** Launch window below the surface, in blocks.*/
	private static final double LAUNCH_SLACK = 0.6;

	/** Degrees per tick the pitch turns toward the flight path. */
	private static final float ARC_PITCH_RATE = 12.0F;
	/** How many cells up the goal searches for the surface. */
	private static final int MAX_SURFACE_SEARCH = 32;

	private static final double RUN_UP_SPEED = 1.2;

	private enum Phase {RUN_UP, AIRBORNE}

	protected final BaseWaterAnimal<?> mob;

	// The arc scratch buffers, reused so flight testing does not allocate.
	private final double[] along = new double[80];
	private final double[] up = new double[80];

	private Phase phase = Phase.RUN_UP;
	private int phaseTicks;
	/**
	 * A value of -1 means not yet scheduled. The first check schedules a full cooldown instead of
	 * leaping, so a new mob does not breach at once.
	 */
	private int nextLeapTick = -1;
	@Nullable
	private String outcome;

	private double surfaceY;
	@Nullable
	private Vec3 launchPoint;

	public AquaticLeapGoal(@NotNull BaseWaterAnimal<?> mob) {
		this.mob = mob;
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
	}

	@Override
	public boolean m_8036_() {
		final SwimLeap leap = this.mob.leap();
		if (!leap.enabled()) return false;
		if (this.nextLeapTick < 0) {
			this.schedule(leap.cooldownTicks());
			return false;
		}
		if (this.mob.f_19797_ < this.nextLeapTick) return false;

		// Only leap free-swimming and out of combat; the launch point and the whole flight are tested before committing.
		if (!this.mob.m_20069_() || this.mob.m_20160_() || this.mob.m_20159_() || this.mob.m_5448_() != null || !(this.mob.m_21573_() instanceof RobustWaterNavigation nav)) return false;
		// The mob must be moving horizontally at least at the leap's minimum speed.
		if (this.mob.m_20184_().m_165924_() < leap.minSpeed()) return false;

		final Vec3 heading = Vec3.m_82498_(0.0F, this.mob.m_146908_());
		// The run-up is clamped to 3–10 blocks. A body length of 2 gives 6, and 0.5 gives 1.5,
		// which rises to 3.
		final double runUp = Mth.m_14008_(RUN_UP_BODIES * nav.bodyLength(), 3.0, 10.0);
		final Vec3 ahead = this.mob.m_20182_().m_82549_(heading.m_82490_(runUp));
		final Double surface = surfaceAbove(this.mob, BlockPos.m_274446_(ahead));
		if (surface == null) {
			this.schedule(RETRY_TICKS);
			return false;
		}

		// The launch point puts the top of the body at the surface height.
		final Vec3 point = new Vec3(ahead.f_82479_, surface - this.mob.m_20206_(), ahead.f_82481_);
		if (!this.fits(point) || !nav.canSwimStraightTo(this.mob.m_20182_(), point) || !this.flightIsClear(point, heading, surface, leap)) {
			this.schedule(RETRY_TICKS);
			return false;
		}
		this.surfaceY = surface;
		this.launchPoint = point;
		return true;
	}

	/**
	 * The run-up ends when it times out or leaves the water; the flight ends on landing, on timeout, or once the
	 * falling body is half back below the surface.
	 */
	@Override
	public boolean m_8045_() {
		if (this.phase == Phase.RUN_UP) return this.phaseTicks < RUN_UP_TICKS && this.mob.m_20069_();

		// The flight has its own 80-tick cap, because launch() resets phaseTicks.
		return this.phaseTicks < RUN_UP_TICKS && !this.mob.m_20096_() && !(this.mob.m_20184_().f_82480_ < 0.0 && this.mob.m_20186_() + this.mob.m_20206_() * 0.5 <= this.surfaceY);
	}

	@Override
	public boolean m_6767_() {
		return this.phase == Phase.RUN_UP;
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8056_() {
		this.phase = Phase.RUN_UP;
		this.phaseTicks = 0;
		this.outcome = null;
		WaterTrace.row(this.mob, "LEAP", "runup", 0, 0, this.surfaceY, this.mob.m_20186_(), this.mob.m_20184_().m_165924_());
		// The launch point is null only when start runs without a successful arming check.
		if (this.launchPoint != null) this.navigation().swim(new SwimIntent.GoTo(this.launchPoint, RUN_UP_SPEED));
	}

	@Override
	public void m_8041_() {
		// An explicit outcome takes precedence. Otherwise the phase decides between "landed" and
		// "interrupted".
		WaterTrace.row(this.mob, "LEAP", this.outcome != null ? this.outcome : this.phase == Phase.AIRBORNE ? "landed" : "interrupted", this.phaseTicks, 0, this.surfaceY, this.mob.m_20186_(), this.mob.m_20184_().f_82480_);
		this.mob.setLeaping(false);
		this.launchPoint = null;
		this.phase = Phase.RUN_UP;
		// Every end, aborts included, reschedules a full cooldown.
		this.schedule(this.mob.leap().cooldownTicks());
	}

	@Override
	public void m_8037_() {
		++this.phaseTicks;
		if (this.phase == Phase.AIRBORNE) {
			this.followArc();
			return;
		}
		// Launch once the top of the body is near the surface or the run-up intent has settled;
		// a run-up still under way past the cap is recorded as timed out.
		final boolean atSurface = this.mob.m_20191_().f_82292_ >= this.surfaceY - LAUNCH_SLACK;
		// An intent that is no longer IN_PROGRESS, arrived or failed, also triggers the launch
		// attempt. launch() re-tests the flight anyway.
		if (atSurface || this.navigation().intentStatus() != SwimIntent.Status.IN_PROGRESS) {
			this.launch();
		}
		else if (this.phaseTicks >= RUN_UP_TICKS) {
			// The outcome is only recorded here. The continue check ends the goal because
			// phaseTicks has reached the cap.
			this.outcome = "runup-timeout";
		}
	}

	/** Commits the leap: stop the intent, then set the launch velocity along the heading. */
	private void launch() {
		final SwimLeap leap = this.mob.leap();
		final Vec3 heading = Vec3.m_82498_(0.0F, this.mob.m_146908_());
		// Re-test from where the run-up actually ended and abort rather than launch into a wall.
		if (!this.flightIsClear(this.mob.m_20182_(), heading, this.surfaceY, leap)) {
			this.outcome = "blocked-at-launch";
			// Forcing the cap makes the continue check fail, so the goal ends with
			// "blocked-at-launch" kept.
			this.phaseTicks = RUN_UP_TICKS;
			return;
		}
		// The rise is measured from the actual height, not from the planned launch point.
		final double vy = LeapPlanner.launchSpeed(this.rise(this.mob.m_20186_(), leap));
		// Navigation is stopped before the velocity is set, so no intent steers during the
		// hand-flown arc.
		this.navigation().m_26573_();
		this.mob.setLeaping(true);
		this.mob.m_20334_(heading.f_82479_ * leap.forwardSpeed(), vy, heading.f_82481_ * leap.forwardSpeed());
		this.phase = Phase.AIRBORNE;
		// The counter restarts so the flight gets its own 80-tick cap.
		this.phaseTicks = 0;
		WaterTrace.row(this.mob, "LEAP", "launch", 0, 0, this.surfaceY, vy, leap.clearance(this.mob.m_20206_()));
	}

	/** The rise the launch must cover from a launch base: the gap below the surface plus the clearance. */
	private double rise(double baseY, SwimLeap leap) {
		// With surface 63, base 61.2 and clearance 1.0, the rise is 2.8.
		return this.surfaceY - baseY + leap.clearance(this.mob.m_20206_());
	}

	/**
	 * Tests the whole flight against the world: the hull box at every step of the arc along the launch heading,
	 * then the plunge below the landing point, which must be free of collisions and end in water.
	 */
	private boolean flightIsClear(Vec3 base, Vec3 heading, double surface, SwimLeap leap) {
		final double height = this.mob.m_20206_();
		final double vy = LeapPlanner.launchSpeed(surface - base.f_82480_ + leap.clearance(height));
		// drop is the height from the base to where the body's middle meets the surface, matching
		// the mid-body end test of the flight.
		final double drop = surface - height * 0.5 - base.f_82480_;
		final int ticks = LeapPlanner.arc(leap.forwardSpeed(), vy, -drop, this.along, this.up);
		// A negative step count means the planner found no usable arc.
		if (ticks < 0) return false;
		final AABB body = this.mob.m_20191_().m_82383_(base.m_82546_(this.mob.m_20182_()));
		for (int i = 0; i < ticks; ++i) {
			if (!this.mob.m_9236_().m_45756_(this.mob, body.m_82386_(heading.f_82479_ * this.along[i], this.up[i], heading.f_82481_ * this.along[i])))
				return false;
		}
		// The splash: the box swept down from the landing point must be clear and its bottom must be in water.
		final AABB landing = body.m_82386_(heading.f_82479_ * this.along[ticks - 1], this.up[ticks - 1], heading.f_82481_ * this.along[ticks - 1]);
		// The plunge adds the body height plus one block below the landing box.
		final AABB plunge = landing.m_82363_(0.0, -(height + 1.0), 0.0);
		if (!this.mob.m_9236_().m_45756_(this.mob, plunge)) return false;
		final Vec3 centre = plunge.m_82399_();
		// The cell under the plunge's bottom centre must be water, or the leap would land on
		// something dry.
		return this.mob.m_9236_().m_6425_(BlockPos.m_274561_(centre.f_82479_, plunge.f_82289_, centre.f_82481_)).m_205070_(FluidTags.f_13131_);
	}

	/** Whether the mob's hull fits at a candidate launch base. */
	private boolean fits(Vec3 base) {
		return this.mob.m_9236_().m_45756_(this.mob, this.mob.m_20191_().m_82383_(base.m_82546_(this.mob.m_20182_())));
	}

	/** Keeps the body's pitch on the flight path, turning at a limited rate rather than snapping. */
	private void followArc() {
		final Vec3 velocity = this.mob.m_20184_();
		// A near-zero velocity has no direction, so the pitch is left alone.
		if (velocity.m_82556_() < 1.0E-10) return;
		// 57.2957… converts radians to degrees. Rising gives a negative angle, so vy 0.5 over a
		// horizontal 0.5 gives −45°.
		final float arc = (float)(Math.atan2(-velocity.f_82480_, velocity.m_165924_()) * 57.29577951308232);
		this.mob.m_146926_(Mth.m_14148_(this.mob.m_146909_(), arc, ARC_PITCH_RATE));
	}

	/** Schedules the next allowed evaluation, randomised around the given gap. */
	private void schedule(int maxGap) {
		// With maxGap 100 the next check is at least 50 ticks out, plus a random offset. The max
		// keeps the random bound positive when maxGap is 0.
		this.nextLeapTick = this.mob.f_19797_ + maxGap / 2 + this.mob.m_217043_().m_188503_(Math.max(1, maxGap));
	}

	private RobustWaterNavigation navigation() {
		return (RobustWaterNavigation) this.mob.m_21573_();
	}

	/**
	 * The height of the first non-water cell straight up from a water cell, or {@code null} if {@code from} is not
	 * water, that cell is not air, or no surface is found within the search limit.
	 */
	@Nullable
	private static Double surfaceAbove(BaseWaterAnimal<?> mob, BlockPos from) {
		if (!mob.m_9236_().m_6425_(from).m_205070_(FluidTags.f_13131_)) return null;
		BlockPos pos = from;
		for (int i = 0; i < MAX_SURFACE_SEARCH; ++i) {
			pos = pos.m_7494_();
			// The first non-water cell must be air, otherwise the search returns null. The result
			// is that cell's block Y, i.e. the top of the water column.
			if (!mob.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)) return mob.m_9236_().m_8055_(pos).m_60795_() ? Double.valueOf(pos.m_123342_()) : null;
		}
		return null;
	}
}
