package org.mivira.skulllib.server.entity.content.misc;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Utility class for generating tree shapes using a greedy meshing algorithm. Converts active nodes of
 * a tree structure into a set of axis-aligned bounding boxes (AABBs). Also provides functionality to
 * calculate the center of mass of these shapes.
 * <p>
 * This class is a pure utility class and cannot be instantiated.
 */
public final class TreeShapeUtil {

    /**
     * Generates greedy bounding boxes representing the shape of active nodes in a tree structure.
     * Uses a 3D grid and a greedy algorithm to create AABBs that reduce the number
     * of boxes needed.
     *
     * @param activeNodes        the list of active nodes in the tree
     * @param nodeLocalPositions mapping from nodes to their local positions
     * @return a list of arrays representing the bounding boxes,
     * each array contains [centerX, centerY, centerZ, halfWidth, halfHeight, halfDepth]
     */
    public static @NotNull List<float[]> calcGreedyMeshing(@NotNull List<BlockNode> activeNodes,
                                                          @NotNull Map<BlockNode, Vector3f> nodeLocalPositions) {
        // The returned list is empty when no node passes the filter in collectSolidBlocks. For an
        // empty list, calcCenterOfMass returns the origin.
        var boxes = new ArrayList<float[]>();
        var solidBlocks = collectSolidBlocks(activeNodes, nodeLocalPositions);

        if (!solidBlocks.isEmpty()) {
            // Bounds come only from the filtered set, so grid coordinates start at zero on each
            // axis.
            Bounds bounds = calculateBounds(solidBlocks);
            // sizeXY is the stride of one z layer. Example: sizeX 4 and sizeY 3 give 12, so cell
            // (1, 2, 3) maps to 1 + 2*4 + 3*12 = 45.
            int sizeXY = bounds.sizeX * bounds.sizeY;
            BitSet grid = createGrid(solidBlocks, bounds, sizeXY);
            // Both bit sets cover every cell of the bounding box. Their size grows with the
            // product of the three spans, not with the number of blocks.
            BitSet visited = new BitSet(bounds.sizeX * bounds.sizeY * bounds.sizeZ);

            // The scan runs with x outermost and z innermost. A box started here can reach cells
            // the scan has not visited yet, so the visited check below is what keeps boxes from
            // overlapping.
            for (int x = 0; x < bounds.sizeX; x++) {
                for (int y = 0; y < bounds.sizeY; y++) {
                    for (int z = 0; z < bounds.sizeZ; z++) {
                        int index = getGridIndex(x, y, z, bounds.sizeX, sizeXY);
                        // Skip empty cells and cells already covered by an earlier box.
                        if (!grid.get(index) || visited.get(index)) continue;

                        var dims = expandDimensions(x, y, z, bounds, sizeXY, grid, visited);
                        // This must run before the scan moves on. Otherwise a later start cell
                        // inside this box would emit a second, overlapping box.
                        markVisited(x, y, z, dims, bounds.sizeX, sizeXY, visited);
                        // Box centers are in the same local space as nodeLocalPositions, shifted
                        // back by the bounds minimum.
                        boxes.add(createBoxData(bounds.minX, bounds.minY, bounds.minZ, x, y, z, dims));
                    }
                }
            }

            // Capping runs last, so only the smallest boxes are lost. The kept boxes end up
            // ordered by volume, largest first.
            limitBoxes(boxes);
        }

        return boxes;
    }

    /**
     * Calculates the center of mass for a set of bounding boxes.
     * <p>
     * Uses volume-weighted averaging to determine the centroid position of all boxes.
     *
     * @param greedyBoxes the list of bounding boxes from {@link #calcGreedyMeshing}
     * @return the center of mass position as a Vector3f
     */
    public static @NotNull Vector3f calcCenterOfMass(@NotNull List<float[]> greedyBoxes) {
        var com = new Vector3f(0, 0, 0);
        float totalMass = 0;

        for (var boxData : greedyBoxes) {
            // Stored values are half extents, so each is doubled to get the full size. Example:
            // half extents 1.5, 0.5, 0.5 give volume 3 * 1 * 1 = 3.
            float volume = boxData[3] * 2 * (boxData[4] * 2) * (boxData[5] * 2);
            com.x += boxData[0] * volume;
            com.y += boxData[1] * volume;
            com.z += boxData[2] * volume;
            totalMass += volume;
        }

        // With an empty list totalMass stays 0, and the result is (0, 0, 0) rather than a division
        // by zero.
        if (totalMass > 0) com.scale(1.0f / totalMass);
        return com;
    }

    /**
     * Collects all solid blocks from the active nodes into a set of block positions.
     * <p>
     * Only considers nodes with state tagged as log blocks.
     *
     * @param activeNodes        the list of active nodes to process
     * @param nodeLocalPositions mapping from nodes to their local positions
     * @return a set of BlockPos representing all solid (log) blocks
     */
    private static @NotNull Set<BlockPos> collectSolidBlocks(@NotNull List<BlockNode> activeNodes,
                                                             @NotNull Map<BlockNode, Vector3f> nodeLocalPositions) {
        var solidBlocks = new HashSet<BlockPos>();

        for (BlockNode node : activeNodes) {
            // Only nodes whose state passes this tag check contribute cells.
            if (!node.getState().m_204336_(BlockTags.f_13106_)) continue;
            // Nodes without a mapped position are skipped.
            var pos = nodeLocalPositions.get(node);
            // Positions are rounded to the nearest whole cell. Two nodes that round to the same
            // cell collapse into one entry of the set.
            if (pos != null) solidBlocks.add(new BlockPos(Math.round(pos.x), Math.round(pos.y), Math.round(pos.z)));
        }

        return solidBlocks;
    }

    /**
     * Calculates the minimum bounding box that contains all solid blocks.
     * <p>
     * Determines the min/max coordinates and dimensions of the bounding box.
     *
     * @param solidBlocks the set of block positions to bound
     * @return a Bounds object containing min coordinates and dimensions
     */
    @Contract("_ -> new")
    private static @NotNull Bounds calculateBounds(@NotNull Set<BlockPos> solidBlocks) {
        // Starting at the extreme ints lets the first position set both min and max. The caller
        // passes only a non-empty set, so the starting values never survive.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        for (var pos : solidBlocks) {
            minX = Math.min(minX, pos.m_123341_());
            minY = Math.min(minY, pos.m_123342_());
            minZ = Math.min(minZ, pos.m_123343_());
            maxX = Math.max(maxX, pos.m_123341_());
            maxY = Math.max(maxY, pos.m_123342_());
            maxZ = Math.max(maxZ, pos.m_123343_());
        }

        // Sizes are inclusive spans. Example: min 3 and max 5 give size 3.
        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;

        return new Bounds(minX, minY, minZ, sizeX, sizeY, sizeZ);
    }

    /**
     * Creates a 3D bitset grid representing solid blocks within the bounding box.
     *
     * @param solidBlocks the set of block positions to include
     * @param bounds      the bounding box containing all solid blocks
     * @param sizeXY      the product of x and y dimensions for indexing
     * @return a BitSet with bits set for each solid block position
     */
    private static @NotNull BitSet createGrid(@NotNull Set<BlockPos> solidBlocks, @NotNull Bounds bounds, int sizeXY) {
        BitSet grid = new BitSet(bounds.sizeX * bounds.sizeY * bounds.sizeZ);
        for (BlockPos pos : solidBlocks) {
            // Shift into grid space so each coordinate lies in 0..size-1.
            int x = pos.m_123341_() - bounds.minX;
            int y = pos.m_123342_() - bounds.minY;
            int z = pos.m_123343_() - bounds.minZ;
            grid.set(getGridIndex(x, y, z, bounds.sizeX, sizeXY));
        }
        return grid;
    }

    /**
     * Expands a region in the grid to find the largest possible box that can be formed.
     * Expands first along the width, then height, and finally depth.
     *
     * @param startX   starting x position
     * @param startY   starting y position
     * @param startZ   starting z position
     * @param bounds   the bounding box of the entire grid
     * @param sizeXY   the product of x and y dimensions for indexing
     * @param grid     the grid of solid blocks
     * @param visited  the grid of already processed positions
     * @return Dimensions object with the width, height and depth of the expanded box
     */
    @Contract("_, _, _, _, _, _, _ -> new")
    private static @NotNull Dimensions expandDimensions(int startX, int startY, int startZ, @NotNull Bounds bounds,
                                                        int sizeXY, @NotNull BitSet grid, @NotNull BitSet visited) {
        // Width is fixed first, then height over that width, then depth over that width and
        // height. An earlier axis is never shrunk to let a later one grow, so the result is the
        // box found in this order, not always the largest box through the start cell.
        int w = 1;
        // The start cell is already known to be valid, so each dimension starts at 1 and only the
        // next cell is tested.
        while (startX + w < bounds.sizeX) {
            if (!isCellValid(startX + w, startY, startZ, bounds.sizeX, sizeXY, grid, visited)) break;
            w++;
        }

        int h = 1;
        while (startY + h < bounds.sizeY) {
            // A new row joins only if all w cells in it are solid and unvisited.
            if (!canExpandHeight(startX, startY + h, startZ, w, bounds.sizeX, sizeXY, grid, visited)) break;
            h++;
        }

        int d = 1;
        while (startZ + d < bounds.sizeZ) {
            // A new layer joins only if the full w by h slab is solid and unvisited.
            if (!canExpandDepth(startX, startY, startZ + d, w, h, bounds.sizeX, sizeXY, grid, visited)) break;
            d++;
        }

        return new Dimensions(w, h, d);
    }

    /**
     * Checks if expanding the height dimension is possible for the given width.
     *
     * @param startX  starting x position
     * @param y       current y position to check
     * @param startZ  starting z position
     * @param w       width dimension to check
     * @param sizeX   maximum x dimension
     * @param sizeXY  the product of x and y dimensions for indexing
     * @param grid    the grid of solid blocks
     * @param visited the grid of already processed positions
     * @return true if the height can be expanded
     */
    private static boolean canExpandHeight(int startX, int y, int startZ, int w, int sizeX,
                                           int sizeXY, @NotNull BitSet grid, @NotNull BitSet visited) {
        for (int dx = 0; dx < w; dx++) {
            if (!isCellValid(startX + dx, y, startZ, sizeX, sizeXY, grid, visited)) return false;
        }
        return true;
    }

    /**
     * Checks if expanding the depth dimension is possible for the given width and height.
     *
     * @param startX  starting x position
     * @param startY  starting y position
     * @param z       current z position to check
     * @param w       width dimension to check
     * @param h       height dimension to check
     * @param sizeX   maximum x dimension
     * @param sizeXY  the product of x and y dimensions for indexing
     * @param grid    the grid of solid blocks
     * @param visited the grid of already processed positions
     * @return true if the depth can be expanded
     */
    private static boolean canExpandDepth(int startX, int startY, int z, int w, int h, int sizeX,
                                          int sizeXY, @NotNull BitSet grid, @NotNull BitSet visited) {
        for (int dx = 0; dx < w; dx++) {
            for (int dy = 0; dy < h; dy++) {
                if (!isCellValid(startX + dx, startY + dy, z, sizeX, sizeXY, grid, visited)) return false;
            }
        }
        return true;
    }

    /**
     * Marks all cells in a created box as visited in the visited grid.
     *
     * @param startX  starting x position of the box
     * @param startY  starting y position of the box
     * @param startZ  starting z position of the box
     * @param dims    dimensions of the box
     * @param sizeX   maximum x dimension
     * @param sizeXY  the product of x and y dimensions for indexing
     * @param visited the grid of already processed positions
     */
    private static void markVisited(int startX, int startY, int startZ, @NotNull Dimensions dims, int sizeX,
                                    int sizeXY, @NotNull BitSet visited) {
        for (int dx = 0; dx < dims.w; dx++) {
            for (int dy = 0; dy < dims.h; dy++) {
                for (int dz = 0; dz < dims.d; dz++) {
                    visited.set(getGridIndex(startX + dx, startY + dy, startZ + dz, sizeX, sizeXY));
                }
            }
        }
    }

    /**
     * Creates a float array containing box data from grid coordinates and dimensions.
     *
     * @param minX minimum x position in world coordinates
     * @param minY minimum y position in world coordinates
     * @param minZ minimum z position in world coordinates
     * @param x    x position in grid coordinates
     * @param y    y position in grid coordinates
     * @param z    z position in grid coordinates
     * @param dims dimensions of the box
     * @return an array containing [centerX, centerY, centerZ, halfWidth, halfHeight, halfDepth]
     */
    @Contract(value = "_, _, _, _, _, _, _ -> new", pure = true)
    private static float @NotNull [] createBoxData(int minX, int minY, int minZ, int x, int y, int z,
                                                   @NotNull Dimensions dims) {
        // Each cell is centered on its integer coordinate, so a box reaches 0.5 past its outer
        // cell centers. Example: minX 10, x 2, w 3 give center 10 + 2 + 1.5 - 0.5 = 13.0 and half
        // width 1.5, covering 11.5 to 14.5.
        return new float[]{
                minX + x + dims.w / 2f - 0.5f,
                minY + y + dims.h / 2f - 0.5f,
                minZ + z + dims.d / 2f - 0.5f,
                dims.w / 2f,
                dims.h / 2f,
                dims.d / 2f
        };
    }

    /**
     * Limits the number of boxes to a maximum of 64 by keeping the largest boxes.
     * <p>
     * Sorts boxes by volume in descending order.
     *
     * @param boxes the list of boxes to process
     */
    private static void limitBoxes(@NotNull List<float[]> boxes) {
        // At most 64 boxes are kept. The rest are discarded, not merged into the kept ones.
        if (boxes.size() > 64) {
            // The key is the product of half extents, one eighth of the volume, which gives the
            // same order. The sort is descending and stable, so equal volumes keep scan order.
            boxes.sort((a, b) -> Float.compare(
                    b[3] * b[4] * b[5],
                    a[3] * a[4] * a[5]
            ));
            // Clearing the sublist view removes the tail from the list in place.
            boxes.subList(64, boxes.size()).clear();
        }
    }

    /**
     * Checks if a grid cell contains a solid block that hasn't been visited yet.
     *
     * @param x       x position in grid coordinates
     * @param y       y position in grid coordinates
     * @param z       z position in grid coordinates
     * @param sizeX   maximum x dimension
     * @param sizeXY  the product of x and y dimensions for indexing
     * @param grid    the grid of solid blocks
     * @param visited the grid of already processed positions
     * @return true if the cell contains an unvisited solid block
     */
    private static boolean isCellValid(int x, int y, int z, int sizeX, int sizeXY,
                                       @NotNull BitSet grid, @NotNull BitSet visited) {
        int idx = getGridIndex(x, y, z, sizeX, sizeXY);
        return grid.get(idx) && !visited.get(idx);
    }

    /**
     * Converts 3D grid coordinates to a linear index for the BitSet.
     *
     * @param x      x position in grid coordinates
     * @param y      y position in grid coordinates
     * @param z      z position in grid coordinates
     * @param sizeX  maximum x dimension
     * @param sizeXY the product of x and y dimensions
     * @return the linear index in the BitSet
     */
    @Contract(pure = true)
    private static int getGridIndex(int x, int y, int z, int sizeX, int sizeXY) {
        // x varies fastest, then y, then z. Coordinates outside the bounds would map distinct
        // cells onto the same index.
        return x + y * sizeX + z * sizeXY;
    }

    /**
     * This throws even when the constructor is reached through reflection.
     */
    private TreeShapeUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Record representing the dimensions of a box.
     *
     * @param w width in blocks
     * @param h height in blocks
     * @param d depth in blocks
     */
    private static record Dimensions(int w, int h, int d) {

    }

    /**
     * Record representing the bounding box of all solid blocks.
     *
     * @param minX min x coordinate
     * @param minY min y coordinate
     * @param minZ min z coordinate
     * @param sizeX size in x dimension
     * @param sizeY size in y dimension
     * @param sizeZ size in z dimension
     */
    private static record Bounds(int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ) {

    }
}
