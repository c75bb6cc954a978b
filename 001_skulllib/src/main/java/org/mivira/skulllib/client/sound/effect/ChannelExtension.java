package org.mivira.skulllib.client.sound.effect;

import com.mojang.blaze3d.audio.Library;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Implemented by a sound channel to give access to its ALSoundProcessor, declared non-null, and
 * to be told the library whose effect manager holds its filters.
 */
@OnlyIn(Dist.CLIENT)
public interface ChannelExtension {
    @NotNull
    ALSoundProcessor getEffectSystem();

    void setLibrary(@NotNull Library library);
}
