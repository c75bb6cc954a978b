package org.mivira.skulllib.client.sound;

import com.mojang.blaze3d.DontObfuscate;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Compile-time constants and operational thresholds for the OpenAL audio
 * hardware layer.
 * <p>
 * This interface isolates physical configuration variables, data conversion
 * factors for PCM formats, and native library property identities.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
@DontObfuscate
public interface ALConstants {

    /** Standard fallback frequency applied when source metadata is malformed or missing. */
    int DEFAULT_SAMPLE_RATE = 44100;
    /** Memory capacity threshold calculated for the target ring buffer. */
    int RING_BUFFER_SIZE = 262144;
    /** Minimum amount of buffered waveform data. */
    int MIN_BUFFER_PREFILL = RING_BUFFER_SIZE / 16;
    /** Hard limit defining operational capacity within an invocation pool. */
    int MAX_POOL_SIZE = 8;
    // === PCM 16 BIT CONFIGURATIONS ===
    /** 16-bit signed maximum integer scalar threshold. */
    float PCM_16BIT_MAX = 32767.0f;
    /** 16-bit signed minimum integer scalar threshold. */
    float PCM_16BIT_MIN = -32768.0f;
    /** Normalization divisor calculated from half of the 16-bit depth. */
    float PCM_16BIT_SCALE = 32768.0f;
    // === PCM 8 BIT CONFIGURATIONS ===
    /** 8-bit unsigned maximum integer scalar threshold. */
    int PCM_8BIT_MAX = 255;
    /** 8-bit unsigned minimum integer scalar threshold. */
    int PCM_8BIT_MIN = 0;
    /** Normalization divisor calculated from half of the 8-bit depth. */
    float PCM_8BIT_SCALE = 128.0f;
    /** Translation factor applied to scale values around the baseline zero coordinate. */
    float PCM_8BIT_OFFSET = 1.0f;
    // === SPATIAL PHYSICAL BOUNDS ===
    /** Inverse distance clamping model enumeration identity index. */
    int DISTANCE_MODEL = 0xD002;
    /** Mute boundary definition index. */
    float MIN_GAIN = 0.0f;
    /** Maximum supported unit scale limit. */
    float MAX_GAIN = 1.0f;
}
