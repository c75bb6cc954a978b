package org.mivira.skulllib.client.sound.decoder.mp3;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public interface MP3DecoderConstants {
    // --- Audio Processing Constants ---
    float GAIN_FACTOR = 0.95f;
    float NOISE_THRESHOLD = 0.001f; // 32.768f / 32768.0f

    // --- PCM Normalization and Clipping ---
    float PCM_SCALE_FACTOR = 32768.0f;
    float MAX_PCM_VAL = 32767.0f;
    float MIN_PCM_VAL = -32768.0f;

    // --- Ring Buffer Configuration ---
    int BUFFER_SIZE = 524288;
    /**
     * Must stay BUFFER_SIZE - 1 with BUFFER_SIZE a power of two, since ring indices wrap with &
     * MASK.
     */
    int MASK = 524287;

    // --- Adaptive Jitter Buffering ---
    int MIN_JITTER_THRESHOLD = 32768;
    /**
     * Window limits in bytes; at 44.1 kHz 16-bit stereo (176,400 bytes/s), 32768 ≈ 186 ms and
     * 131072 ≈ 743 ms.
     */
    int MAX_JITTER_THRESHOLD = 131072;
    int JITTER_GROWTH_STEP = 16384;
    int JITTER_SHRINK_STEP = 4096;

    // --- Stream and Header Constants ---
    int CACHE_STREAM_BUFFER_SIZE = 65536;
    int AUDIO_BITS_PER_SAMPLE = 16;
    int THREAD_MAX_PRIORITY = 10;

    // --- Timing and Thread Control (Nanoseconds) ---
    long INITIAL_JITTER_WAIT_NANOS = 5_000_000L;      // 5ms
    long DECODER_PARK_NANOS = 5_000_000L;             // 5ms
    long RING_WRITE_PARK_NANOS = 500_000L;            // 0.5ms
    long READ_WAIT_PARK_NANOS = 1_000_000L;           // 1ms
    long JITTER_LAG_THRESHOLD_NANOS = 20_000_000L;    // 20ms
    long JITTER_STABLE_THRESHOLD_NANOS = 5_000_000L;  // 5ms

    // --- Buffer Watermark Ratio ---
    double RING_BUFFER_HIGH_WATERMARK = 0.85;

    // --- PCM Conversion Constants ---
    float PCM_NORMALIZATION_DENOMINATOR = 32768.0f;
    /**
     * 32767 rather than 32768, so +1.0 maps to the largest short without wrapping.
     */
    float PCM_RESAMPLE_MULTIPLIER = 32767.0f;
    double RESAMPLE_LIMIT = 1.0;
    float AMPLITUDE_BOUND = 1.0f;

    // --- Timeouts ---
    int INITIAL_TIMEOUT_LIMIT = 200;
    /**
     * Counts park intervals, not milliseconds.
     */
    int READ_TIMEOUT_LIMIT = 100;

    // --- Miscellaneous ---
    int BYTE_MASK = 0xFF;
    int BYTE_SHIFT = 8;
    int CHANNELS_MONO = 1;
    int CHANNELS_STEREO = 2;
    int BYTES_PER_SHORT = 2;
    int SINGLE_BYTE_BUFFER_SIZE = 1;
    int EOF_MARKER = -1;
    /**
     * Also used as the zero for start indices, counters and the "no read yet" time.
     */
    int INITIAL_OFFSET = 0;
}
