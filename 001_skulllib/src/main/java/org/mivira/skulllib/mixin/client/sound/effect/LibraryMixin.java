/*
 * Publishes the sound Library's native OpenAL device and context handles to static fields in
 * OpenALAccess when init returns. It also creates the SoundEffectManager that channels and the
 * sound engine reach through LibraryExtension. The cleanup hook zeroes the handles and unloads the
 * manager before the vanilla teardown runs. The statics hold one device and context, so whichever
 * library ran init last is the one published.
 */
package org.mivira.skulllib.mixin.client.sound.effect;

import com.mojang.blaze3d.audio.Library;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.OpenALAccess;
import org.mivira.skulllib.client.sound.effect.LibraryExtension;
import org.mivira.skulllib.client.sound.effect.SoundEffectManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Library.class)
@OnlyIn(Dist.CLIENT)
public class LibraryMixin implements LibraryExtension {
    @Shadow
    private long f_193465_;

    @Shadow
    private long f_83687_;

    @Unique
    private SoundEffectManager effectManager;

    /**
     * Injected at RETURN so that the shadowed handle fields already hold the values that init
     * assigned.
     */
    @Inject(method = "init", at = @At("RETURN"))
    private void onInit(String deviceName, boolean enableHrtf, @NotNull CallbackInfo ci) {
        OpenALAccess.NATIVE_DEVICE = this.f_193465_;
        OpenALAccess.NATIVE_CONTEXT = this.f_83687_;

        this.effectManager = new SoundEffectManager();
    }

    /**
     * Injected at HEAD, so the manager unloads before any of the vanilla cleanup body runs.
     */
    @Inject(method = "cleanup", at = @At("HEAD"))
    private void onCleanup(@NotNull CallbackInfo ci) {
        OpenALAccess.NATIVE_DEVICE = 0;
        OpenALAccess.NATIVE_CONTEXT = 0;

        if (this.effectManager != null) {
            this.effectManager.unload();
            this.effectManager = null;
        }
    }

    /**
     * Returns null before init and after cleanup; SoundEngineMixin checks for null before applying
     * filters.
     */
    @Override
    public SoundEffectManager getEffectManager() {
        return this.effectManager;
    }
}
