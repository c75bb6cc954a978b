// Stand-in for Minecraft's net.minecraft.nbt.TagType, written for SkullLIB from the mod's calls.
// The kind of a tag: its name and how its payload is read back from the binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;

public interface TagType<T extends Tag> {
    /** Reads one payload of this kind; depth counts the enclosing lists and compounds. */
    T load(DataInput input, int depth) throws IOException;

    /** The kind's name, e.g. "COMPOUND". */
    String getName();

    static <T extends Tag> TagType<T> of(String name, Loader<T> loader) {
        return new TagType<>() {
            @Override
            public T load(DataInput input, int depth) throws IOException {
                return loader.load(input, depth);
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    interface Loader<T> {
        T load(DataInput input, int depth) throws IOException;
    }
}
