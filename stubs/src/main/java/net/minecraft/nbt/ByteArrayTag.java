// Stand-in for Minecraft's net.minecraft.nbt.ByteArrayTag, written for SkullLIB for the stand-in's NBT code.
// An NBT array of bytes (id TAG_BYTE_ARRAY).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    public static final TagType<ByteArrayTag> TYPE = TagType.of("BYTE[]", ByteArrayTag::load);

    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    /**
     * Reads without any size accounting, unlike the game's loader, which charges each array
     * against an NbtAccounter limit.
     */
    private static ByteArrayTag load(DataInput input, int depth) throws IOException {
        int length = input.readInt();
        if (length < 0) {
            throw new IOException("Negative array length " + length);
        }
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = input.readByte();
        }
        return new ByteArrayTag(data);
    }

    /** The backing array (not a copy). */
    public byte[] m_128227_() {
        return data;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (byte value : data) {
            output.writeByte(value);
        }
    }

    @Override
    public byte m_7060_() {
        return TAG_BYTE_ARRAY;
    }

    @Override
    public TagType<ByteArrayTag> m_6458_() {
        return TYPE;
    }

    @Override
    public ByteArrayTag m_6426_() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public int m_263179_() {
        return 24 + 1 * data.length;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitByteArray(this);
    }

    /**
     * Returns CONTINUE without handing the bytes to the visitor, unlike the game's ByteArrayTag,
     * which returns what the visitor's visit call gives.
     */
    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ByteArrayTag a && Arrays.equals(data, a.data));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : ",").append(data[i]).append("B");
        }
        return sb.append(']').toString();
    }
}
