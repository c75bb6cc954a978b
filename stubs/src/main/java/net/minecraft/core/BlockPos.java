// Stand-in for Minecraft's net.minecraft.core.BlockPos, written for SkullLIB from the mod's calls.
// The integer position of a block: neighbours and offsets, its packed long form, box iteration, its centre point
// and a mutable variant.
package net.minecraft.core;

import java.util.Comparator;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import net.minecraft.world.phys.AABB;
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

    /** The block containing the point. */
    public static BlockPos m_274446_(Position pos) {
        return m_274561_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    /** Packs a position into a long (see asLong). */
    public static long m_121882_(int x, int y, int z) {
        return ((long) x & XZ_MASK) << X_SHIFT | ((long) z & XZ_MASK) << Z_SHIFT | ((long) y & Y_MASK);
    }

    /** The x of a packed position. */
    public static int m_121983_(long packed) {
        return (int) (packed << (64 - X_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
    }

    /** The y of a packed position. */
    public static int m_122008_(long packed) {
        return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
    }

    /** The z of a packed position. */
    public static int m_122015_(long packed) {
        return (int) (packed << (64 - Z_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos(m_121983_(packed), m_122008_(packed), m_122015_(packed));
    }

    /** Every block position in the box from (x1, y1, z1) to (x2, y2, z2), ends included, x fastest. */
    public static Stream<BlockPos> m_121886_(int x1, int y1, int z1, int x2, int y2, int z2) {
        int minX = Math.min(x1, x2), minY = Math.min(y1, y2), minZ = Math.min(z1, z2);
        int sizeX = Math.max(x1, x2) - minX + 1, sizeY = Math.max(y1, y2) - minY + 1, sizeZ = Math.max(z1, z2) - minZ + 1;
        long count = (long) sizeX * sizeY * sizeZ;
        return LongStream.range(0, count).mapToObj(i -> new BlockPos(minX + (int) (i % sizeX),
                minY + (int) (i / sizeX / sizeZ), minZ + (int) (i / sizeX % sizeZ)));
    }

    public static Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        return m_121886_(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    /** Every block position touched by the box (its max faces excluded). */
    public static Stream<BlockPos> m_121921_(AABB box) {
        return m_121886_((int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82289_), (int) Math.floor(box.f_82290_),
                (int) Math.floor(box.f_82291_), (int) Math.floor(box.f_82292_), (int) Math.floor(box.f_82293_));
    }

    /**
     * The nearest position (by squared distance to center, ties in search order) within horizontal and vertical
     * range of center that matches, or empty.
     */
    public static Optional<BlockPos> m_121930_(BlockPos center, int horizontal, int vertical, Predicate<BlockPos> matcher) {
        return m_121886_(center.m_123341_() - horizontal, center.m_123342_() - vertical, center.m_123343_() - horizontal,
                center.m_123341_() + horizontal, center.m_123342_() + vertical, center.m_123343_() + horizontal)
                .filter(matcher).min(Comparator.comparingDouble(pos -> pos.m_123331_(center)));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_7918_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
    }

    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    /** A mutable copy. */
    public MutableBlockPos m_122032_() {
        return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_());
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

        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return m_122178_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        public MutableBlockPos m_122190_(Vec3i pos) {
            return m_122178_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        }

        /** Moves one step in a direction. */
        public MutableBlockPos m_122173_(Direction direction) {
            return m_122178_(m_123341_() + direction.m_122429_(), m_123342_() + direction.m_122430_(),
                    m_123343_() + direction.m_122431_());
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(m_123341_(), m_123342_(), m_123343_());
        }

        /** The block that holds the point (x, y, z). */
        public MutableBlockPos(double x, double y, double z) {
            this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }

        /** Moves this position to height y and returns it. */
        public MutableBlockPos m_142448_(int y) {
            return m_122178_(m_123341_(), y, m_123343_());
        }
    }

    /** Every block position in the box between a and b, ends included. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return () -> m_121990_(a, b).iterator();
    }

    /** Every block position in the box from (x1, y1, z1) to (x2, y2, z2), ends included. */
    public static Iterable<BlockPos> m_121976_(int x1, int y1, int z1, int x2, int y2, int z2) {
        return () -> m_121886_(x1, y1, z1, x2, y2, z2).iterator();
    }

    /** This position moved n steps in a direction. */
    public BlockPos m_5484_(Direction direction, int n) {
        return m_7918_(direction.m_122429_() * n, direction.m_122430_() * n, direction.m_122431_() * n);
    }

    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    /** The squared distance from the block's centre to a point. */
    public double m_203193_(Position pos) {
        return m_203202_(pos.m_7096_() - 0.5, pos.m_7098_() - 0.5, pos.m_7094_() - 0.5);
    }

    /** Whether a point lies within distance of the block's centre. */
    public boolean m_203195_(Position pos, double distance) {
        return m_203193_(pos) < distance * distance;
    }
}
