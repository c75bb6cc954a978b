// Stand-in for Minecraft's net.minecraft.client.sounds.AudioStream, written for SkullLIB from the mod's calls.
// A source of decoded PCM audio that the sound engine reads in chunks (no sound engine runs here).
package net.minecraft.client.sounds;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public interface AudioStream extends Closeable {
    /** The PCM format of the data this stream returns. */
    AudioFormat m_6206_();

    /** Reads up to size bytes of PCM data; an empty buffer means none is available. */
    ByteBuffer m_7118_(int size) throws IOException;
}
