package org.mivira.skulllib.client.sound.effect.builtin;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.openal.AL11;
import org.mivira.skulllib.client.sound.effect.ALSoundProcessor;
import org.mivira.skulllib.client.sound.effect.EffectProcessor;

/** The processor responsible for the hardware logic of the `ReverbFilter`. */
public class ReverbFilterProcessor implements EffectProcessor<ReverbFilterData> {

	/**
	 * Decay, density and gain are sent together on every apply, whichever one the modifier
	 * changed.
	 */
	@Override
	public void process(@NotNull final ALSoundProcessor processor, @NotNull final ReverbFilterData data) {

		processor.updateReverb(data.getDecay(), data.getDensity(), data.getGain());

	}

	/**
	 * Only this source's send is detached. The processor itself stays cached for other sources.
	 */
	@Override
	public void free(@NotNull final ALSoundProcessor processor) {

		if (processor.isEFXEnabled()) {

			// detach the auxiliary send (AL_AUXILIARY_SEND_FILTER) from the source
			AL11.alSource3i(processor.getSourceId(), 131078, 0, 0, 0);

		}

	}

}
