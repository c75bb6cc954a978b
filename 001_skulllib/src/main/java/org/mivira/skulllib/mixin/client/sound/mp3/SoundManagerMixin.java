/*
 * Makes sound validation accept sounds that the registered decoders can handle, so they are not
 * rejected before playback. It returns true when the provider yields an MP3Resource for
 * sound.m_119790_(), or when the extension of the path of sound.m_119787_() is known to
 * SLIBAudioDecoders. Otherwise no value is set and validateSoundResource runs as usual.
 */
package org.mivira.skulllib.mixin.client.sound.mp3;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.decoder.mp3.MP3Resource;
import org.mivira.skulllib.core.init.SLIBAudioDecoders;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// A [SoundManager] that accepts sound resources handled by the registered decoders
/// for reference see [SoundBufferLibraryMixin]
@OnlyIn(Dist.CLIENT)
@Mixin(SoundManager.class)
public class SoundManagerMixin {
    @Inject(method = "validateSoundResource", at = @At("HEAD"), cancellable = true)
    private static void onValidateSoundResource(@NotNull Sound sound, @NotNull ResourceLocation location, @NotNull ResourceProvider provider, @NotNull CallbackInfoReturnable<Boolean> cir) {
        ResourceLocation resourcelocation = sound.m_119790_();
        // SoundManagerPreparationsMixin creates the MP3Resource instances and also stores them
        // under .ogg aliases, so this check covers those renamed keys as well.
        provider.m_213713_(resourcelocation).ifPresent(resource -> {
            if (resource instanceof MP3Resource) {
                cir.setReturnValue(true);
            }
        });

        String path = sound.m_119787_().m_135815_();
        int dotIndex = path.lastIndexOf('.');
        String extension = dotIndex != -1 ? path.substring(dotIndex + 1) : "";
        // Only the extension table is consulted here, not AudioDecoderBindings; a path with no dot
        // yields an empty extension.
        if (SLIBAudioDecoders.byExtension(extension) != null) {
            cir.setReturnValue(true);
        }
    }
}
