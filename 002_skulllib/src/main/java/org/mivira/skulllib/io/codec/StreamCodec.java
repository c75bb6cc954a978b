/*
 * Pairs an encoder and a decoder over a buffer type B for values of type V. of builds one from two
 * functions, and map derives a codec for another value type from an existing one. fromCodec adapts
 * a serialization Codec by sending the value as NBT inside a compound tag under the key "data".
 */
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

public interface StreamCodec<B, V> {
    @NotNull V decode(@NotNull B buf);
    void encode(@NotNull B buf, @NotNull V value);

    @Contract("_, _ -> new")
    static <B, V> @NotNull StreamCodec<B, V> of(@NotNull BiConsumer<B, V> encoder, @NotNull Function<B, V> decoder) {
        return new StreamCodecImpl<>(encoder, decoder);
    }

    /**
     * The codec this is called on is kept as the base. Judging by their types, to turns a decoded
     * V into O, and from turns O back into V for encoding.
     */
    default <O> @NotNull StreamCodec<B, O> map(@NotNull Function<V, O> to, @NotNull Function<O, V> from) {
        return new MappedStreamCodec<>(this, to, from);
    }

    @SuppressWarnings("deprecation")
    @Contract("_ -> new")
    static <B extends FriendlyByteBuf, V> @NotNull StreamCodec<B, V> fromCodec(@NotNull Codec<V> codec) {
        return of((buf, val) -> {
            CompoundTag tag = new CompoundTag();
            // getOrThrow with allowPartial false throws when the value cannot be encoded, so
            // encode either writes a complete tag or fails.
            tag.m_128365_("data", codec.encodeStart(NbtOps.f_128958_, val).getOrThrow(false, s -> {}));
            buf.m_130079_(tag);
        }, buf -> {
            // A null tag or a tag without "data" raises IllegalStateException, and a parse failure
            // makes getOrThrow throw. Decoding therefore never returns null.
            return Optional.ofNullable(buf.m_130260_())
                    .filter((tag) -> tag.m_128441_("data"))
                    .map((tag) -> codec.parse(NbtOps.f_128958_, tag.m_128423_("data")).getOrThrow(false, s -> {}))
                    .orElseThrow(() -> new IllegalStateException("Buffer does not contain a \"data\" tag"));
        });
    }
}
