package org.mivira.skulllib.client.sound.decoder.mp3;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Specialized exception for modular audio decoding errors.
 * <p>
 * Tracks the specific pipeline stage where the failure occurred.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public final class MP3CodecException extends RuntimeException {

    /**
     * Defines the internal stages of the MP3 decoding pipeline.
     */
    public enum Stage {
        /** Failure during MP3MemoryCacheStream operations. */
        MEMORY_CACHE,
        /** Failure during javalayer frame decoding or header parsing. */
        DECODE_FRAME,
        /** Failure during custom DSP (Gain/Gate/Clipping) processing. */
        DSP_PROCESSING,
        /** Failure during the resampling or PCM-to-ByteBuffer conversion. */
        RESAMPLING
    }

    private final Stage stage;
    private final long timestamp;

    /**
     * Constructs a new Codec Exception with specific stage metadata.
     *
     * @param message the detailed error message
     * @param stage   the pipeline stage where the error occurred
     * @param cause   the underlying throwable
     */
    public MP3CodecException(String message, @NotNull Stage stage, Throwable cause) {
        // The stage becomes a message prefix, e.g. "[RESAMPLING] bad frame".
        super(String.format("[%s] %s", stage.name(), message), cause);
        this.stage = stage;
        // Wall-clock milliseconds at construction, not when thrown.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Utility factory for fast-fail logic across the decoder.
     */
    @Contract("_, _, _ -> new")
    @NotNull
    public static MP3CodecException create(String msg, @NotNull Stage stage, Throwable cause) {
        // Always a new instance; the caller decides whether to throw it.
        return new MP3CodecException(msg, stage, cause);
    }

    public Stage getStage() {
        return stage;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
