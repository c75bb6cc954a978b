package org.mivira.skulllib.client.sound.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Interface to extend SoundBuffer with effect system support.
 */
@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface SoundBufferExtension {

	/**
	 * Associates this buffer with an effect system instance.
	 *
	 * @param effectSystem the {@link ALSoundProcessor} instance
	 */
	void setEffectSystem(@NotNull ALSoundProcessor effectSystem);

}
