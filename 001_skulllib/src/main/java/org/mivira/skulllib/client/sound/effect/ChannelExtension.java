package org.mivira.skulllib.client.sound.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Implemented by a sound channel to give access to its ALSoundProcessor, declared non-null.
 */
@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface ChannelExtension {
    @NotNull
    ALSoundProcessor getEffectSystem();
}
