package org.mivira.skulllib.client.sound.decoder.mp3;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.mivira.repack.javazoom.jl.decoder.SampleBuffer;

/**
 * An audio sample buffer with an additional post-decoding processing step.
 */
@OnlyIn(Dist.CLIENT)
public class AudioDSPBuffer extends SampleBuffer {

    /**
     * Constructs a new DSP-enabled audio buffer.
     *
     * @param frequency The sample frequency of the decoded stream.
     * @param channels  The number of channels.
     */
    public AudioDSPBuffer(final int frequency, final int channels) {
        // The frequency and channel count are passed on unchanged, and the decoder fills this
        // buffer in place.
        super(frequency, channels);
    }

    /**
     * Processes the decoded PCM samples in place.
     *
     * <p>Each sample is attenuated, very quiet samples are gated to silence
     * and the result is clamped to the 16-bit range.</p>
     */
    public void process()
    {
        // The decoded PCM samples backing this buffer.
        short[] buf = getBuffer();
        int len = getBufferLength();

        // Only the first getBufferLength() entries hold samples from the current frame, so the
        // loop stops there.
        for (int i = 0; i < len; i++) {
            float sample = buf[i];

            // Scale the output gain down by 5%.
            sample = sample * 0.95f;

            // Gate out very quiet samples.
            if (Math.abs(sample) < 32.768f) {
                // The threshold is 0.1% of 32768. An input of 34 scales to 32.3 and is zeroed,
                // while 35 scales to 33.25 and the cast truncates it to 33.
                sample = 0.0f;
            }

            // Hard limit the values to prevent integer overflows (clipping).
            if (sample > 32767.0f)
                sample = 32767.0f;
            else if (sample < -32768.0f)
                sample = -32768.0f;

            // Cast back to the 16-bit short space.
            buf[i] = (short)sample;
        }
    }
}
