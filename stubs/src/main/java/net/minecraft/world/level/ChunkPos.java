// Stand-in for Minecraft's net.minecraft.world.level.ChunkPos, written for SkullLIB from the mod's calls.
// The x/z position of a 16x16 chunk column, and its packed long form.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    /** The chunk of a packed long (see asLong). */
    public ChunkPos(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    /** The chunk containing the block. */
    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Packs chunk coordinates into a long: x in the low 32 bits, z in the high. */
    public static long m_45589_(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }

    /** The packed chunk of a block position. */
    public static long m_151388_(BlockPos pos) {
        return m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public long m_45588_() {
        return m_45589_(f_45578_, f_45579_);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ChunkPos c && f_45578_ == c.f_45578_ && f_45579_ == c.f_45579_);
    }

    @Override
    public int hashCode() {
        return 31 * f_45578_ + f_45579_;
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }

    /** The lowest block x in the chunk. */
    public int m_45604_() {
        return f_45578_ << 4;
    }

    /** The lowest block z in the chunk. */
    public int m_45605_() {
        return f_45579_ << 4;
    }

    /** The highest block x in the chunk. */
    public int m_45608_() {
        return (f_45578_ << 4) + 15;
    }

    /** The highest block z in the chunk. */
    public int m_45609_() {
        return (f_45579_ << 4) + 15;
    }
}
