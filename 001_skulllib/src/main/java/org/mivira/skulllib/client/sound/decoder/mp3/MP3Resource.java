package org.mivira.skulllib.client.sound.decoder.mp3;

import java.io.IOException;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a resolved MP3 resource wrapper within the SkullLib audio system.
 * <p>
 * This class bridges a raw Minecraft {@link Resource} with its intended
 * {@link ResourceLocation} identity. It provides the necessary factory methods
 * to instantiate an {@link AudioStream} or retrieve metadata for the
 * MPEG-1 Layer III codec.
 */
public class MP3Resource extends Resource {

    /** The resolved ResourceLocation for this audio asset. */
    private final ResourceLocation loc;

    /** Lazy-loaded metadata storage. */
    @Nullable
    private MP3Info cachedInfo;

    /**
     * Constructs an MP3Resource wrapper that delegates to the original resource's
     * pack, stream and metadata suppliers.
     *
     * @param original the base resource from the Minecraft resource pack system
     * @param location the normalized identifier for this asset
     */
    public MP3Resource(@NotNull final Resource original, @NotNull final ResourceLocation location) {
        // Pass the pack and the stream/metadata suppliers of the original resource
        super(
                original.m_247173_(),
                original::m_215507_, // Opens the resource stream
                original::m_215509_  // Reads the resource metadata
        );
        // Kept apart from the wrapped resource; this is the identity getInfo reports.
        this.loc = location;
    }

    /**
     * Generates a decoder-specific stream implementation.
     * <p>
     * This instantiates an {@link MP3AudioStream}, which handles the
     * low-level javalayer decoding and resampling logic.
     * </p>
     *
     * @return a new {@link AudioStream} instance
     * @throws IOException if the underlying Minecraft resource stream cannot be opened
     */
    @NotNull
    public AudioStream createStream() throws IOException {
        // Each call opens a new stream and starts a new decoder thread; the caller owns the result
        // and must close it.
        return new MP3AudioStream(this.m_215507_());
    }

    /**
     * Retrieves or analyzes the audio metadata for this resource.
     *
     * @return the MP3 information container
     */
    @NotNull
    public MP3Info getInfo() {
        // Lazy and unsynchronized; concurrent first calls may each build an equal MP3Info.
        if (this.cachedInfo == null) {
            this.cachedInfo = analyze();
        }
        return this.cachedInfo;
    }

    /**
     * Factory method for MP3-specific metadata.
     *
     * @return the extracted MP3 information
     */
    @Contract(" -> new")
    @NotNull
    private MP3Info analyze() {
        // The codec name is fixed; no audio data is read.
        return new MP3Info(this.loc.toString(), "MPEG-1 Layer III");
    }

    /**
     * Returns the identity of this audio resource.
     *
     * @return the ResourceLocation associated with this file
     */
    public ResourceLocation getLoc() {
        return this.loc;
    }

    /**
     * Immutable record for MP3 metadata storage.
     *
     * @param id    the identifier string
     * @param codec the codec name
     */
    public record MP3Info(String id, String codec) {
    }
}
