// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag, written for SkullLIB for the stand-in's NBT code.
// An NBT array of ints (id TAG_INT_ARRAY).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    public static final TagType<IntArrayTag> TYPE = TagType.of("INT[]", IntArrayTag::load);

    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    private static IntArrayTag load(DataInput input, int depth) throws IOException {
        int length = input.readInt();
        if (length < 0) {
            throw new IOException("Negative array length " + length);
        }
        int[] data = new int[length];
        for (int i = 0; i < length; i++) {
            data[i] = input.readInt();
        }
        return new IntArrayTag(data);
    }

    /** The backing array (not a copy). */
    public int[] m_128648_() {
        return data;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int value : data) {
            output.writeInt(value);
        }
    }

    @Override
    public byte m_7060_() {
        return TAG_INT_ARRAY;
    }

    @Override
    public TagType<IntArrayTag> m_6458_() {
        return TYPE;
    }

    @Override
    public IntArrayTag m_6426_() {
        return new IntArrayTag(data.clone());
    }

    @Override
    public int m_263179_() {
        return 24 + 4 * data.length;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitIntArray(this);
    }

    /**
     * Returns CONTINUE without handing the ints to the visitor; the game's IntArrayTag passes its
     * array to the visitor and returns the visitor's answer.
     */
    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof IntArrayTag a && Arrays.equals(data, a.data));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : ",").append(data[i]).append("");
        }
        return sb.append(']').toString();
    }
}
