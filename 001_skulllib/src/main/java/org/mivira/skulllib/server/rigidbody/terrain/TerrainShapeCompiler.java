/*
 * Builds a single physics compound collider from a block snapshot. One pass over the cache's local
 * grid visits each cell. Cells holding the shared full-block array are grown greedily into the
 * largest cuboid, along X then Y then Z, and emitted as one box. Other cells get one box per
 * precomputed sub-box. A visited grid shared by the pass and the mesher keeps any cell from being
 * covered twice, box shapes are pooled by half extents, and one transform is reset at the start
 * and reused with only its origin changing.
 */
package org.mivira.skulllib.server.rigidbody.terrain;

import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.CompoundShape;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import javax.vecmath.Vector3f;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.math.transform.RigidTransform;

/**
 * Converts a {@link TerrainCache} into a {@link CompoundShape} covering the
 * cached region.
 *
 * <p>Iterates every block in the cache. Blocks whose precomputed boxes are
 * {@link TerrainCache#FULL_BLOCK_AABB} are meshed into the largest possible cuboid
 * before being turned into a single box collider. Blocks with partial geometry
 * get one collider per sub-box; blocks without geometry are skipped.</p>
 *
 * <hr>
 * You do not instantiate this directly. To build a {@link CompoundShape}, invoke
 * the static method {@link #compile(TerrainCache)}.
 *
 * @see TerrainCache
 * @see CompoundShape
 */
public final class TerrainShapeCompiler {
    /**
     * Collects every emitted child and is returned unchanged by build.
     */
    private final CompoundShape result;
    /**
     * Reset once per build; after that only its origin is overwritten, once for each child.
     */
    private final RigidTransform transform;

    /**
     * Pools box shapes by half extents, so colliders of equal size share one BoxShape instance.
     */
    private final Object2ObjectOpenHashMap<BoxKey, BoxShape> boxCache;
    private final BoxKey lookupKey;

    /**
     * Builds the compound collider for every block in the supplied cache.
     *
     * @param terrainCache the snapshot of the region to compile
     * @return a freshly allocated {@link CompoundShape} instance containing one
     *         child per emitted collider
     */
    @NotNull
    public static CompoundShape compile(@NotNull TerrainCache terrainCache) {
        // A fresh compiler for each call keeps the result, the shape pool and the transform from
        // carrying over between compiles.
        return new TerrainShapeCompiler().build(terrainCache);
    }

    @NotNull
    private CompoundShape build(@NotNull TerrainCache terrainCache) {
        this.transform.setIdentity();
        int sizeX = terrainCache.sizeX();
        int sizeY = terrainCache.sizeY();
        int sizeZ = terrainCache.sizeZ();

        int minX = terrainCache.minBlockX();
        int minY = terrainCache.minBlockY();
        int minZ = terrainCache.minBlockZ();

        // Indexed by local offsets from the cache minimum, not by world coordinates.
        boolean[][][] visited = new boolean[sizeX][sizeY][sizeZ];

        for (int x = 0; x < sizeX; ++x)
            for (int y = 0; y < sizeY; ++y)
                for (int z = 0; z < sizeZ; ++z) {
                    // Skips cells already covered by a cuboid that was meshed from an earlier
                    // cell.
                    if (visited[x][y][z])
                        continue;

                    BlockPos pos = new BlockPos(minX + x, minY + y, minZ + z);
                    AABB[] aabbs = terrainCache.getPrecomputedAABBs(pos);

                    // A null or empty box list adds no collider, but the else branch still marks
                    // the cell.
                    if (aabbs != null && aabbs.length > 0) {
                        // This is a reference comparison: only the cache's shared full-block array
                        // starts meshing, and a separate array with equal content takes the
                        // per-box path instead.
                        final boolean isOneFullBlock = aabbs == TerrainCache.FULL_BLOCK_AABB;

                        if (isOneFullBlock)
                            meshFullBlocks(terrainCache, visited, sizeX, sizeY, sizeZ, x, y, z, minX, minY, minZ);
                        else {
                            // Partial cells mark only themselves, because they never merge with
                            // neighbours.
                            visited[x][y][z] = true;
                            for (int i = 0; i < aabbs.length; ++i) {
                                addCollider(minX + x, minY + y, minZ + z, aabbs[i]);
                            }
                        }
                    } else
                        visited[x][y][z] = true;

                }

        return this.result;
    }

    private void meshFullBlocks(@NotNull TerrainCache terrainCache, boolean @NotNull [] @NotNull [] @NotNull [] visited,
                                int sizeX, int sizeY, int sizeZ, int startX, int startY, int startZ, int minX, int minY,
                                int minZ) {
        int endX = startX;
        int endY = startY;
        int endZ = startZ;

        // Extend X axis
        boolean canExpandX = true;
        while (canExpandX) {
            // X growth stops at the grid edge, at an already covered cell, or at the first cell
            // that is not the full-block array.
            if (endX + 1 >= sizeX || visited[endX + 1][startY][startZ]) {
                canExpandX = false;
                continue;
            }

            AABB[] neighbour = terrainCache.getPrecomputedAABBs(new BlockPos(minX + endX + 1, minY + startY, minZ + startZ));
            if (neighbour == TerrainCache.FULL_BLOCK_AABB)
                endX++;
            else
                canExpandX = false;
        }

        // Extend Y axis
        boolean canExpandY = true;
        while (canExpandY) {
            if (endY + 1 >= sizeY) {
                canExpandY = false;
                continue;
            }

            boolean allValid = true;

            // Y growth checks only the row at startZ across the whole X span found so far, and
            // accepts the row only if every cell is both free and full.
            for (int checkX = startX; checkX <= endX; ++checkX) {
                if (visited[checkX][endY + 1][startZ])
                    allValid = false;
                else {
                    AABB[] neighbour = terrainCache.getPrecomputedAABBs(new BlockPos(minX + checkX, minY + endY + 1, minZ + startZ));
                    if (neighbour != TerrainCache.FULL_BLOCK_AABB)
                        allValid = false;
                }
            }

            if (allValid)
                endY++;
            else
                canExpandY = false;
        }

        // Extend Z axis
        boolean canExpandZ = true;
        while (canExpandZ) {
            if (endZ + 1 >= sizeZ) {
                canExpandZ = false;
                continue;
            }

            boolean planeValid = true;

            // Z growth needs the whole X-by-Y plane at endZ + 1 to be free and full. For example,
            // take full cells at local x 0..2, y 0, z 0..1 with no full cells above: X reaches 2,
            // Y stays at 0 and Z reaches 1.
            for (int checkX = startX; checkX <= endX; ++checkX) {
                for (int checkY = startY; checkY <= endY; ++checkY) {
                    if (visited[checkX][checkY][endZ + 1])
                        planeValid = false;
                    else {
                        AABB[] neighbour = terrainCache.getPrecomputedAABBs(new BlockPos(minX + checkX, minY + checkY, minZ + endZ + 1));
                        if (neighbour != TerrainCache.FULL_BLOCK_AABB)
                            planeValid = false;
                    }
                }
            }

            if (planeValid)
                endZ++;
            else
                canExpandZ = false;
        }

        // Mark visited
        for (int x = startX; x <= endX; ++x)
            for (int y = startY; y <= endY; ++y)
                for (int z = startZ; z <= endZ; ++z)
                    visited[x][y][z] = true;

        // Half extents come from the cell counts; in the example above they are 1.5, 0.5 and 1.0.
        float extX = (endX - startX + 1) * 0.5f;
        float extY = (endY - startY + 1) * 0.5f;
        float extZ = (endZ - startZ + 1) * 0.5f;

        // The center is the cuboid's world minimum plus its half extent, which gives minX + 1.5,
        // minY + 0.5 and minZ + 1.0 in the example.
        float centerX = minX + startX + extX;
        float centerY = minY + startY + extY;
        float centerZ = minZ + startZ + extZ;

        this.addMeshedCollider(extX, extY, extZ, centerX, centerY, centerZ);
    }

    private void addMeshedCollider(float extX, float extY, float extZ, float centerX, float centerY, float centerZ) {
        BoxShape box = this.getOrCreateShape(extX, extY, extZ);
        this.transform.origin.set(centerX, centerY, centerZ);
        this.result.addChildShape(this.transform, box);
    }

    private void addCollider(int blockX, int blockY, int blockZ, @NotNull AABB aabb) {
        // Each half extent is half the difference between the box's two bounds on that axis, for
        // example f_82291_ minus f_82288_ on X.
        float extX = (float) (aabb.f_82291_ - aabb.f_82288_) * 0.5f;
        float extY = (float) (aabb.f_82292_ - aabb.f_82289_) * 0.5f;
        float extZ = (float) (aabb.f_82293_ - aabb.f_82290_) * 0.5f;

        BoxShape box = this.getOrCreateShape(extX, extY, extZ);

        // The center is the block corner plus the box's lower bound plus its half extent. With
        // f_82289_ at 0 and f_82292_ at 0.5, extY is 0.25 and centerY is blockY + 0.25.
        float centerX = (float) (blockX + aabb.f_82288_ + extX);
        float centerY = (float) (blockY + aabb.f_82289_ + extY);
        float centerZ = (float) (blockZ + aabb.f_82290_ + extZ);

        this.transform.origin.set(centerX, centerY, centerZ);
        this.result.addChildShape(this.transform, box);
    }

    @NotNull
    private BoxShape getOrCreateShape(float extX, float extY, float extZ) {
        // The shared lookup key avoids an allocation per query; only new entries get their own key
        this.lookupKey.set(extX, extY, extZ);

        // Shapes are shared only when all three extents match exactly as floats.
        BoxShape box = this.boxCache.get(this.lookupKey);

        if (box == null) {
            box = new BoxShape(new Vector3f(extX, extY, extZ));
            // The stored key is a new object because lookupKey is overwritten on every query,
            // which would alter an entry already in the map.
            this.boxCache.put(new BoxKey(extX, extY, extZ), box);
        }

        return box;
    }

    private TerrainShapeCompiler() {
        this.result = new CompoundShape();
        this.transform = new RigidTransform();

        this.boxCache = new Object2ObjectOpenHashMap<>();
        this.lookupKey = new BoxKey();
    }

    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    private static final class BoxKey {
        /**
         * The Lombok-generated equals and hashCode cover all three fields, so two keys match only
         * when every half extent is equal.
         */
        float x, y, z;

        void set(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
