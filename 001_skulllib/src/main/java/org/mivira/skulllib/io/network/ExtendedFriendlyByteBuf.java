/*
 * FriendlyByteBuf wrapper that adds list and Vec3 helpers delegating to BufUtils, plus a tagged
 * encoding for a fixed set of value types. writeAny writes a one-byte id from NetProperty, then
 * the value in that constant's format; readAny reads the id and applies the matching reader. Both
 * ends must share the same NetProperty table, because the id byte alone tells the reader which
 * layout follows. NULL, with id 0, writes nothing after its id and reads back as null.
 */
package org.mivira.skulllib.io.network;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

@SuppressWarnings("unused")
public final class ExtendedFriendlyByteBuf extends FriendlyByteBuf {

    /**
     * Wraps the given buffer, so reads and writes act on source's bytes and indices.
     */
    public ExtendedFriendlyByteBuf(@NotNull ByteBuf source) {
        super(source);
    }

    public <T> void writeList(@NotNull List<T> list, @NotNull BiConsumer<FriendlyByteBuf, T> writer) {
        BufUtils.writeList(this, list, writer);
    }

    @NotNull
    public <T> List<T> readList(@NotNull Function<FriendlyByteBuf, T> reader) {
        return BufUtils.readList(this, reader);
    }

    @NotNull
    public Vec3 readVec3() {
        return BufUtils.readVec3(this);
    }

    public void writeVec3(@NotNull Vec3 vec) {
        BufUtils.writeVec3(this, vec);
    }

    /**
     * A null value is sent as the NULL id byte alone, and readAny returns null for it.
     */
    public void writeAny(@Nullable Object value) {
        if (value == null) {
            this.writeByte(NetProperty.NULL.getId());
        } else {
            // fromClass returns NULL when nothing matches, and that case is rejected here. For
            // example, writeAny(5) finds INT and writes id 1, then the int, while writeAny((short)
            // 5) matches no constant and throws.
            NetProperty prop = NetProperty.fromClass(value.getClass());
            if (prop == NetProperty.NULL) {
                throw new IllegalArgumentException("Unsupported network property type: " + value.getClass().getName());
            }
            this.writeByte(prop.getId());
            prop.write(this, value);
        }
    }

    @Nullable
    public Object readAny() {
        Object result = null;
        // readByte is signed, but all ids here are 0 to 10 and read back unchanged. An unknown id
        // maps to NULL, so readAny returns null without reading any further bytes.
        int id = this.readByte();
        NetProperty property = NetProperty.fromId(id);
        if (property != NetProperty.NULL) {
            result = property.read(this);
        }
        return result;
    }

    public enum NetProperty {

        /**
         * Each constant pairs a writer that casts the Object to its class with a reader that must
         * consume exactly what that writer produced.
         */
        NULL(0, Void.class,
                (buf, val) -> {
                },
                (buf) -> null
        ),
        INT(1, Integer.class,
                (buf, val) -> buf.m_130130_((Integer) val),
                FriendlyByteBuf::m_130242_
        ),
        BOOLEAN(2, Boolean.class,
                (buf, val) -> buf.writeBoolean((Boolean) val),
                FriendlyByteBuf::readBoolean
        ),
        FLOAT(3, Float.class,
                (buf, val) -> buf.writeFloat((Float) val),
                FriendlyByteBuf::readFloat
        ),
        STRING(4, String.class,
                (buf, val) -> buf.m_130070_((String) val),
                FriendlyByteBuf::m_130277_
        ),
        DOUBLE(5, Double.class,
                (buf, val) -> buf.writeDouble((Double) val),
                FriendlyByteBuf::readDouble
        ),
        LONG(6, Long.class,
                (buf, val) -> buf.m_130103_((Long) val),
                FriendlyByteBuf::m_130258_
        ),
        UUID(7, UUID.class,
                (buf, val) -> buf.m_130077_((UUID) val),
                FriendlyByteBuf::m_130259_
        ),
        VECTOR3F(8, Vector3f.class,
                (buf, val) -> buf.m_269582_((Vector3f) val),
                FriendlyByteBuf::m_269394_
        ),
        /**
         * Writes the three doubles in the order f_82479_, f_82480_, f_82481_, 24 bytes in all, and
         * reads them back in that same order into the constructor.
         */
        VEC3(9, Vec3.class,
                (buf, val) -> {
                    Vec3 vec = (Vec3) val;
                    buf.writeDouble(vec.f_82479_);
                    buf.writeDouble(vec.f_82480_);
                    buf.writeDouble(vec.f_82481_);
                },
                (buf) -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())
        ),
        ITEM_STACK(10, ItemStack.class,
                (buf, val) -> buf.m_130055_((ItemStack) val),
                FriendlyByteBuf::m_130267_
        );

        /**
         * The byte written before each value; fromId matches on it.
         */
        private final int id;
        /**
         * fromClass matches values against this class, so a subclass of it is encoded as this
         * constant.
         */
        private final Class<?> clazz;
        private final BiConsumer<ExtendedFriendlyByteBuf, Object> writer;
        private final Function<ExtendedFriendlyByteBuf, Object> reader;

        public void write(@NotNull ExtendedFriendlyByteBuf buf, Object value) {
            this.writer.accept(buf, value);
        }

        public Object read(@NotNull ExtendedFriendlyByteBuf buf) {
            return this.reader.apply(buf);
        }

        /**
         * Linear search over the constants; ids 0 to 10 are unique, so the first match is the only
         * one, and any other id gives NULL.
         */
        @NotNull
        public static NetProperty fromId(int id) {
            return Arrays.stream(values())
                    .filter(property -> property.id == id)
                    .findFirst()
                    .orElse(NULL);
        }

        /**
         * The first constant in declaration order whose class is the value's class or a supertype
         * of it wins. NULL comes first, but its Void class matches only Void itself.
         */
        @NotNull
        public static NetProperty fromClass(@NotNull Class<?> clazz) {
            return Arrays.stream(values())
                    .filter(property -> property.clazz.isAssignableFrom(clazz))
                    .findFirst()
                    .orElse(NULL);
        }

        public int getId() {
            return id;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public BiConsumer<ExtendedFriendlyByteBuf, Object> getWriter() {
            return writer;
        }

        public Function<ExtendedFriendlyByteBuf, Object> getReader() {
            return reader;
        }

        NetProperty(int id, Class<?> clazz, BiConsumer<ExtendedFriendlyByteBuf, Object> writer, Function<ExtendedFriendlyByteBuf, Object> reader) {
            this.id = id;
            this.clazz = clazz;
            this.writer = writer;
            this.reader = reader;
        }

    }

}
