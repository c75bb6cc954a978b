// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer, written for SkullLIB from the mod's calls.
// Writes, reads and copies one kind of synched entity value.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

public interface EntityDataSerializer<T> {
    void m_6856_(FriendlyByteBuf buf, T value);

    T m_6709_(FriendlyByteBuf buf);

    /** A copy safe to hand out; immutable values may return themselves. */
    T m_7020_(T value);

    /** A serializer for an enum that writes constants by ordinal. */
    static <T extends Enum<T>> EntityDataSerializer<T> m_238090_(Class<T> enumClass) {
        return new EntityDataSerializer<>() {
            @Override
            public void m_6856_(FriendlyByteBuf buf, T value) {
                buf.m_130068_(value);
            }

            @Override
            public T m_6709_(FriendlyByteBuf buf) {
                return buf.m_130066_(enumClass);
            }

            @Override
            public T m_7020_(T value) {
                return value;
            }
        };
    }
}
