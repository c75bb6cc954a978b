/*
 * Passes reads through to a source stream while keeping a copy of every returned byte in a list of
 * chunks. readPosition counts bytes handed out and cachedTotalLength counts bytes cached. Reads
 * come from the chunks while readPosition trails the cached total, and from the source otherwise.
 * MP3AudioStream puts a BufferedInputStream over this for its Bitstream.
 */
package org.mivira.skulllib.client.sound.decoder.mp3;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Pure-memory caching engine for MP3 data.
 */
@OnlyIn(Dist.CLIENT)
public class MP3MemoryCacheStream extends InputStream {
    private final InputStream source;
    /**
     * Holds chunks in source order, each the size of one source read. Memory grows with the whole
     * stream until close.
     */
    private final List<byte[]> cache = new ArrayList<>();
    private int readPosition = 0;
    private int cachedTotalLength = 0;
    private boolean fullyCached = false;

    public MP3MemoryCacheStream(InputStream source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[MP3DecoderConstants.SINGLE_BYTE_BUFFER_SIZE];
        int read = read(b, MP3DecoderConstants.INITIAL_OFFSET, MP3DecoderConstants.SINGLE_BYTE_BUFFER_SIZE);
        // Masks to 0–255 so a byte value of 0xFF is not confused with the -1 end marker.
        return (read == MP3DecoderConstants.EOF_MARKER) ? MP3DecoderConstants.EOF_MARKER : (b[MP3DecoderConstants.INITIAL_OFFSET] & MP3DecoderConstants.BYTE_MASK);
    }

    @Override
    public int read(byte @NotNull [] b, int off, int len) throws IOException {
        if (readPosition < cachedTotalLength) {
            int availableInCache = cachedTotalLength - readPosition;
            int toCopy = Math.min(len, availableInCache);
            copyFromCache(b, off, toCopy);
            readPosition += toCopy;
            return toCopy;
        }

        // Once the source has ended, reads return -1 without calling the source again.
        if (fullyCached) return MP3DecoderConstants.EOF_MARKER;

        int read = source.read(b, off, len);
        if (read != MP3DecoderConstants.EOF_MARKER) {
            // Copies the bytes out of the caller's array, because the caller may reuse it.
            byte[] chunk = new byte[read];
            System.arraycopy(b, off, chunk, MP3DecoderConstants.INITIAL_OFFSET, read);
            cache.add(chunk);
            cachedTotalLength += read;
            readPosition += read;
            return read;
        }

        fullyCached = true;
        return MP3DecoderConstants.EOF_MARKER;
    }

    /**
     * Finds the chunk holding readPosition by adding up chunk lengths in order, then copies from
     * it.
     */
    private void copyFromCache(byte[] dest, int off, int len) {
        int current = MP3DecoderConstants.INITIAL_OFFSET;
        int pos = MP3DecoderConstants.INITIAL_OFFSET;

        for (byte[] chunk : cache) {
            int chunkEnd = pos + chunk.length;
            if (readPosition < chunkEnd) {
                int offsetInChunk = readPosition - pos;
                int toCopy = Math.min(len - current, chunk.length - offsetInChunk);
                System.arraycopy(chunk, offsetInChunk, dest, off + current, toCopy);
                current += toCopy;
                if (current >= len) break;
            }
            pos += chunk.length;
        }
    }

    @Override
    public void close() throws IOException {
        source.close();
        cache.clear();
    }
}
