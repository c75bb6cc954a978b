// Stand-in for Minecraft's net.minecraft.nbt.FloatTag, written for SkullLIB for the stand-in's NBT code.
// An NBT float value (id TAG_FLOAT).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    public static final TagType<FloatTag> TYPE = TagType.of("FLOAT", (input, depth) -> new FloatTag(input.readFloat()));

    private final float data;

    FloatTag(float data) {
        this.data = data;
    }

    /**
     * Always makes a new tag, unlike the game's valueOf, which returns its shared ZERO tag for
     * 0.0f.
     */
    public static FloatTag m_128566_(float data) {
        return new FloatTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeFloat(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_FLOAT;
    }

    @Override
    public TagType<FloatTag> m_6458_() {
        return TYPE;
    }

    @Override
    public FloatTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 12;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitFloat(this);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
