package org.mivira.skulllib.server.entity.ai.roar;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;

/**
 * Roar logic for entity. Roars at a new target and slows the entity while the roar plays.
 *
 * <p>The roar animation should have handler that play sound and set roar state.
 *
 * @param <T> animated entity
 */
public class RoarController<T extends Mob & IAnimateable<?>> {


	/**
	 * A name-based UUID is the same on every run, so the presence checks below always match this
	 * one modifier.
	 */
	public static final UUID SPEED_UUID = UUID.nameUUIDFromBytes("roar-speed-modifier".getBytes(StandardCharsets.UTF_8));
	/**
	 * MULTIPLY_TOTAL multiplies the value by 1 + amount, here -9, and the attribute's own range
	 * then bounds the result.
	 */
	private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(SPEED_UUID, "skulllib:roaring", -10.0,
			AttributeModifier.Operation.MULTIPLY_TOTAL);
	private final T animal;
	private int lastTargetTick = 0;
	@Nullable private LivingEntity prevTarget = null;
	private boolean hasSpeedUp = false;

	@Nullable public BaseAnimation roarAnim;

	public RoarController(@NotNull T animal, @Nullable BaseAnimation roarAnim) {
		// tick() casts the mob to IRoarable, so this check is what keeps that cast from failing.
		if (!(animal instanceof IRoarable))
			throw new IllegalArgumentException("Mob must implement IRoarable interface!");
		this.animal = animal;
		this.roarAnim = roarAnim;
	}

	/**
	 * Main tick method. Handles roar states.
	 */
	public void tick() {
		ProfilerFiller profiler = animal.m_9236_().m_46473_();
		profiler.m_6180_("roar");
		// Skipped when f_46443_ is set or m_21525_ returns true.
		if (!animal.m_9236_().f_46443_ && !animal.m_21525_()) {
			LivingEntity target = animal.m_5448_();
			AttributeInstance speed = animal.m_21051_(Attributes.f_22279_);

			if (speed != null) {
				if (!((IRoarable) animal).isRoar() && canRoar()) {
					animal.m_6858_(target != null);
					// roar at a new target once there has been no target for at least 160 ticks
					if (target != null && target != prevTarget && animal.f_19797_ - lastTargetTick >= 160) {
						prevTarget = target;
						startRoar();
					}
				}

				// remove speed slowed if roar ends
				if (roarAnim == null || !animal.getAnimator().isPlaying(roarAnim.getName())) {
					if (hasSpeedUp) {
						hasSpeedUp = false;
						if (speed.m_22109_(SPEED_MODIFIER))
							speed.m_22130_(SPEED_MODIFIER);
					}
				}
				if (target != null) {
					// This runs after the check above, so the gap there measures the ticks since
					// the previous tick that had a target.
					lastTargetTick = animal.f_19797_;
				}
			}
		}
		// The pop runs on every path to match the push above.
		profiler.m_7238_();
	}

	public boolean canRoar() {
		// A roar can only start from the idle animation.
		return animal.getAnimator().isPlaying("idle");
	}

	public void startRoar() {
		if (!animal.m_9236_().f_46443_) {
			AttributeInstance speed = animal.m_21051_(Attributes.f_22279_);

			if (speed != null) {
				// The flag and the presence check keep the modifier from being added twice.
				if (!hasSpeedUp) {
					hasSpeedUp = true;
					if (!speed.m_22109_(SPEED_MODIFIER))
						speed.m_22118_(SPEED_MODIFIER);
				}
				if (roarAnim != null)
					animal.getAnimator().play(roarAnim);
			}
		}
	}
}
