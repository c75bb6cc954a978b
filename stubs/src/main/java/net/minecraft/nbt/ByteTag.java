// Stand-in for Minecraft's net.minecraft.nbt.ByteTag, written for SkullLIB for the stand-in's NBT code.
// An NBT byte value (id TAG_BYTE).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    public static final TagType<ByteTag> TYPE = TagType.of("BYTE", (input, depth) -> new ByteTag(input.readByte()));

    private final byte data;

    ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Makes a new tag on each call, unlike the game's valueOf, which hands out one of 256 cached
     * instances.
     */
    public static ByteTag m_128266_(byte data) {
        return new ByteTag(data);
    }

    /** 1 for true, 0 for false. */
    public static ByteTag m_128273_(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeByte(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_BYTE;
    }

    @Override
    public TagType<ByteTag> m_6458_() {
        return TYPE;
    }

    @Override
    public ByteTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 9;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitByte(this);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
