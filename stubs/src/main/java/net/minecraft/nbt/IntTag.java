// Stand-in for Minecraft's net.minecraft.nbt.IntTag, written for SkullLIB for the stand-in's NBT code.
// An NBT int value (id TAG_INT).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    public static final TagType<IntTag> TYPE = TagType.of("INT", (input, depth) -> new IntTag(input.readInt()));

    private final int data;

    IntTag(int data) {
        this.data = data;
    }

    /**
     * Always builds a new tag, while the game's valueOf returns shared cached tags for small
     * values.
     */
    public static IntTag m_128679_(int data) {
        return new IntTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeInt(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_INT;
    }

    @Override
    public TagType<IntTag> m_6458_() {
        return TYPE;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 12;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitInt(this);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "";
    }
}
