// Stand-in for Minecraft's net.minecraft.client.sounds.LoopingAudioStream, written for SkullLIB from the mod's calls.
// An audio stream that starts over with a new stream from its provider whenever the current one runs dry.
package net.minecraft.client.sounds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public class LoopingAudioStream implements AudioStream {
    private final AudioStreamProvider provider;
    private AudioStream stream;

    public LoopingAudioStream(AudioStreamProvider provider, InputStream input) throws IOException {
        this.provider = provider;
        this.stream = provider.m_120197_(new BufferedInputStream(input));
    }

    @Override
    public AudioFormat m_6206_() {
        return stream.m_6206_();
    }

    @Override
    public ByteBuffer m_7118_(int size) throws IOException {
        ByteBuffer data = stream.m_7118_(size);
        if (!data.hasRemaining()) {
            stream.close();
            stream = provider.m_120197_(null);
            data = stream.m_7118_(size);
        }
        return data;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    /** Makes a stream from an input. */
    @FunctionalInterface
    public interface AudioStreamProvider {
        AudioStream m_120197_(InputStream input) throws IOException;
    }
}
