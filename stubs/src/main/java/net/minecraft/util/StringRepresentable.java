// Stand-in for Minecraft's net.minecraft.util.StringRepresentable, written for SkullLIB from the mod's calls.
// Something with a stable serialized name; fromEnum builds a codec that writes an enum constant as that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    /** The name this value is written as. */
    String m_7912_();

    /** A codec for the enum's constants, by their serialized names. Unknown names decode as errors. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> m_216439_(Supplier<E[]> values) {
        Map<String, E> byName = new HashMap<>();
        for (E value : values.get()) {
            byName.put(value.m_7912_(), value);
        }
        return Codec.STRING.comapFlatMap(name -> {
            E value = byName.get(name);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown element name: " + name);
        }, StringRepresentable::m_7912_);
    }
}
