package org.mivira.skulllib.client.sound.decoder.mp3;

import javazoom.jl.decoder.SampleBuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A specialized sample buffer that performs real-time DSP (Digital Signal Processing)
 * on raw PCM data.
 */
@OnlyIn(Dist.CLIENT)
public class AudioDSPBuffer extends SampleBuffer {
    public AudioDSPBuffer(int frequency, int channels) {
        super(frequency, channels);
    }

    /**
     * Rewrites the buffer in place; each call scales the samples again, so call it once per
     * decoded frame.
     */
    public void process() {
        final short[] buf = this.getBuffer();
        final int len = this.getBufferLength();

        for (int i = 0; i < len; i++) {
            // 1. Attenuate by 5% (0.95x)
            float sample = buf[i] * 0.95f;

            // 2. Noise Gate
            if (Math.abs(sample) < 32.768f) {
                // Scaled magnitudes below 32.768 (0.001 of full scale) become silence, e.g. 30 *
                // 0.95 = 28.5 becomes 0.
                sample = 0.0f;
            }

            // 3. Hard Clipping
            sample = sample > 32767.0f ? 32767.0f : (sample < -32768.0f ? -32768.0f : sample);

            // The cast truncates toward zero, e.g. 1001 * 0.95 = 950.95 becomes 950.
            buf[i] = (short) sample;
        }
    }
}
