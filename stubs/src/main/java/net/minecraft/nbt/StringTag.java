// Stand-in for Minecraft's net.minecraft.nbt.StringTag, written for SkullLIB from the mod's calls.
// An NBT string value (id 8).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    public static final TagType<StringTag> TYPE = TagType.of("STRING", (input, depth) -> new StringTag(input.readUTF()));

    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    /**
     * Always a new tag; the game's valueOf returns one shared tag for the empty string.
     */
    public static StringTag m_129297_(String data) {
        if (data == null) {
            throw new NullPointerException("Null string not allowed");
        }
        return new StringTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeUTF(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_STRING;
    }

    @Override
    public TagType<StringTag> m_6458_() {
        return TYPE;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public int m_263179_() {
        return 36 + 2 * data.length();
    }

    /** The raw string. */
    @Override
    public String m_7916_() {
        return data;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitString(this);
    }

    /**
     * Skips the visitor, unlike the game's StringTag, which passes it the string.
     */
    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof StringTag s && data.equals(s.data));
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return TagTypes.quote(data);
    }
}
