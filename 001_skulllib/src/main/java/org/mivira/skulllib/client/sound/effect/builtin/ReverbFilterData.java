/*
 * Holds reverb settings for one audio source: decay, density and the inherited gain.
 * ReverbFilterProcessor reads all three and passes them to ALSoundProcessor.updateReverb. Each
 * setter bounds its value and returns this for chaining. Equality and hashing cover the parent's
 * state plus decay and density.
 */
package org.mivira.skulllib.client.sound.effect.builtin;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.effect.EffectData;
import org.mivira.skulllib.client.sound.effect.EffectType;
import org.mivira.skulllib.client.sound.effect.SoundEffectRegistry;

/**
 * Data container for reverb parameters.
 * Holds specific reverb settings like decay, gain, and density.
 */
public class ReverbFilterData extends EffectData {

	/**
	 * These defaults apply until a setter runs.
	 */
	private float decay = 1.0F;
	private float density = 1.0F;

	public ReverbFilterData() {

		// Reverb starts at gain 0.3 instead of the parent's value, so a fresh reverb is quieter
		// than full level.
		this.gain = 0.3F;

	}

	@Override
	@NotNull
	public EffectType<?, ?> getType() {

		return SoundEffectRegistry.REVERB.get();

	}

    @Contract("_ -> this")
	@Override
	@NotNull
	public ReverbFilterData setGain(final float gain) {

		this.gain = Mth.m_14036_(gain, 0.0F, 1.0F);

		return this;

	}

    @Contract("_ -> this")
	@NotNull
	public ReverbFilterData setDecay(final float decay) {

		// Decay has a lower bound of 0.1 rather than 0, unlike gain and density, which both use 0
		// to 1.
		this.decay = Mth.m_14036_(decay, 0.1F, 20.0F);

		return this;

	}

    @Contract("_ -> this")
	@NotNull
	public ReverbFilterData setDensity(final float density) {

		this.density = Mth.m_14036_(density, 0.0F, 1.0F);

		return this;

	}

	public float getDecay() {

		return this.decay;

	}

	public float getDensity() {

		return this.density;

	}

	@Override
	public String toString() {

		return "ReverbFilterData(decay=" + getDecay() + ", density=" + getDensity() + ")";

	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof ReverbFilterData)) return false;
		final ReverbFilterData other = (ReverbFilterData) o;
		// Checking canEqual on the other object keeps equality symmetric when a subclass overrides
		// it.
		if (!other.canEqual(this)) return false;
		if (!super.equals(o)) return false;
		if (Float.compare(this.getDecay(), other.getDecay()) != 0) return false;
		if (Float.compare(this.getDensity(), other.getDensity()) != 0) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof ReverbFilterData;
	}

	@Override
	public int hashCode() {
		// Hash starts from the parent's hash and folds in decay, then density, each step
		// multiplying by 59.
		final int PRIME = 59;
		int result = super.hashCode();
		result = result * PRIME + Float.floatToIntBits(this.getDecay());
		result = result * PRIME + Float.floatToIntBits(this.getDensity());
		return result;
	}

}
