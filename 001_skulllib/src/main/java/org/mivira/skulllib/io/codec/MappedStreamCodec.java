package org.mivira.skulllib.io.codec;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link StreamCodec} implementation that maps between a base type {@code I} and a more
 * specific type {@code O} using provided transformation functions.
 *
 * @param <B> Buffer type
 * @param <I> Intermediate type
 * @param <O> Output mapped type
 */
public class MappedStreamCodec<B, I, O> implements StreamCodec<B, O> {

    /** Base codec used to handle buffer decoding/encoding. */
    @NotNull
    private final StreamCodec<B, I> codec;

    /** Function to transform base type {@code I} into {@code O}. */
    @NotNull
    private final Function<I, O> to;

    /** Function to reverse {@code O} back into base type {@code I}. */
    @NotNull
    private final Function<O, I> from;

    /**
     * Reads with the base codec first, then converts the result, so the bytes in the buffer are
     * exactly what the base codec handles.
     */
    @Override
    public @NotNull O decode(final @NotNull B buffer) {
        return to.apply(codec.decode(buffer));
    }

    /**
     * Converts before writing, so a round trip preserves a value only when from undoes to.
     */
    @Override
    public void encode(final @NotNull B buffer, final @NotNull O value) {
        codec.encode(buffer, from.apply(value));
    }

    /**
     * @param codec Base codec used to handle buffer decoding/encoding
     * @param to Function to transform base type {@code I} into {@code O}
     * @param from Function to reverse {@code O} back into base type {@code I}
     */
    public MappedStreamCodec(@NotNull StreamCodec<B, I> codec, @NotNull Function<I, O> to, @NotNull Function<O, I> from) {
        // These checks make a missing function fail when the codec is built rather than on the
        // first encode or decode.
        if (codec == null) {
            throw new NullPointerException("codec is marked non-null but is null");
        }
        if (to == null) {
            throw new NullPointerException("to is marked non-null but is null");
        }
        if (from == null) {
            throw new NullPointerException("from is marked non-null but is null");
        }
        this.codec = codec;
        this.to = to;
        this.from = from;
    }
}
