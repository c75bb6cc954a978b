/*
 * Hands sounds that a registered decoder can handle to that decoder, instead of letting vanilla
 * build the stream. A location is first looked up in AudioDecoderBindings, which
 * SoundManagerPreparationsMixin fills while listing resources. If it is not bound there, its file
 * extension is looked up in SLIBAudioDecoders. When neither lookup matches, or the provider finds
 * no resource, no return value is set and SoundBufferLibrary.getStream runs unchanged.
 */
package org.mivira.skulllib.mixin.client.sound.mp3;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.LoopingAudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.decoder.AudioDecoderBindings;
import org.mivira.skulllib.client.sound.decoder.DecoderExtensionEntry;
import org.mivira.skulllib.core.init.SLIBAudioDecoders;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// A [SoundBufferLibrary] that supports additional audio formats such as mp3
///
/// [AudioStream]s returned by this class are aware of
/// if audio files end with an extension known to [SLIBAudioDecoders] or are bound in [AudioDecoderBindings]
/// and return an [AudioStream] created by the matching decoder
/// it does so by injecting into [SoundBufferLibrary.getStream]
@OnlyIn(Dist.CLIENT)
@Mixin(SoundBufferLibrary.class)
public abstract class SoundBufferLibraryMixin {
    /**
     * Provider of the target class, used to fetch the resource for the requested location.
     */
    @Shadow
    @Final
    private ResourceProvider f_120189_;

    @Inject(method = "getStream", at = @At("HEAD"), cancellable = true)
    private void onGetStream(@NotNull ResourceLocation location, boolean loop, @NotNull CallbackInfoReturnable<CompletableFuture<AudioStream>> cir) {
        DecoderExtensionEntry boundEntry = AudioDecoderBindings.get(location);

        // Exact bindings are checked before extensions, so a .ogg alias bound to an mp3 file is
        // decoded as mp3 even though its name ends in ogg.
        if (boundEntry == null) {
            String path = location.m_135815_();
            int dotIndex = path.lastIndexOf('.');
            // Takes the text after the last dot, so sounds/a.b.mp3 gives mp3, and a path with no
            // dot gives an empty string.
            String extension = dotIndex != -1 ? path.substring(dotIndex + 1) : "";
            boundEntry = SLIBAudioDecoders.byExtension(extension);

            if (boundEntry == null) return;
        }

        Optional<Resource> optional = this.f_120189_.m_213713_(location);
        DecoderExtensionEntry finalBoundEntry = boundEntry;
        optional.ifPresent(resource -> {
            // Setting the return value cancels the original method; decoding runs on the executor
            // returned by Util.m_183991_().
            cir.setReturnValue(CompletableFuture.supplyAsync(() -> {
                try {
                    // When looping, LoopingAudioStream is given a function that reruns the decoder
                    // on a new resource.m_215507_() each time it is called.
                    return loop ? new LoopingAudioStream(ignored -> {
                        try {
                            return finalBoundEntry.getFactory().create(resource.m_215507_());
                        } catch (IOException e) {
                            // The function cannot throw checked exceptions, so the IOException is
                            // wrapped in CompletionException and the returned future completes
                            // exceptionally.
                            throw new CompletionException(e);
                        }
                    }, resource.m_215507_()) : finalBoundEntry.getFactory().create(resource.m_215507_());
                } catch (IOException e) {
                    throw new CompletionException(e);
                }
            }, Util.m_183991_()));
        });
    }
}
