/*
 * Gives each OpenAL Channel an ALSoundProcessor and registers the channel in
 * OpenALAccess.ACTIVE_CHANNELS under its source id. In pumpBuffers, each streamed SoundBuffer is
 * built from data passed through applyAdvancedDSP and is tagged with the processor, so
 * SoundBufferMixin can hand the data back after upload. destroy removes the channel from the
 * registry. If setLibrary was called, it also removes the lowpass and reverb filters through the
 * library's manager. It then cleans up the processor.
 */
package org.mivira.skulllib.mixin.client.sound.effect;

import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.Library;
import com.mojang.blaze3d.audio.SoundBuffer;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.OpenALAccess;
import org.mivira.skulllib.client.sound.effect.ALSoundProcessor;
import org.mivira.skulllib.client.sound.effect.ChannelExtension;
import org.mivira.skulllib.client.sound.effect.LibraryExtension;
import org.mivira.skulllib.client.sound.effect.SoundBufferExtension;
import org.mivira.skulllib.client.sound.effect.SoundEffectManager;
import org.mivira.skulllib.client.sound.effect.SoundEffectRegistry;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Channel.class)
@OnlyIn(Dist.CLIENT)
public class ChannelMixin implements ChannelExtension {
    @Shadow
    @Final
    private int f_83642_;

    /**
     * Set only through setLibrary, which SoundEngineMixin calls when a sound plays on this
     * channel. It stays null otherwise, and destroy then skips filter removal.
     */
    private Library library;

    /**
     * Created by the constructor hook and set to null by destroy; after destroy, getEffectSystem
     * returns null.
     */
    private ALSoundProcessor effectSystem;

    // Inject dans le constructeur APRÈS que source soit assigné
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(int sourceId, CallbackInfo ci) {
        // IMPORTANT: À ce stade, f_83642_ est le vrai ID source
        this.effectSystem = new ALSoundProcessor(this.f_83642_);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void onChannelCreate(int sourceId, CallbackInfo ci) {
        // Keyed by the source id so that other code can find the Channel object from an OpenAL
        // source id.
        OpenALAccess.ACTIVE_CHANNELS.put(this.f_83642_, (Channel) (Object) this);
    }



    /**
     * Replaces the SoundBuffer construction inside pumpBuffers, so it receives the same ByteBuffer
     * and AudioFormat arguments that the constructor would have.
     */
    @Redirect(
            method = "pumpBuffers",
            at = @At(
                    value = "NEW",
                    target = "com/mojang/blaze3d/audio/SoundBuffer"
            )
    )
    private @NotNull SoundBuffer applyDSPBeforeQueue(ByteBuffer data, AudioFormat format) {
        // Once destroy has cleared the processor, the data goes through unchanged, just as it
        // would in vanilla.
        if (this.effectSystem != null) {
            var processedData = this.effectSystem.applyAdvancedDSP(data, format);
            var buffer = new SoundBuffer(processedData, format);
            ((SoundBufferExtension) (Object) buffer).setEffectSystem(this.effectSystem);
            return buffer;
        }
        return new SoundBuffer(data, format);
    }




    @Inject(method = "destroy", at = @At("HEAD"))
    private void onDestroy(CallbackInfo ci) {
        OpenALAccess.ACTIVE_CHANNELS.remove(this.f_83642_);

        // Filters are removed before cleanup because removeFilter still needs the live processor.
        if (this.library != null) {
            SoundEffectManager manager = ((LibraryExtension) this.library).getEffectManager();
            if (this.effectSystem != null) {
                // Only the LOWPASS and REVERB registry entries are removed here; filters of any
                // other type applied to this processor are left to cleanup.
                manager.removeFilter(this.effectSystem, SoundEffectRegistry.LOWPASS.get());
                manager.removeFilter(this.effectSystem, SoundEffectRegistry.REVERB.get());
            }
        }

        if (this.effectSystem != null) {
            // Setting the field to null after cleanup means a second destroy skips cleanup, and
            // later pumpBuffers calls fall back to unprocessed buffers.
            this.effectSystem.cleanup();
            this.effectSystem = null;
        }
    }

    @Override
    public @NotNull ALSoundProcessor getEffectSystem() {
        return this.effectSystem;
    }

    @Override
    public void setLibrary(@NotNull Library library) {
        this.library = library;
    }
}
