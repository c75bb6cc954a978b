// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, written for SkullLIB from the mod's calls.
// An NBT compound (id 10): named tags with typed put/get. Getters give 0, "", empty arrays or a new empty tag
// when the key is absent or holds another kind.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    public static final TagType<CompoundTag> TYPE = TagType.of("COMPOUND", CompoundTag::load);
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, Tag> tags;

    public CompoundTag() {
        this(new HashMap<>());
    }

    protected CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    private static CompoundTag load(DataInput input, int depth) throws IOException {
        Map<String, Tag> tags = new HashMap<>();
        byte id;
        while ((id = input.readByte()) != TAG_END) {
            String key = input.readUTF();
            tags.put(key, TagTypes.read(id, input, depth + 1));
        }
        return new CompoundTag(tags);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            Tag tag = entry.getValue();
            if (tag.m_7060_() != TAG_END) {
                output.writeByte(tag.m_7060_());
                output.writeUTF(entry.getKey());
                tag.m_6434_(output);
            }
        }
        output.writeByte(TAG_END);
    }

    /** The keys present (a live view). */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public TagType<CompoundTag> m_6458_() {
        return TYPE;
    }

    public int m_128440_() {
        return tags.size();
    }

    /** Stores value under key; returns the tag it replaced, or null. */
    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, Objects.requireNonNull(value, "Null value for key " + key));
    }

    public void m_128344_(String key, byte value) {
        tags.put(key, ByteTag.m_128266_(value));
    }

    public void m_128376_(String key, short value) {
        tags.put(key, ShortTag.m_129258_(value));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, IntTag.m_128679_(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, LongTag.m_128882_(value));
    }

    /** Stores the UUID as an int array of four ints, most significant first. */
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** Reads a UUID stored by putUUID; throws when the key holds no such value. */
    public UUID m_128342_(String key) {
        Tag tag = tags.get(key);
        if (!(tag instanceof IntArrayTag array) || array.m_128648_().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type INT[] with length 4 under key " + key);
        }
        int[] ints = array.m_128648_();
        return new UUID((long) ints[0] << 32 | (ints[1] & 0xFFFFFFFFL), (long) ints[2] << 32 | (ints[3] & 0xFFFFFFFFL));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.m_128648_().length == 4;
    }

    public void m_128350_(String key, float value) {
        tags.put(key, FloatTag.m_128566_(value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, DoubleTag.m_128500_(value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128382_(String key, byte[] value) {
        tags.put(key, new ByteArrayTag(value));
    }

    public void m_177853_(String key, List<Byte> value) {
        byte[] array = new byte[value.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = value.get(i);
        }
        tags.put(key, new ByteArrayTag(array));
    }

    public void m_128385_(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    public void m_128408_(String key, List<Integer> value) {
        tags.put(key, new IntArrayTag(value.stream().mapToInt(Integer::intValue).toArray()));
    }

    public void m_128388_(String key, long[] value) {
        tags.put(key, new LongArrayTag(value));
    }

    public void m_128428_(String key, List<Long> value) {
        tags.put(key, new LongArrayTag(value.stream().mapToLong(Long::longValue).toArray()));
    }

    /** Stored as a byte, 1 or 0. */
    public void m_128379_(String key, boolean value) {
        tags.put(key, ByteTag.m_128273_(value));
    }

    /** The tag under key, or null. */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** The type id of the tag under key, 0 when absent. */
    public byte m_128435_(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.m_7060_();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Whether key holds a tag of the given id; TAG_ANY_NUMERIC (99) matches any number kind. */
    public boolean m_128425_(String key, int type) {
        int id = m_128435_(key);
        if (id == type) {
            return true;
        }
        return type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    public byte m_128445_(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.m_7063_();
    }

    public short m_128448_(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.m_7053_();
    }

    public int m_128451_(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.m_7047_();
    }

    public long m_128454_(String key) {
        NumericTag n = number(key);
        return n == null ? 0L : n.m_7046_();
    }

    public float m_128457_(String key) {
        NumericTag n = number(key);
        return n == null ? 0.0F : n.m_7057_();
    }

    public double m_128459_(String key) {
        NumericTag n = number(key);
        return n == null ? 0.0D : n.m_7061_();
    }

    /** The string under key; "" when absent or not a string. */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ByteArrayTag a ? a.m_128227_() : new byte[0];
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0];
    }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag a ? a.m_128851_() : new long[0];
    }

    /** The compound under key (not a copy), or a new empty compound that is not stored. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key if its elements have the given id (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type)) {
            return list;
        }
        return new ListTag();
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /**
     * Copies other's entries into this tag: compounds present on both sides merge recursively, everything else
     * is replaced by a copy. Returns this tag.
     */
    public CompoundTag m_128391_(CompoundTag other) {
        for (String key : other.m_128431_()) {
            Tag value = other.m_128423_(key);
            if (value instanceof CompoundTag otherCompound && tags.get(key) instanceof CompoundTag mine) {
                mine.m_128391_(otherCompound);
            } else {
                m_128365_(key, value.m_6426_());
            }
        }
        return this;
    }

    /** The backing map of this tag's entries. */
    protected Map<String, Tag> m_128450_() {
        return tags;
    }

    @Override
    public CompoundTag m_6426_() {
        Map<String, Tag> copy = new HashMap<>();
        tags.forEach((key, value) -> copy.put(key, value.m_6426_()));
        return new CompoundTag(copy);
    }

    @Override
    public int m_263179_() {
        int size = 48;
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            size += 28 + 2 * entry.getKey().length() + 36 + entry.getValue().m_263179_();
        }
        return size;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitCompound(this);
    }

    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CompoundTag other && tags.equals(other.m_128450_()));
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /** The SNBT form, keys sorted, e.g. {a:1,b:"x"}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.keySet().stream().sorted().forEach(key -> {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : TagTypes.quote(key)).append(':').append(tags.get(key));
        });
        return sb.append('}').toString();
    }
}
