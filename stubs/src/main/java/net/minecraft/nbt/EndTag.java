// Stand-in for Minecraft's net.minecraft.nbt.EndTag, written for SkullLIB for the stand-in's NBT code.
// The empty tag (id 0): what NbtOps gives for "nothing".
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();
    public static final TagType<EndTag> TYPE = TagType.of("END", (input, depth) -> INSTANCE);

    private EndTag() {
    }

    @Override
    public void m_6434_(DataOutput output) {
    }

    @Override
    public byte m_7060_() {
        return TAG_END;
    }

    @Override
    public TagType<EndTag> m_6458_() {
        return TYPE;
    }

    @Override
    public EndTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 8;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitEnd(this);
    }

    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public String toString() {
        return "END";
    }
}
