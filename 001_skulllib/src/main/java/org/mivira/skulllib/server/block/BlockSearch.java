/*
 * Collects block positions near a center that pass a predicate, in three ways: a hash of
 * cube-shaped cells, an octree whose nodes split into eight when full, and a direct scan of a
 * coarse grid. The two index structures are filled by repeated insert calls and then queried, and
 * no method here removes entries. The static search holds no state and builds fresh positions on
 * each call.
 */
package org.mivira.skulllib.server.block;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

public class BlockSearch {

    /**
     * Buckets positions by the cellSize-sided cube they fall in, so a query visits only the cells
     * that overlap the search cube.
     */
    public static final class SpatialHash {
        private final Int2ObjectMap<List<BlockPos>> buckets = new Int2ObjectOpenHashMap<>();
        private final int cellSize;

        public SpatialHash(int cellSize) {
            this.cellSize = cellSize;
        }

        // Packs the cell coordinates into one int: 16 bits for x, 8 bits each for y and z.
        private int packKey(int x, int y, int z) {
            // floorDiv rounds toward negative infinity, so with cellSize 16 the coordinate -1
            // lands in cell -1, not in cell 0 as plain division would give.
            int ix = Math.floorDiv(x, cellSize);
            int iy = Math.floorDiv(y, cellSize);
            int iz = Math.floorDiv(z, cellSize);
            // Masking keeps a negative index inside its own field: x cell -1 becomes 0xFFFF
            // shifted to 0xFFFF0000, with no bits reaching the y or z fields.
            return ((ix & 0xFFFF) << 16) | ((iy & 0xFF) << 8) | (iz & 0xFF);
        }

        /**
         * Duplicates are not checked, so inserting the same position twice stores it twice and a
         * matching query returns it twice.
         */
        public void insert(@NotNull BlockPos pos) {
            int key = packKey(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            buckets.computeIfAbsent(key, k -> new ArrayList<>()).add(pos);
        }

        /**
         * Scans every cell overlapping the cube that bounds the sphere, then keeps the candidates
         * that pass the distance bound and the filter, in bucket order.
         */
        public @NotNull List<BlockPos> querySphere(@NotNull BlockPos center, int radius, @NotNull Predicate<BlockPos> filter) {
            List<BlockPos> result = new ArrayList<>();
            int minX = center.m_123341_() - radius, maxX = center.m_123341_() + radius;
            int minY = center.m_123342_() - radius, maxY = center.m_123342_() + radius;
            int minZ = center.m_123343_() - radius, maxZ = center.m_123343_() + radius;

            // Start at the cell boundaries so that every overlapped cell is visited.
            for (int x = Math.floorDiv(minX, cellSize) * cellSize; x <= maxX; x += cellSize) {
                // Example: with cellSize 16 and minY -5, y starts at -16, the lower edge of the
                // cell holding -5.
                for (int y = Math.floorDiv(minY, cellSize) * cellSize; y <= maxY; y += cellSize) {
                    for (int z = Math.floorDiv(minZ, cellSize) * cellSize; z <= maxZ; z += cellSize) {
                        int key = packKey(x, y, z);
                        if (buckets.containsKey(key)) {
                            for (BlockPos candidate : buckets.get(key)) {
                                // The m_123331_ value is compared with radius * radius (9 for
                                // radius 3), and because of && the filter runs only for candidates
                                // within that bound.
                                if (candidate.m_123331_(center) <= radius * radius && filter.test(candidate)) {
                                    result.add(candidate);
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * A node stores up to capacity positions itself before splitting, and those points stay put
     * afterwards, so inner nodes hold points as well as leaves.
     */
    public static class OctreeNode {
        private final AABB bounds;
        private final int capacity;
        private final List<BlockPos> points;
        private OctreeNode[] children;

        public OctreeNode(@NotNull AABB bounds, int capacity) {
            this.bounds = bounds;
            this.capacity = capacity;
            this.points = new ArrayList<>();
        }

        /**
         * Returns false when the bounds test on the coordinates fails, and true once this node or
         * some descendant stores the position.
         */
        public boolean insert(@NotNull BlockPos pos) {
            if (!bounds.m_82393_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())) return false;

            // With capacity 4, the first four accepted positions stay in this node and the fifth
            // sends the node down the subdivision path.
            if (points.size() < capacity) {
                return points.add(pos);
            }

            // Children are made once, on the first overflow; later overflows reuse them.
            if (children == null) subdivide();

            // Children are tried in index order, so a point that more than one octant accepts goes
            // to the lowest index.
            for (OctreeNode child : children) {
                if (child.insert(pos)) return true;
            }
            return false;
        }

        /**
         * Skips the whole subtree when bounds fails the m_82381_ test against range. Otherwise it
         * checks this node's own points against range and filter, then recurses. Matches are
         * appended to the caller's out list, which is never cleared.
         */
        public void queryRange(AABB range, List<BlockPos> out, Predicate<BlockPos> filter) {
            if (!bounds.m_82381_(range)) return;

            for (BlockPos p : points) {
                if (range.m_82393_(p.m_123341_(), p.m_123342_(), p.m_123343_()) && filter.test(p)) {
                    out.add(p);
                }
            }

            if (children == null) return;

            for (OctreeNode child : children) {
                child.queryRange(range, out, filter);
            }
        }

        /**
         * Splits bounds at the midpoint of each axis, so x bounds 0 to 16 give halves 0 to 8 and 8
         * to 16. In the child index, bit 0 picks the upper x half, bit 1 the upper y half and bit
         * 2 the upper z half.
         */
        private void subdivide() {
            children = new OctreeNode[8];
            double midX = (bounds.f_82288_ + bounds.f_82291_) / 2, midY = (bounds.f_82289_ + bounds.f_82292_) / 2, midZ = (bounds.f_82290_ + bounds.f_82293_) / 2;

            children[0] = new OctreeNode(new AABB(bounds.f_82288_, bounds.f_82289_, bounds.f_82290_, midX, midY, midZ), capacity);
            children[1] = new OctreeNode(new AABB(midX, bounds.f_82289_, bounds.f_82290_, bounds.f_82291_, midY, midZ), capacity);
            children[2] = new OctreeNode(new AABB(bounds.f_82288_, midY, bounds.f_82290_, midX, bounds.f_82292_, midZ), capacity);
            children[3] = new OctreeNode(new AABB(midX, midY, bounds.f_82290_, bounds.f_82291_, bounds.f_82292_, midZ), capacity);
            children[4] = new OctreeNode(new AABB(bounds.f_82288_, bounds.f_82289_, midZ, midX, midY, bounds.f_82293_), capacity);
            children[5] = new OctreeNode(new AABB(midX, bounds.f_82289_, midZ, bounds.f_82291_, midY, bounds.f_82293_), capacity);
            children[6] = new OctreeNode(new AABB(bounds.f_82288_, midY, midZ, midX, bounds.f_82292_, bounds.f_82293_), capacity);
            children[7] = new OctreeNode(new AABB(midX, midY, midZ, bounds.f_82291_, bounds.f_82292_, bounds.f_82293_), capacity);
        }
    }
    /**
     * Tests a sparse grid rather than every block: with radius 5 and step 4, each axis tries
     * offsets -5, -1 and 3, which gives 27 positions. Each match is a new BlockPos, so results can
     * be kept.
     */
    public static @NotNull List<BlockPos> search(Level level, @NotNull BlockPos center, int radius, @NotNull Predicate<BlockPos> filter) {
        List<BlockPos> result = new ArrayList<>();
        int step = 4;

        for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x += step) {
            for (int y = center.m_123342_() - radius; y <= center.m_123342_() + radius; y += step) {
                for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z += step) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (filter.test(pos)) {
                        result.add(pos);
                    }
                }
            }
        }
        return result;
    }
}
