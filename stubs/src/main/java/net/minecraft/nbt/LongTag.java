// Stand-in for Minecraft's net.minecraft.nbt.LongTag, written for SkullLIB for the stand-in's NBT code.
// An NBT long value (id TAG_LONG).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    public static final TagType<LongTag> TYPE = TagType.of("LONG", (input, depth) -> new LongTag(input.readLong()));

    private final long data;

    LongTag(long data) {
        this.data = data;
    }

    /**
     * Always builds a new tag, while the game's valueOf returns shared cached tags for small
     * values.
     */
    public static LongTag m_128882_(long data) {
        return new LongTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeLong(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_LONG;
    }

    @Override
    public TagType<LongTag> m_6458_() {
        return TYPE;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 16;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitLong(this);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
