package org.mivira.skulllib.server.entity.ai.goal.base.water;

import java.util.EnumSet;

import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.SwimIntent;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterTrace;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.StrikePlanner;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimProfile;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;
import org.mivira.skulllib.server.entity.base.SwimBubbles;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Strikes a swimming mob's target while water-borne: approach, dash, then an exit after the bite.
 *
 * <p>The goal issues one {@link SwimIntent} per phase and re-issues it only when the {@link StrikePlanner} reports a
 * phase change or a bite. The bite itself is the {@link #onAttack(LivingEntity, MobAnimator)} hook. The exit comes
 * from the mob's strike style: {@code PASS} carries straight on past the target, any other style holds a flank
 * position beside it.
 *
 * <p>This goal carries no animation policy: the {@link MobAnimator} handed to {@code onAttack} is plain transport and
 * the mob wires whatever it likes through that hook.
 *
 * @param <M> the concrete mob type
 */
public abstract class AquaticAttackGoal<M extends BaseAnimal<M>> extends Goal {
	/**
	 * The DEBUG logging further down goes through this logger; WaterTrace rows are written whether
	 * or not DEBUG is set.
	 */
	private static final Logger LOG = LoggerFactory.getLogger("AquaticAttack");

	/** Ticks the mob may be out of water before the goal gives up. */
	private static final int OUT_OF_WATER_GRACE = 10;

	private final M mob;
	private final double speed;
	private final int cooldownTicks;

	@Nullable
	private StrikePlanner planner;
	private StrikePlanner.@Nullable Phase issued;
	private int cooldown;
	private int outOfWater;

	/**
	 * cooldownTicks is the gap between bites. speed is the approach multiplier, and the dash speed
	 * is derived from it.
	 */
	protected AquaticAttackGoal(@NotNull M mob, double speed, int cooldownTicks) {
		this.mob = mob;
		this.speed = speed;
		this.cooldownTicks = cooldownTicks;
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	/**
	 * Wires the strike's payload: deal the damage, play the bite, both, anything keyed off the animator.
	 * Called from the goal's tick whenever the planner decides to bite.
	 *
	 * @param target   the struck entity
	 * @param animator the mob's animator to drive whatever animation
	 */
	public abstract void onAttack(@NotNull LivingEntity target, @NotNull MobAnimator<M> animator);

	@Override
	public boolean m_8036_() {
		final LivingEntity target = this.mob.m_5448_();
		// Arming needs a live target, a mob in water, and RobustWaterNavigation, because
		// navigation() casts to that type unchecked.
		return target != null && target.m_6084_() && this.mob.m_20069_() && this.mob.m_21573_() instanceof RobustWaterNavigation;
	}

	@Override
	public boolean m_8045_() {
		final LivingEntity target = this.mob.m_5448_();
		// Dropping the target, or the target failing the entity selector, ends the goal at once,
		// whatever the water state.
		if (target == null || !target.m_6084_() || !EntitySelector.f_20406_.test(target)) return false;
		if (this.mob.m_20069_()) {
			// Any in-water check resets the count, so only consecutive dry checks add up to the
			// grace.
			this.outOfWater = 0;
		}
		else if (++this.outOfWater >= OUT_OF_WATER_GRACE) {
			// After 10 dry checks in a row the goal gives up.
			return false;
		}
		final double range = this.mob.m_21133_(Attributes.f_22277_);
		// Both sides are squared, so no square root is needed. A range of 16 compares against 256.
		return this.mob.m_20280_(target) <= range * range;
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8056_() {
		// The planner is rebuilt on every start from the current strike style, so no phase or
		// timing carries over from an earlier engagement.
		this.planner = new StrikePlanner(this.navigation().profile().behaviour().strike());
		// With issued cleared, the first tick always issues an intent.
		this.issued = null;
		this.cooldown = 0;
		this.outOfWater = 0;
		this.mob.m_21561_(true);
	}

	@Override
	public void m_8041_() {
		this.navigation().m_26573_();
		this.mob.m_21561_(false);
		this.planner = null;
		this.issued = null;
	}

	@Override
	public void m_8037_() {
		final LivingEntity target = this.mob.m_5448_();
		// This guards ticks that arrive after the goal has stopped and cleared the planner.
		if (target == null || this.planner == null) return;

		this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
		if (this.cooldown > 0) this.cooldown--;

		final double bodyLength = this.navigation().bodyLength();
		// This is the gap between the hulls, not between the centres, so large bodies bite at
		// contact rather than at a centre distance.
		final double distance = gapBetween(this.mob.m_20191_(), target.m_20191_());

		// A bite is only allowed once the cooldown has run out
		final StrikePlanner.Decision decision = this.planner.update(distance, bodyLength, this.cooldown == 0);

		if (decision.bite()) {
			this.onAttack(target, this.mob.getAnimator());
			this.cooldown = this.m_183277_(this.cooldownTicks);
		}

		// A bite re-issues the intent even when the phase has not changed, so the move is rebuilt
		// after every strike.
		if (decision.phase() != this.issued || decision.bite()) {
			WaterTrace.row(this.mob, "ATTACK", decision.bite() ? "bite" : decision.phase().name(), 0, 0, distance, this.cooldown, target.m_20184_().m_82553_());
			if (RobustWaterNavigation.DEBUG) {
				LOG.debug("ATTACK {} {} -> {} dist={} bite={}", this.mob.m_19879_(), this.issued, decision.phase(), String.format("%.2f", distance), decision.bite());
			}
			this.issue(decision.phase(), target, bodyLength);
			this.issued = decision.phase();
		}

		// Attack bubbles run through the dash, and through the exit only for PASS.
		if ((this.issued == StrikePlanner.Phase.DASH || (this.issued == StrikePlanner.Phase.RECOVER && this.navigation().profile().behaviour().strike() == SwimProfile.StrikeStyle.PASS)) && this.mob instanceof BaseWaterAnimal<?> swim) {
			swim.cueBubbles(SwimBubbles.Cue.ATTACK);
		}
	}

	/** Issues the intent for {@code phase}. */
	private void issue(StrikePlanner.Phase phase, LivingEntity target, double bodyLength) {
		final RobustWaterNavigation navigation = this.navigation();
		final double dash = this.speed * navigation.profile().behaviour().dashSpeed();
		if (phase == StrikePlanner.Phase.APPROACH) {
			// The approach keeps a three-body-length stand-off until the planner switches to DASH.
			navigation.swim(new SwimIntent.Follow(target, 3.0 * bodyLength, this.speed));
		}
		else if (phase == StrikePlanner.Phase.DASH) {
			navigation.swim(new SwimIntent.Pursue(target, dash));
		}
		else if (navigation.profile().behaviour().strike() == SwimProfile.StrikeStyle.PASS) {
			// Carry flat off the far side of the target along the mob's heading.
			final Vec3 heading = Vec3.m_82498_(0.0F, this.mob.m_146908_());
			// The exit is 1.5 body lengths past the target's position, so a body length of 2 gives
			// 3 blocks.
			final Vec3 exit = target.m_20182_().m_82549_(heading.m_82490_(1.5 * bodyLength));
			navigation.swim(new SwimIntent.GoTo(exit, dash));
		}
		else {
			// The offset from the target is flattened to the horizontal, so the hold point stays
			// at the target's height.
			final Vec3 away = this.mob.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0, 0.0, 1.0);
			// For widths of 1.0 and 0.6 this is 0.8 plus the bite gap: the hulls just apart, by
			// one bite gap.
			final double flank = 0.5 * (this.mob.m_20205_() + target.m_20205_()) + StrikePlanner.biteGap(bodyLength);
			// When the mob is directly above or below the target there is no horizontal direction,
			// so the hold point falls back to the +x side.
			final Vec3 side = away.m_82556_() < 1.0e-6 ? target.m_20182_().m_82520_(flank, 0.0, 0.0) : target.m_20182_().m_82549_(away.m_82541_().m_82490_(flank));
			navigation.swim(new SwimIntent.Hold(side, target));
		}
	}

	/** The smallest gap between two boxes, 0 once they touch. */
	private static double gapBetween(@NotNull AABB a, @NotNull AABB b) {
		// Each axis is the separation between intervals, or 0 when they overlap. For x spans 0..1
		// and 3..4 this gives dx = 2.
		final double dx = Math.max(0.0, Math.max(a.f_82288_ - b.f_82291_, b.f_82288_ - a.f_82291_));
		final double dy = Math.max(0.0, Math.max(a.f_82289_ - b.f_82292_, b.f_82289_ - a.f_82292_));
		final double dz = Math.max(0.0, Math.max(a.f_82290_ - b.f_82293_, b.f_82290_ - a.f_82293_));
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	private RobustWaterNavigation navigation() {
		return (RobustWaterNavigation) this.mob.m_21573_();
	}
}
