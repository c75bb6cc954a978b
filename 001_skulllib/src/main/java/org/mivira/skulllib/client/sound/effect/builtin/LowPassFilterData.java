package org.mivira.skulllib.client.sound.effect.builtin;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.effect.EffectData;
import org.mivira.skulllib.client.sound.effect.EffectType;
import org.mivira.skulllib.client.sound.effect.SoundEffectRegistry;

/** The data container for the `LowPassFilter`, holding its specific parameters. */
public final class LowPassFilterData extends EffectData {

	/**
	 * Defaults to 1.0F, which by the setter's description means no high-frequency occlusion until
	 * setGainHF is called.
	 */
	private float gainHF = 1.0F;

	@Override
	@NotNull
	public EffectType<?, ?> getType() {

		return SoundEffectRegistry.LOWPASS.get();

	}

    /**
     * Uses the same 0.0F to 1.0F bounds as setGainHF.
     */
    @Contract("_ -> this")
	@Override
	@NotNull
	public LowPassFilterData setGain(final float gain) {

		this.gain = Mth.m_14036_(gain, 0.0F, 1.0F);

		return this;

	}

	/**
	 * Sets the target gain at high frequencies, clamped to 0.0f to 1.0f. Lower values mean more occlusion.
	 *
	 * @return this data instance.
	 */
    @Contract(value = "_ -> this", mutates = "this")
    @NotNull
	public LowPassFilterData setGainHF(final float gainHF) {

		this.gainHF = Mth.m_14036_(gainHF, 0.0F, 1.0F);

		return this;

	}

	/**
	 * Gets the target gain of the high frequency of the filter.
	 *
	 * @return the target gain of the high frequency
	 */
	public float getGainHF() {

		return this.gainHF;

	}

	@Override
	public String toString() {

		return "LowPassFilterData(gainHF=" + getGainHF() + ")";

	}

	/**
	 * Gain is compared through super.equals and gainHF through Float.compare, so NaN equals NaN
	 * and 0.0F differs from -0.0F.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof LowPassFilterData)) return false;
		final LowPassFilterData other = (LowPassFilterData) o;
		if (!other.canEqual(this)) return false;
		if (!super.equals(o)) return false;
		if (Float.compare(this.getGainHF(), other.getGainHF()) != 0) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof LowPassFilterData;
	}

	/**
	 * Float.floatToIntBits matches the Float.compare rule in equals, so equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = super.hashCode();
		result = result * PRIME + Float.floatToIntBits(this.getGainHF());
		return result;
	}

}
