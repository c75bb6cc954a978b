// Stand-in for Minecraft's net.minecraft.nbt.ShortTag, written for SkullLIB for the stand-in's NBT code.
// An NBT short value (id TAG_SHORT).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    public static final TagType<ShortTag> TYPE = TagType.of("SHORT", (input, depth) -> new ShortTag(input.readShort()));

    private final short data;

    ShortTag(short data) {
        this.data = data;
    }

    /**
     * Always builds a new tag, while the game's valueOf returns shared cached tags for small
     * values.
     */
    public static ShortTag m_129258_(short data) {
        return new ShortTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeShort(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_SHORT;
    }

    @Override
    public TagType<ShortTag> m_6458_() {
        return TYPE;
    }

    @Override
    public ShortTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 10;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitShort(this);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
