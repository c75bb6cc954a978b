/*
 * Implemented by a sound library to hand out its SoundEffectManager, declared non-null; a lambda
 * can supply it.
 */
package org.mivira.skulllib.client.sound.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface LibraryExtension {
    @NotNull
    SoundEffectManager getEffectManager();
}
