package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

/**
 * A version of SimpleAnimation that has a different version of the animation data and duration based on whether the entity is a baby or not.
 */
public final class AgeBasedAnimation extends SimpleAnimation {
	private final AnimData adultData;
	private final AnimData babyData;
	private final int adultDuration; // in ticks
	private final int babyDuration; // in ticks

	public AgeBasedAnimation(@NotNull String name, @NotNull Loop loop, int layer, int priority, @NotNull AnimData adultData, float adultDuration, @NotNull AnimData babyData, float babyDuration) {
		super(name, adultData, loop, layer, priority, adultDuration);
		this.adultData = adultData;
		// Converts seconds to ticks at 20 per second, truncated: 1.5 s gives 30 ticks and 0.07 s
		// gives 1.
		this.adultDuration = (int) (adultDuration * 20f);
		this.babyData = babyData;
		this.babyDuration = (int) (babyDuration * 20f);
	}

	@Override
	public @NotNull AnimData getData() {
		// Checked on every call, so an entity that grows up switches data mid-play. Needs an
		// attached animator.
		return getAnimator().getEntity().m_6162_() ? babyData : adultData;
	}

	@Override
	public int getDuration() {
		return getAnimator().getEntity().m_6162_() ? babyDuration : adultDuration;
	}
}
