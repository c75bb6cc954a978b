package org.mivira.skulllib.client.sound.decoder;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.sounds.AudioStream;

import org.jetbrains.annotations.NotNull;

/**
 * Factory interface for creating a new audio stream from a raw {@link InputStream}.
 * <p>
 * Implementations are responsible for wrapping the provided {@code inputStream}
 * with the appropriate logic for decompression or format translation
 * (e.g., {@code MP3AudioStream}).
 * </p>
 */
@FunctionalInterface
public interface AudioStreamFactory {
    /**
     * Transforms a raw {@link InputStream} into an audio stream.
     *
     * @param  inputStream the raw, compressed data stream provided by Minecraft's {@link net.minecraft.server.packs.resources.Resource}.
     * @return             a new stream instance capable of producing decoded PCM data.
     * @throws IOException if the stream cannot be initialized (e.g., invalid file headers or IO error).
     */
    @NotNull
    AudioStream create(@NotNull InputStream inputStream) throws IOException;
}
