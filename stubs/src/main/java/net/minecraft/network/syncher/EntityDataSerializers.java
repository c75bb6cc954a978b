// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers, written for SkullLIB from the mod's calls.
// The serializers of the value kinds the mod synchs on entities.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = simple((buf, v) -> buf.writeByte(v), FriendlyByteBuf::readByte);
    public static final EntityDataSerializer<Integer> f_135028_ = simple(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    public static final EntityDataSerializer<Float> f_135029_ = simple(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    public static final EntityDataSerializer<String> f_135030_ = simple(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    /** Item stacks are mutable, so copies are made with ItemStack's copy. */
    public static final EntityDataSerializer<ItemStack> f_135033_ = of(FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_, ItemStack::m_41777_);
    public static final EntityDataSerializer<Boolean> f_135035_ = simple(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    /** Written as three var-ints x, y, z. */
    public static final EntityDataSerializer<BlockPos> f_135038_ = simple((buf, pos) -> {
        buf.m_130130_(pos.m_123341_());
        buf.m_130130_(pos.m_123342_());
        buf.m_130130_(pos.m_123343_());
    }, buf -> new BlockPos(buf.m_130242_(), buf.m_130242_(), buf.m_130242_()));
    public static final EntityDataSerializer<Direction> f_135040_ = simple(FriendlyByteBuf::m_130068_, buf -> buf.m_130066_(Direction.class));
    /** A presence flag, then the UUID if present. */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = simple((buf, value) -> {
        buf.writeBoolean(value.isPresent());
        value.ifPresent(buf::m_130077_);
    }, buf -> buf.readBoolean() ? Optional.of(buf.m_130259_()) : Optional.empty());
    public static final EntityDataSerializer<Long> f_244073_ = simple(FriendlyByteBuf::m_130103_, FriendlyByteBuf::m_130258_);

    private EntityDataSerializers() {
    }

    /** A serializer for an immutable kind: copies are the value itself. */
    private static <T> EntityDataSerializer<T> simple(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        return of(writer, reader, UnaryOperator.identity());
    }

    private static <T> EntityDataSerializer<T> of(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader, UnaryOperator<T> copier) {
        return new EntityDataSerializer<>() {
            @Override
            public void m_6856_(FriendlyByteBuf buf, T value) {
                writer.accept(buf, value);
            }

            @Override
            public T m_6709_(FriendlyByteBuf buf) {
                return reader.apply(buf);
            }

            @Override
            public T m_7020_(T value) {
                return copier.apply(value);
            }
        };
    }

    /** A compound NBT tag; copies are deep. */
    public static final EntityDataSerializer<net.minecraft.nbt.CompoundTag> f_135042_ = of(FriendlyByteBuf::m_130079_,
            FriendlyByteBuf::m_130260_, net.minecraft.nbt.CompoundTag::m_6426_);
}
