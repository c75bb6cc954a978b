/*
 * Applies settings of type T to a given ALSoundProcessor and frees that channel's resources; the
 * NativeResource free() does nothing by default.
 */
package org.mivira.skulllib.client.sound.effect;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.system.NativeResource;

public interface EffectProcessor<T extends EffectData> extends NativeResource {
    void process(@NotNull ALSoundProcessor channel, @NotNull T data);
    void free(@NotNull ALSoundProcessor channel);
    default void free() {}
}
