// Stand-in for Minecraft's net.minecraft.nbt.Tag, written for SkullLIB from the mod's calls.
// One NBT value. Each kind has a type id (the TAG_ constants) and writes its payload in a simple binary form.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    /** Matches any of the numeric ids (byte through double) in contains checks. */
    int TAG_ANY_NUMERIC = 99;

    /** Writes this tag's payload (without its id). */
    void m_6434_(DataOutput output) throws IOException;

    /** The type id, one of the TAG_ constants. */
    byte m_7060_();

    TagType<?> m_6458_();

    /** A deep copy. */
    Tag m_6426_();

    /** An estimate of the memory this tag takes, in bytes. */
    int m_263179_();

    /** The value as text: the raw string for string tags, the SNBT form for the rest. */
    default String m_7916_() {
        return toString();
    }

    void m_142327_(TagVisitor visitor);

    StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor);

    /** Offers this tag to the visitor as the root of a stream. */
    default void m_197573_(StreamTagVisitor visitor) {
        m_196533_(visitor);
    }
}
