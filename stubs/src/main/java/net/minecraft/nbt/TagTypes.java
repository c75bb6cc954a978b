// Stand-in for Minecraft's net.minecraft.nbt.TagTypes, written for SkullLIB for the stand-in's own NBT reading.
// Maps a type id to the kind of tag it names.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;

final class TagTypes {
    static final int MAX_DEPTH = 512;

    private TagTypes() {
    }

    static TagType<?> getType(int id) {
        return switch (id) {
            case Tag.TAG_END -> EndTag.TYPE;
            case Tag.TAG_BYTE -> ByteTag.TYPE;
            case Tag.TAG_SHORT -> ShortTag.TYPE;
            case Tag.TAG_INT -> IntTag.TYPE;
            case Tag.TAG_LONG -> LongTag.TYPE;
            case Tag.TAG_FLOAT -> FloatTag.TYPE;
            case Tag.TAG_DOUBLE -> DoubleTag.TYPE;
            case Tag.TAG_BYTE_ARRAY -> ByteArrayTag.TYPE;
            case Tag.TAG_STRING -> StringTag.TYPE;
            case Tag.TAG_LIST -> ListTag.TYPE;
            case Tag.TAG_COMPOUND -> CompoundTag.TYPE;
            case Tag.TAG_INT_ARRAY -> IntArrayTag.TYPE;
            case Tag.TAG_LONG_ARRAY -> LongArrayTag.TYPE;
            default -> throw new IllegalArgumentException("Unknown NBT tag id " + id);
        };
    }

    /** Reads a payload of the given kind, refusing nesting deeper than MAX_DEPTH. */
    static Tag read(int id, DataInput input, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        return getType(id).load(input, depth);
    }

    /** Quotes a string for SNBT, escaping quotes and backslashes. */
    static String quote(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
