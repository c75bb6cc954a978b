// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag, written for SkullLIB for the stand-in's NBT code.
// An NBT double value (id TAG_DOUBLE).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    public static final TagType<DoubleTag> TYPE = TagType.of("DOUBLE", (input, depth) -> new DoubleTag(input.readDouble()));

    private final double data;

    DoubleTag(double data) {
        this.data = data;
    }

    /**
     * Always makes a new tag, unlike the game's valueOf, which returns its shared ZERO tag for
     * 0.0.
     */
    public static DoubleTag m_128500_(double data) {
        return new DoubleTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeDouble(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_DOUBLE;
    }

    @Override
    public TagType<DoubleTag> m_6458_() {
        return TYPE;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 16;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitDouble(this);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
