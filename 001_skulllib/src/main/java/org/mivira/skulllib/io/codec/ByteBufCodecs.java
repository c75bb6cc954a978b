package org.mivira.skulllib.io.codec;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * A collection of useful {@link StreamCodec} implementations for {@link FriendlyByteBuf} streams.
 * <p>
 * Provides encode/decode support for primitive types, enums and collections.
 */
public final class ByteBufCodecs {

    /**
     * No codec here writes a type tag, so a buffer can only be read back with the same codecs
     * applied in the same order they were written.
     */
    public static final StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    public static final StreamCodec<FriendlyByteBuf, String> STRING = StreamCodec.of(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);

    /**
     * Creates a {@link StreamCodec} for enums.
     *
     * @param enumClass the enum class
     * @param <V> enum type
     * @return a {@link StreamCodec} that writes/reads enum by index
     */
    @NotNull
    public static <V extends Enum<V>> StreamCodec<FriendlyByteBuf, V> enumCodec(@NotNull Class<V> enumClass) {
        // The enum class is captured for the reader alone, because reading must know which enum to
        // resolve; the writer needs only the value.
        return StreamCodec.of(FriendlyByteBuf::m_130068_, buf -> buf.m_130066_(enumClass));
    }

    /**
     * Creates a {@link StreamCodec} for a collection of values.
     *
     * @param elementCodec the {@link StreamCodec} for individual elements
     * @param <V> the element type
     * @return a {@link StreamCodec} for collections
     */
    @NotNull
    public static <V> StreamCodec<FriendlyByteBuf, List<V>> collection(@NotNull StreamCodec<FriendlyByteBuf, V> elementCodec) {
        // Every element passes through elementCodec on both sides, so the list codec round-trips
        // only as well as the element codec does.
        return StreamCodec.of(
                (buf, list) -> buf.m_236828_(list, elementCodec::encode),
                buf -> buf.m_236845_(elementCodec::decode)
        );
    }

    /**
     * Throws rather than staying empty, so creation through reflection fails too.
     */
    private ByteBufCodecs() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
