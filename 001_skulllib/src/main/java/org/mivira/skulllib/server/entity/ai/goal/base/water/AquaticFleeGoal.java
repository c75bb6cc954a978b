package org.mivira.skulllib.server.entity.ai.goal.base.water;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.SwimIntent;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.FleePlanner;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.WanderPlanner;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;
import org.mivira.skulllib.server.entity.base.SwimBubbles;

/**
 * Makes a swimming mob flee a threat for a short window, then calm down.
 *
 * <p>The goal issues a {@link SwimIntent.GoTo} to the end of a flight leg and only re-plans when the
 * {@link FleePlanner} asks for it: once the leg has ended (arrived, unreachable or timed out) or the bearing to the
 * threat has swung. Each leg is picked from a fan of directions away from the threat, preferring points that can be
 * reached in a straight line.
 *
 * <p>After fleeing, the {@code calm} countdown keeps the goal from arming again for a while.
 */
public abstract class AquaticFleeGoal extends Goal {
	/** Hard cap (~10 s) so a lingering threat cannot pin the mob in a flight. */
	private static final int MAX_TICKS = 200;

	/** A few-second rest before the goal may arm again after fleeing ends. */
	private static final int CALM_TICKS = 60;

	/** Minimum ticks a leg runs before an unreachable intent ends it. */
	private static final int MIN_LEG_TICKS = 10;

	/**
	 * This is protected so that findThreat overrides can read the mob.
	 */
	protected final PathfinderMob mob;
	private final double speed;

	@Nullable
	private LivingEntity threat;
	@Nullable
	private Vec3 leg;
	private int ticks;
	private int legTicks;
	private int legTimeout;
	private int calm;
	private double plannedBearing;

	protected AquaticFleeGoal(@NotNull PathfinderMob mob, double speed) {
		this.mob = mob;
		this.speed = speed;
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
	}

	/** The threat to flee from, or {@code null} when there is none. */
	@Nullable
	protected abstract LivingEntity findThreat();

	@Override
	public boolean m_8036_() {
		// calm only counts down on arming checks, so the rest lasts 60 checks.
		if (this.calm > 0) {
			--this.calm;
			return false;
		}
		if (this.mob.m_20069_() && this.mob.m_21573_() instanceof RobustWaterNavigation nav) {
			// The threat is stored here, and the start and plan() steps rely on it being non-null.
			this.threat = this.findThreat();
			return this.threat != null && !FleePlanner.safe(this.mob.m_20270_(this.threat), nav.bodyLength());
		}
		return false;
	}

	@Override
	public boolean m_8045_() {
		// Fleeing stops on any of these: the threat dies, the mob leaves water, 200 ticks pass, or
		// the planner reports a safe distance.
		return this.threat != null && this.threat.m_6084_() && this.mob.m_20069_() && this.ticks < MAX_TICKS && !FleePlanner.safe(this.mob.m_20270_(this.threat), this.navigation().bodyLength());
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8056_() {
		// legTicks is reset in plan(), so each leg times out on its own, while ticks spans the
		// whole flight.
		this.ticks = 0;
		this.plan();
	}

	@Override
	public void m_8041_() {
		this.threat = null;
		this.leg = null;
		this.navigation().m_26573_();
		this.calm = CALM_TICKS;
	}

	@Override
	public void m_8037_() {
		if (this.threat == null) return;
		++this.ticks;
		++this.legTicks;
		if (this.mob instanceof BaseWaterAnimal<?> swim) swim.cueBubbles(SwimBubbles.Cue.FLEE); // Panic streams
		final RobustWaterNavigation nav = this.navigation();
		final SwimIntent.Status status = nav.intentStatus();
		// An UNREACHABLE status right after a leg is issued is ignored for MIN_LEG_TICKS, so the
		// mob does not re-plan every tick.
		final boolean legEnded = this.leg == null
				|| status == SwimIntent.Status.ARRIVED
				|| status == SwimIntent.Status.UNREACHABLE && this.legTicks >= MIN_LEG_TICKS
				|| this.legTicks > this.legTimeout;
		// This is the change in bearing since the leg was planned, and it feeds the replan
		// decision.
		final double bearingChange = Mth.m_14175_(this.bearing() - this.plannedBearing);
		if (FleePlanner.shouldReplan(legEnded, bearingChange, this.mob.m_20270_(this.threat), nav.bodyLength())) {
			this.plan();
		}
		else if (this.ticks == 20 && this.leg != null) {
			// Reissue the current leg with the speed FleePlanner gives from this tick on
			nav.swim(new SwimIntent.GoTo(this.leg, this.currentSpeed()));
		}
	}

	private void plan() {
		final RobustWaterNavigation nav = this.navigation();
		// The bearing is captured before the leg is picked, so later swings are measured from plan
		// time.
		this.plannedBearing = this.bearing();
		this.legTicks = 0;
		this.leg = pointAwayFrom(this.mob, this.threat.m_20182_(), nav, this.mob.m_217043_().m_188500_());
		if (this.leg == null) {
			// Boxed in on every line
			this.legTimeout = MIN_LEG_TICKS;
			return;
		}
		// The mob's attribute value times the flee multiplier. For example, 0.1 × 1.5 gives 0.15
		// blocks per tick for the leg timeout.
		final double blocksPerTick = this.mob.m_21133_(Attributes.f_22279_) * this.currentSpeed();
		this.legTimeout = WanderPlanner.timeoutTicks(this.mob.m_20182_().m_82554_(this.leg), blocksPerTick);
		nav.swim(new SwimIntent.GoTo(this.leg, this.currentSpeed()));
	}

	/** The flee speed for the current tick of the flight. */
	private double currentSpeed() {
		return FleePlanner.speed(this.ticks, this.speed, this.navigation().profile().behaviour().dashSpeed());
	}

	/** The bearing from the threat to the mob, in degrees. */
	private double bearing() {
		// The angle is measured from +x toward +z, so a mob due +z of the threat gives 90.
		return Math.toDegrees(Math.atan2(this.mob.m_20189_() - this.threat.m_20189_(), this.mob.m_20185_() - this.threat.m_20185_()));
	}

	private RobustWaterNavigation navigation() {
		return (RobustWaterNavigation) this.mob.m_21573_();
	}

	/**
	 * Picks the point to flee to, away from {@code threat}, or {@code null} when no candidate fits.
	 *
	 * <p>Delegates the direction and the fan to {@link FleePlanner#direction} and {@link FleePlanner#fan} and tests
	 * each candidate against the world. A point reachable in a straight line wins; otherwise the first point that
	 * fits at all is returned.
	 */
	@Nullable
	public static Vec3 pointAwayFrom(@NotNull PathfinderMob mob, @NotNull Vec3 threat, @NotNull RobustWaterNavigation nav, double roll) {
		final double[] direction = new double[2];
		final double[] fan = new double[2];
		FleePlanner.direction(mob.m_20185_() - threat.f_82479_, mob.m_20189_() - threat.f_82481_, mob.m_146908_(), direction);
		final double leg = FleePlanner.legLength(nav.bodyLength(), roll);
		Vec3 fallback = null;
		// For each fan direction, a full-length leg is tried first and then a half-length one. The
		// first candidate in that order that is reachable in a straight line wins.
		for (int attempt = 0; attempt < FleePlanner.FAN_DEGREES.length; attempt++) {
			FleePlanner.fan(direction[0], direction[1], attempt, fan);
			for (double share : new double[]{1.0, 0.5}) {
				// Half-length retry so a close obstacle still yields a leg
				final Vec3 candidate = new Vec3(mob.m_20185_() + fan[0] * leg * share, mob.m_20186_(), mob.m_20189_() + fan[1] * leg * share);
				if (!fits(mob, candidate)) continue;
				if (nav.canSwimStraightTo(mob.m_20182_(), candidate)) return candidate;
				if (fallback == null) fallback = candidate;
			}
		}
		// Nothing is reachable straight, but something is open: head there anyway.
		return fallback;
	}

	private static boolean fits(@NotNull PathfinderMob mob, @NotNull Vec3 point) {
		// The point's own cell must be water before the hull is tested there.
		if (!mob.m_9236_().m_6425_(BlockPos.m_274446_(point)).m_205070_(FluidTags.f_13131_)) return false;
		// The current bounding box is shifted by the move offset, so the whole hull is tested at
		// the point, not just its centre.
		final AABB body = mob.m_20191_().m_82383_(point.m_82546_(mob.m_20182_())); // the hull at that point
		return mob.m_9236_().m_45756_(mob, body);
	}
}
