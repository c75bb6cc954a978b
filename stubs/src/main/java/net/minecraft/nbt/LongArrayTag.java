// Stand-in for Minecraft's net.minecraft.nbt.LongArrayTag, written for SkullLIB for the stand-in's NBT code.
// An NBT array of longs (id TAG_LONG_ARRAY).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    public static final TagType<LongArrayTag> TYPE = TagType.of("LONG[]", LongArrayTag::load);

    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    private static LongArrayTag load(DataInput input, int depth) throws IOException {
        int length = input.readInt();
        if (length < 0) {
            throw new IOException("Negative array length " + length);
        }
        long[] data = new long[length];
        for (int i = 0; i < length; i++) {
            data[i] = input.readLong();
        }
        return new LongArrayTag(data);
    }

    /** The backing array (not a copy). */
    public long[] m_128851_() {
        return data;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long value : data) {
            output.writeLong(value);
        }
    }

    @Override
    public byte m_7060_() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public TagType<LongArrayTag> m_6458_() {
        return TYPE;
    }

    @Override
    public LongArrayTag m_6426_() {
        return new LongArrayTag(data.clone());
    }

    @Override
    public int m_263179_() {
        return 24 + 8 * data.length;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitLongArray(this);
    }

    /**
     * Returns CONTINUE without handing the longs to the visitor; the game's LongArrayTag passes
     * its array to the visitor and returns the visitor's answer.
     */
    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof LongArrayTag a && Arrays.equals(data, a.data));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : ",").append(data[i]).append("L");
        }
        return sb.append(']').toString();
    }
}
