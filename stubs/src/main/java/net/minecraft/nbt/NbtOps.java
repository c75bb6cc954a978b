// Stand-in for Minecraft's net.minecraft.nbt.NbtOps, written for SkullLIB from the mod's calls.
// DataFixerUpper's DynamicOps over NBT tags, so codecs can encode to and decode from tags: numbers become the
// numeric tag of their kind, strings string tags, lists list tags and maps compound tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    /** A number of unknown kind is stored as a double. */
    @Override
    public Tag createNumeric(Number value) {
        return DoubleTag.m_128500_(value.doubleValue());
    }

    @Override
    public Tag createByte(byte value) {
        return ByteTag.m_128266_(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.m_128679_(value);
    }

    @Override
    public Tag createFloat(float value) {
        return FloatTag.m_128566_(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.m_128500_(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.m_128273_(value);
    }

    @Override
    public Tag createString(String value) {
        return StringTag.m_129297_(value);
    }

    /** A list tag of the values; they must all be of one kind. */
    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    /** A compound of the entries, each key taken as its string value. */
    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag compound = new CompoundTag();
        entries.forEach(entry -> compound.m_128365_(entry.getFirst().m_7916_(), entry.getSecond()));
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        if (input instanceof NumericTag numeric) {
            return DataResult.success(numeric.m_8103_());
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        if (input instanceof StringTag string) {
            return DataResult.success(string.m_7916_());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    /** The elements of a list tag, or of a byte/int/long array tag as numeric tags. */
    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) {
            return DataResult.success(list.stream());
        }
        if (input instanceof ByteArrayTag bytes) {
            byte[] data = bytes.m_128227_();
            return DataResult.success(IntStream.range(0, data.length).mapToObj(i -> ByteTag.m_128266_(data[i])));
        }
        if (input instanceof IntArrayTag ints) {
            return DataResult.success(IntStream.of(ints.m_128648_()).mapToObj(IntTag::m_128679_));
        }
        if (input instanceof LongArrayTag longs) {
            return DataResult.success(LongStream.of(longs.m_128851_()).mapToObj(LongTag::m_128882_));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    /** The entries of a compound tag, keys as string tags. */
    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag compound) {
            return DataResult.success(compound.m_128431_().stream()
                    .map(key -> Pair.<Tag, Tag>of(StringTag.m_129297_(key), compound.m_128423_(key))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    /** A new compound with prefix's entries (prefix being empty or a compound) and the given ones added. */
    @Override
    public DataResult<Tag> mergeToMap(Tag prefix, Map<Tag, Tag> entries) {
        if (!(prefix instanceof CompoundTag) && prefix != EndTag.INSTANCE) {
            return DataResult.error(() -> "mergeToMap called with not a map: " + prefix);
        }
        CompoundTag result = new CompoundTag();
        if (prefix instanceof CompoundTag old) {
            for (String key : old.m_128431_()) {
                result.m_128365_(key, old.m_128423_(key));
            }
        }
        for (Map.Entry<Tag, Tag> entry : entries.entrySet()) {
            if (!(entry.getKey() instanceof StringTag key)) {
                return DataResult.error(() -> "key is not a string: " + entry.getKey());
            }
            result.m_128365_(key.m_7916_(), entry.getValue());
        }
        return DataResult.success(result);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
