/*
 * After vanilla lists the sound resources, adds every file under sounds whose extension belongs to
 * a registered decoder. Each match is wrapped in MP3Resource and stored under its own location and
 * again under the same path ending in .ogg. Both keys are recorded in AudioDecoderBindings.
 * SoundBufferLibraryMixin later reads those bindings to choose the decoder, and SoundManagerMixin
 * accepts the MP3Resource wrapper during validation.
 */
package org.mivira.skulllib.mixin.client.sound.mp3;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.sound.decoder.AudioDecoderBindings;
import org.mivira.skulllib.client.sound.decoder.DecoderExtensionEntry;
import org.mivira.skulllib.client.sound.decoder.mp3.MP3Resource;
import org.mivira.skulllib.core.init.SLIBAudioDecoders;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/// A Preparations mixin that adds the [MP3Resource] wrapper for audio handled by the registered decoders
/// for reference see [SoundBufferLibraryMixin]
@OnlyIn(Dist.CLIENT)
@Mixin(targets = "net.minecraft.client.sounds.SoundManager$Preparations")
public abstract class SoundManagerPreparationsMixin {
    /**
     * Resource map of the Preparations instance; this injection adds its entries to it.
     */
    @Shadow
    private Map<ResourceLocation, Resource> f_244128_;

    /**
     * Runs at TAIL, so these entries are added after the vanilla ones and can replace them.
     */
    @Inject(method = "listResources", at = @At("TAIL"))
    private void onListResources(@NotNull ResourceManager manager, @NotNull CallbackInfo ci) {
        // Each decoder's id is looked up as an extension, and decoders whose id finds no entry are
        // skipped.
        Arrays.stream(SLIBAudioDecoders.values()).forEach(decoder ->
                Optional.ofNullable(SLIBAudioDecoders.byExtension(decoder.id())).ifPresent(decoderExtensionEntry ->
                        decoderExtensionEntry.getExtensions()
                                .stream()
                                .forEach(extension -> {
                                    FileToIdConverter lister = new FileToIdConverter("sounds", "." + extension);
                                    lister.m_247457_(manager).forEach((resourcelocation, resource) -> {
                                        MP3Resource mp3Resource = new MP3Resource(resource, resourcelocation);
                                        // put replaces any entry already stored under this exact
                                        // location.
                                        f_244128_.put(resourcelocation, mp3Resource);
                                        // also register the same resource under its .ogg path unless one already exists
                                        ResourceLocation extOggLocation = resourcelocation.m_247266_(path -> path.substring(0, path.length() - (extension.length() + 1)) + ".ogg");
                                        f_244128_.putIfAbsent(extOggLocation, mp3Resource);
                                        // With both keys bound, the decoder is found whichever of
                                        // the two locations is requested.
                                        AudioDecoderBindings.bind(resourcelocation, decoderExtensionEntry);
                                        AudioDecoderBindings.bindAlias(extOggLocation, decoderExtensionEntry);
                                    });
                                }))
        );
    }
}
