// Stand-in for Minecraft's net.minecraft.core.BlockPos, written for SkullLIB from the mod's calls.
// The integer position of a block, with its packed long form, its centre point and a mutable variant.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1L;
    private static final long Y_MASK = (1L << Y_BITS) - 1L;
    private static final int Z_SHIFT = Y_BITS;
    private static final int X_SHIFT = Y_BITS + XZ_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block containing the point: each coordinate floored. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Packs the position into a long: 26 bits x, 26 bits z, 12 bits y (two's complement each). */
    public long m_121878_() {
        return ((long) m_123341_() & XZ_MASK) << X_SHIFT
                | ((long) m_123343_() & XZ_MASK) << Z_SHIFT
                | ((long) m_123342_() & Y_MASK);
    }

    /** The centre of the block, (x + 0.5, y + 0.5, z + 0.5). */
    public Vec3 m_252807_() {
        return new Vec3(m_123341_() + 0.5D, m_123342_() + 0.5D, m_123343_() + 0.5D);
    }

    /** This position as an immutable BlockPos (itself, unless mutable). */
    public BlockPos m_7949_() {
        return this;
    }

    /** A block position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        /** Moves this position to (x, y, z) and returns it. */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            setCoordinates(x, y, z);
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(m_123341_(), m_123342_(), m_123343_());
        }
    }
}
