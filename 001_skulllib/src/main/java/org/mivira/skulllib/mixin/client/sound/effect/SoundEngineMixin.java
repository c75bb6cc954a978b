/*
 * Applies a sound's own filters to the DSP of the channel it plays on, at the moment play first
 * executes work on the sound's channel handle. The hook looks up the handle for the sound and
 * passes it a lambda that receives the channel. The lambda records the library on the channel for
 * later filter removal, then applies each filter from the FilterableSound through the library's
 * SoundEffectManager.
 */
package org.mivira.skulllib.mixin.client.sound.effect;

import com.mojang.blaze3d.audio.Library;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.effect.ALSoundProcessor;
import org.mivira.skulllib.client.sound.effect.ChannelExtension;
import org.mivira.skulllib.client.sound.effect.EffectType;
import org.mivira.skulllib.client.sound.effect.LibraryExtension;
import org.mivira.skulllib.client.sound.effect.SoundEffectManager;
import org.mivira.skulllib.client.sound.inst.FilterableSound;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoundEngine.class)
@OnlyIn(Dist.CLIENT)
public abstract class SoundEngineMixin {


    @Shadow @Final private Library f_120220_;

    @Shadow @Final private Map<SoundInstance, ChannelAccess.ChannelHandle> f_120226_;

    /**
     * ordinal = 0 selects only the first execute call in play, so the filters are scheduled once
     * per play call.
     */
    @Inject(
            method = "play",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/sounds/ChannelAccess$ChannelHandle;execute(Ljava/util/function/Consumer;)V", ordinal = 0)
    )
    private void onPlaySoundRegisterFilters(@NotNull SoundInstance sound, @NotNull CallbackInfo ci) {
        ChannelAccess.ChannelHandle handle = this.f_120226_.get(sound);
        // If the sound has no handle in the map, no filters are applied.
        if (handle == null) {
            return;
        }

        // The lambda is handed to the handle's m_120154_, and its argument is the Channel.
        handle.m_120154_(channel -> {
            if (channel instanceof ChannelExtension) {
                // This is null if the channel has already been destroyed, because destroy clears
                // the processor.
                ALSoundProcessor dsp = ((ChannelExtension) channel).getEffectSystem();
                // The channel's destroy removes its filters through this library's manager.
                ((ChannelExtension) channel).setLibrary(this.f_120220_);

                SoundEffectManager manager = ((LibraryExtension) this.f_120220_).getEffectManager();
                if (manager != null) {
                    // Assumes every playing SoundInstance is a FilterableSound, which holds for
                    // subclasses of AbstractSoundInstance; any other SoundInstance throws
                    // ClassCastException here.
                    Map<EffectType<?, ?>, SoundEffectManager.EffectDataModifier<?>> localFilters = ((FilterableSound) sound).skullLib$getFilters();
                    localFilters.forEach((type, modifier) -> {
                        // Raw casts are needed because the wildcard map types cannot be matched to
                        // applyFilter's type parameter. Each modifier still fits its type, since
                        // withFilter only accepted matching pairs.
                        manager.applyFilter(dsp, (EffectType) type, (SoundEffectManager.EffectDataModifier) modifier);
                    });
                }
            }
        });
    }

}
