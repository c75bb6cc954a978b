// Stand-in for Minecraft's net.minecraft.nbt.NumericTag, written for SkullLIB for the stand-in's NBT code.
// A tag holding one number, readable as any primitive (narrowing like a Java cast).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number m_8103_();

    public long m_7046_() {
        return m_8103_().longValue();
    }

    public int m_7047_() {
        return m_8103_().intValue();
    }

    public short m_7053_() {
        return m_8103_().shortValue();
    }

    public byte m_7063_() {
        return m_8103_().byteValue();
    }

    public double m_7061_() {
        return m_8103_().doubleValue();
    }

    public float m_7057_() {
        return m_8103_().floatValue();
    }

    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && o.getClass() == getClass() && m_8103_().equals(((NumericTag) o).m_8103_()));
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }
}
