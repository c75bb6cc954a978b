/*
 * Writes and reads lists and vectors on a FriendlyByteBuf in matching pairs. Each write helper
 * lays down exactly the bytes its read helper consumes, in the same order, so a packet's encoder
 * and decoder stay in step.
 */
package org.mivira.skulllib.io.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Buffer helpers shared by the packets. Lists carry their size as a var-int before the elements.
 */
public final class BufUtils {

    /**
     * The writer runs once per element, in list order. The reader given to readList must consume
     * exactly what this writer produced, or every later field of the packet is read from the wrong
     * offset.
     */
    public static <T> void writeList(@NotNull FriendlyByteBuf buf, @NotNull List<T> list, @NotNull BiConsumer<FriendlyByteBuf, T> writer) {
        buf.m_130130_(list.size());
        for (T element : list) {
            writer.accept(buf, element);
        }
    }

    @NotNull
    public static <T> List<T> readList(@NotNull FriendlyByteBuf buf, @NotNull Function<FriendlyByteBuf, T> reader) {
        // A size of 0 gives a new empty list, and the reader is never called.
        int size = buf.m_130242_();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(reader.apply(buf));
        }
        return list;
    }

    /**
     * Reads x, y and z as doubles, in the order writeVec3 writes them.
     */
    @NotNull
    public static Vec3 readVec3(@NotNull FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /**
     * Three doubles, 24 bytes in all, in x, y, z order.
     */
    public static void writeVec3(@NotNull FriendlyByteBuf buf, @NotNull Vec3 vec) {
        buf.writeDouble(vec.f_82479_);
        buf.writeDouble(vec.f_82480_);
        buf.writeDouble(vec.f_82481_);
    }

    private BufUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
