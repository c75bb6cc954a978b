package org.mivira.skulllib.io.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link StreamCodec} implementation that uses custom encoder and decoder functions
 * to serialize and deserialize data from a buffer.
 *
 * @param <B> buffer type
 * @param <V> the type of value this codec handles
 */
public class StreamCodecImpl<B, V> implements StreamCodec<B,V> {

    /** Function used to write a value to the buffer. */
    @NotNull
    private final BiConsumer<B, V> encoder;

    /** Function used to read a value from the buffer. */
    @NotNull
    private final Function<B, V> decoder;

    /**
     * Delegates directly; this class adds no framing or checks of its own around the buffer.
     */
    @Override
    public @NotNull V decode(final @NotNull B buffer) {
        return decoder.apply(buffer);
    }

    @Override
    public void encode(final @NotNull B buffer, final @NotNull V value) {
        encoder.accept(buffer, value);
    }

    /**
     * @param encoder function used to write a value to the buffer
     * @param decoder function used to read a value from the buffer
     */
    public StreamCodecImpl(@NotNull BiConsumer<B, V> encoder, @NotNull Function<B, V> decoder) {
        // The checks run in parameter order, so when both arguments are null the message names
        // encoder.
        if (encoder == null) {
            throw new NullPointerException("encoder is marked non-null but is null");
        }
        if (decoder == null) {
            throw new NullPointerException("decoder is marked non-null but is null");
        }
        this.encoder = encoder;
        this.decoder = decoder;
    }
}
