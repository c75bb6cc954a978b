// Stand-in for Minecraft's net.minecraft.util.StringRepresentable, written for SkullLIB from the mod's calls.
// Something with a stable serialized name; fromEnum builds a codec that writes an enum constant as that name.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    /** The name this value is written as. */
    String m_7912_();

    /** A codec for the enum's constants, by their serialized names. Unknown names decode as errors. */
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    /** The codec of an enum's constants by serialized name. */
    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new LinkedHashMap<>();

        public EnumCodec(E[] values) {
            for (E value : values) {
                byName.put(value.m_7912_(), value);
            }
        }

        @Override
        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
            return Codec.STRING.encode(input.m_7912_(), ops, prefix);
        }

        @Override
        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.STRING.decode(ops, input).flatMap(pair -> {
                E value = byName.get(pair.getFirst());
                return value != null ? DataResult.success(Pair.of(value, pair.getSecond()))
                        : DataResult.error(() -> "Unknown element name: " + pair.getFirst());
            });
        }

        @Override
        public String toString() {
            return "EnumCodec" + byName.keySet();
        }
    }
}
