// Stand-in for Minecraft's net.minecraft.nbt.StreamTagVisitor, written for SkullLIB from the mod's calls.
// A visitor fed a tag as a stream of values; the stand-in offers it nothing and only keeps the result kinds.
package net.minecraft.nbt;

public interface StreamTagVisitor {
    /** What the visitor wants after a value: go on, stop this container, or stop entirely. */
    enum ValueResult {
        CONTINUE,
        BREAK,
        HALT
    }
}
