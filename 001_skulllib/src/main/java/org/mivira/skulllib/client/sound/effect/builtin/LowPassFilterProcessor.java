package org.mivira.skulllib.client.sound.effect.builtin;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.openal.AL10;
import org.mivira.skulllib.client.sound.effect.ALSoundProcessor;
import org.mivira.skulllib.client.sound.effect.EffectProcessor;

/**
 * The processor responsible for the hardware logic of the `LowPassFilter`.
 * This class is instantiated once per filter type.
 */
public class LowPassFilterProcessor implements EffectProcessor<LowPassFilterData> {

	/**
	 * Both gains are sent together on every apply, whichever one the modifier changed.
	 */
	@Override
	public void process(@NotNull final ALSoundProcessor processor, @NotNull final LowPassFilterData data) {

		processor.setHardwareLowPass(data.getGain(), data.getGainHF());

	}

	/**
	 * When EFX is off the source is left untouched. The pipeline data is already dropped by the
	 * caller.
	 */
	@Override
	public void free(@NotNull final ALSoundProcessor processor) {

		if (processor.isEFXEnabled()) {

			// detach the direct filter (AL_DIRECT_FILTER = AL_FILTER_NULL)
			AL10.alSourcei(processor.getSourceId(), 131077, 0);

		}

	}

}
