package org.mivira.skulllib.io.codec;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A bi-directional codec for reading values from and writing values to a buffer.
 *
 * @param <B> the target buffer type
 * @param <V> the value type
 */
public interface StreamCodec<B,V> {
    
    /**
     * Reads the represented value from the buffer.
     * 
     * @param buffer the buffer
     * @return the represented value
     */
    @NotNull V decode(@NotNull B buffer);
    
    /**
     * Writes the passed value to the buffer.
     *
     * @param buffer the buffer
     * @param value the passed value to write
     */
    void encode(@NotNull B buffer, @NotNull V value);

    /**
     * Creates a new {@link StreamCodec} using the specified encoder and decoder functions.
     *
     * @param encoder the {@link BiConsumer} used to encode the value to the buffer. Must not be null.
     * @param decoder the {@link Function} used to decode the value from the buffer. Must not be null.
     * @param <B> the target buffer type.
     * @param <V> the value type.
     * @return a new {@link StreamCodec} using the specified encoder and decoder.
     */
    @Contract("_, _ -> new")
    static <B, V> @NotNull StreamCodec<B, V> of(
            @NotNull BiConsumer<B, V> encoder,
            @NotNull Function<B, V> decoder) {
        // Always creates a new StreamCodecImpl; a null encoder or decoder throws
        // NullPointerException here.
        return new StreamCodecImpl<>(encoder, decoder);
    }

    /**
     * Maps this {@link StreamCodec} to another type using two functions: one to transform the current type
     * to the target type, and another to transform the target type back into the current type.
     *
     * @param to a {@link Function} to convert the current type {@code V} to the target type {@code O}.
     * @param from a {@link Function} to convert the target type {@code O} back to the current type {@code V}.
     * @param <O> the target type.
     * @return a new {@link StreamCodec} with its type mapped to {@code O}.
     */
    default <O> @NotNull StreamCodec<B, O> map(
            @NotNull Function<V, O> to,
            @NotNull Function<O, V> from) {
        // The result wraps this codec, so the bytes written are unchanged and only the value type
        // seen by callers differs.
        return new MappedStreamCodec<>(this, to, from);
    }

    /**
     * Creates a {@link StreamCodec} from an existing {@link Codec} for serializer compatibility through
     * internal NBT wrapping. The buffer must extend {@link FriendlyByteBuf} and values are stored
     * and parsed from a {@link CompoundTag}.
     *
     * @param codec The codec to wrap.
     * @param <B> the target buffer type, always extending {@link FriendlyByteBuf}.
     * @param <V> the value type.
     * @return a wrapped {@link StreamCodec}.
     */
    @Contract("_ -> new")
    static <B extends FriendlyByteBuf, V> @NotNull StreamCodec<B, V> fromCodec(@NotNull Codec<V> codec) {
        // The value is stored under the key "data" in its own compound tag, so reader and writer
        // must agree on that key.
        return of(
                (buf, val) -> {
                    var tag = new CompoundTag();
                    // An encode error throws instead of writing; the error consumer is empty, so
                    // nothing is logged before that.
                    tag.m_128365_("data", codec.encodeStart(NbtOps.f_128958_, val).getOrThrow(false, s -> {}));
                    buf.m_130079_(tag);
                },
                buf -> Optional.ofNullable(buf.m_130260_())
                        .filter(tag -> tag.m_128441_("data"))
                        .map(tag -> codec.parse(NbtOps.f_128958_, tag.m_128423_("data")).getOrThrow(false, s -> {}))
                        .orElseThrow(() -> new IllegalStateException("Buffer does not contain a \"data\" tag"))
        );
    }
}
