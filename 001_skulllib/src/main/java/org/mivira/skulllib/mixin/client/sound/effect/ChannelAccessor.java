/*
 * Exposes the private source field of the audio Channel as an int getter through an accessor that
 * Mixin generates.
 */
package org.mivira.skulllib.mixin.client.sound.effect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "com.mojang.blaze3d.audio.Channel")
public interface ChannelAccessor {
    @Accessor("source")
    int getSourceId();
}
