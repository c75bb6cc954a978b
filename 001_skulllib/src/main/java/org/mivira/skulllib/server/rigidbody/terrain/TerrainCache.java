/*
 * Snapshots a box of world blocks into flat arrays so that later collision and fluid queries can
 * be answered without touching the level. The static build method walks every cell of the expanded
 * box once. It reads states straight from chunk sections and deduplicates them into parallel
 * palettes of state, fluid, shape and AABB arrays. For each cell it records a palette index plus
 * occlusion and fluid bits, and a second pass fills flow and height only for fluid cells. The
 * query methods turn an absolute position into box-relative coordinates, return a neutral default
 * outside the box, and otherwise index the same linear layout that build wrote.
 */
package org.mivira.skulllib.server.rigidbody.terrain;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Lombok generates fluent getters, equals, hashCode and toString. The private all-args constructor
 * takes the instance fields in declaration order, so the call at the end of build must change with
 * any reordered or added field.
 */
@Data
@Accessors(fluent = true)
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class TerrainCache implements BlockGetter {

    /**
     * Returned by getFluidFlow for cells outside the box or without fluid.
     */
    public static final Vector3f ZERO_VECTOR = new Vector3f(0f, 0f, 0f);
    /**
     * One shared array serves as the AABB entry for every state whose shape is the same instance
     * as Shapes.m_83144_, instead of a copy per state.
     */
    public static final AABB[] FULL_BLOCK_AABB = new AABB[]{new AABB(0, 0, 0, 1, 1, 1)};

    /**
     * Both are captured from the level at build time and returned by the two height overrides at
     * the bottom.
     */
    private final int levelHeight;
    private final int levelMinBuildHeight;
    /**
     * Absolute block coordinates of cell (0,0,0); queries subtract these to get box-relative
     * coordinates.
     */
    private final int minBlockX, minBlockY, minBlockZ;
    private final int sizeX, sizeY, sizeZ;
    /**
     * Equals sizeX * sizeY * sizeZ: the length of paletteIndices and, when any fluid exists, of
     * the four fluid arrays.
     */
    private final int volume;

    /**
     * One entry per cell in x-major, then y, then z order (see getLinearIndex). Each entry is read
     * back unsigned with & 0xFFFF and indexes all five palettes, which are parallel arrays sharing
     * one index.
     */
    private final short[] paletteIndices;
    private final BlockState[] statePalette;
    private final FluidState[] fluidPalette;
    private final VoxelShape[] shapePalette;
    /**
     * A null entry means no boxes, used for air states and for shapes reporting m_83281_ true.
     */
    private final AABB[][] aabbPalette;

    /**
     * One bit per cell, at bit index & 63 of word index >> 6. A bit is set only for full blocks
     * enclosed on all six sides.
     */
    private final long[] occludedBits;
    /**
     * Uses the same layout as occludedBits. The getters check this bit before reading the fluid
     * arrays, which have length zero when no cell holds fluid.
     */
    private final long[] fluidBits;

    /**
     * Indexed by linear cell index; only fluid cells are written and the rest stay 0.
     */
    private final float[] fluidFlowX;
    private final float[] fluidFlowY;
    private final float[] fluidFlowZ;
    private final float[] fluidHeight;

    /**
     * Keyed by the absolute position's m_121878_ long, not by cell index.
     */
    private final Long2ObjectOpenHashMap<BlockEntity> blockEntityCache;

    /**
     * Lets each query receive relative coordinates and return its own result type through one
     * shared helper.
     */
    @FunctionalInterface
    private interface RelativePosTransformer<T> {
        T apply(int dx, int dy, int dz);
    }

    @NotNull
    public static TerrainCache build(Level level, @NotNull AABB box, @NotNull CollisionContext ctx, double expansion) {
        // Flooring the lower and ceiling the upper values makes the cell range cover every block
        // the expanded box touches, with both ends inclusive. For example, 0.2 to 1.7 with
        // expansion 0.5 gives floor(-0.3) = -1 and ceil(2.2) = 3, which is five cells.
        int minX = (int) Math.floor(box.f_82288_ - expansion);
        int minY = (int) Math.floor(box.f_82289_ - expansion);
        int minZ = (int) Math.floor(box.f_82290_ - expansion);
        int maxX = (int) Math.ceil(box.f_82291_ + expansion);
        int maxY = (int) Math.ceil(box.f_82292_ + expansion);
        int maxZ = (int) Math.ceil(box.f_82293_ + expansion);

        // An arithmetic shift by 4 rounds toward negative infinity, so block -1 lands in chunk -1.
        // Each overlapped chunk column is fetched once, so the cell loop only does array lookups.
        int cMinX = minX >> 4, cMinZ = minZ >> 4, cMaxX = maxX >> 4, cMaxZ = maxZ >> 4;
        ChunkAccess[][] grid = new ChunkAccess[cMaxX - cMinX + 1][cMaxZ - cMinZ + 1];
        for (int cx = cMinX; cx <= cMaxX; cx++) {
            for (int cz = cMinZ; cz <= cMaxZ; cz++) {

                // A null result leaves that column's cells as air with no block entity.
                grid[cx - cMinX][cz - cMinZ] = level.m_6522_(cx, cz, ChunkStatus.f_62326_, false);
            }
        }

        int sX = maxX - minX + 1, sY = maxY - minY + 1, sZ = maxZ - minZ + 1;
        int totalVolume = sX * sY * sZ;

        short[] builtPaletteIndices = new short[totalVolume];
        // One extra word covers a remainder: a volume of 100 needs words 0 and 1, and (100 >> 6) +
        // 1 = 2.
        long[] builtOccludedBits = new long[(totalVolume >> 6) + 1];
        long[] builtFluidBits = new long[(totalVolume >> 6) + 1];

        Object2IntOpenHashMap<BlockState> stateMap =
                new Object2IntOpenHashMap<>();
        // -1 marks a state that is not yet in the palette, which the checks below rely on.
        stateMap.defaultReturnValue(-1);

        ObjectArrayList<BlockState> sPalette = new ObjectArrayList<>();
        ObjectArrayList<FluidState> fPalette = new ObjectArrayList<>();
        ObjectArrayList<VoxelShape> shPalette = new ObjectArrayList<>();
        ObjectArrayList<AABB[]> aPalette = new ObjectArrayList<>();
        Long2ObjectOpenHashMap<BlockEntity> beCache = new Long2ObjectOpenHashMap<>();
        // Collects the fluid cells so that the flow pass visits only them.
        IntArrayList fluidIndices = new IntArrayList();

        BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos();

        for (int x = 0; x < sX; x++) {
            for (int y = 0; y < sY; y++) {
                for (int z = 0; z < sZ; z++) {
                    mutPos.m_122178_(minX + x, minY + y, minZ + z);
                    // Must match getLinearIndex. With sizes 3, 4 and 5, cell (1,2,3) gives
                    // (1*4+2)*5+3 = 33.
                    int linearIndex = (x * sY + y) * sZ + z;

                    // These defaults remain whenever the chunk or section cannot be read.
                    BlockState state = Blocks.f_50016_.m_49966_();
                    FluidState fluid = Fluids.f_76191_.m_76145_();
                    BlockEntity entity = null;

                    int cx = mutPos.m_123341_() >> 4;
                    int cz = mutPos.m_123343_() >> 4;
                    // This holds for every cell of the box, since the grid spans it, and it guards
                    // the grid indexing.
                    if (cx >= cMinX && cx <= cMaxX && cz >= cMinZ && cz <= cMaxZ) {
                        ChunkAccess chunk = grid[cx - cMinX][cz - cMinZ];
                        if (chunk != null) {
                            int sectionIndex = chunk.m_151564_(mutPos.m_123342_());
                            LevelChunkSection[] sections = chunk.m_7103_();

                            // A section index outside the array leaves the cell as air.
                            if (sectionIndex >= 0 && sectionIndex < sections.length) {
                                var section = sections[sectionIndex];
                                // Sections for which m_188008_ is true are skipped without a read.
                                // The local coordinates are the low four bits of the absolute
                                // ones, which also holds for negative coordinates.
                                if (section != null && !section.m_188008_()) {
                                    int localX = mutPos.m_123341_() & 15;
                                    int localY = mutPos.m_123342_() & 15;
                                    int localZ = mutPos.m_123343_() & 15;
                                    state = section.m_62982_(localX, localY, localZ);
                                    // The fluid is derived from the state, so it is fixed per
                                    // palette entry.
                                    fluid = state.m_60819_();
                                }
                            }
                            // Fetched for any cell in a non-null chunk, even when its section was
                            // skipped.
                            entity = chunk.m_7702_(mutPos);
                        }
                    }

                    if (entity != null) beCache.put(mutPos.m_121878_(), entity);

                    int pIdx = stateMap.getInt(state);
                    VoxelShape cellShape = null;
                    if (pIdx != -1 && !state.m_60795_()) {
                        // Shapes are compared by reference, so a shape with equal geometry but a
                        // different instance still forces a new entry.
                        cellShape = state.m_60742_(level, mutPos, ctx);
                        // A state whose shape differs at this position gets its own palette entry.
                        if (cellShape != shPalette.get(pIdx)) pIdx = -1;
                    }
                    // Reached for a first-seen state or for a shape mismatch. putIfAbsent keeps
                    // the first index mapped, so a mismatch entry is appended but never found
                    // through stateMap, and later cells are always compared with the first entry.
                    if (pIdx == -1) {
                        pIdx = sPalette.size();
                        stateMap.putIfAbsent(state, pIdx);
                        sPalette.add(state);
                        fPalette.add(fluid);
                        // Air entries take Shapes.m_83040_ and null AABBs without any shape query.
                        if (state.m_60795_()) {
                            shPalette.add(Shapes.m_83040_());
                            aPalette.add(null);
                        } else {
                            // The shape is taken at the cell that created this entry and is
                            // reused for every later cell with the same state and the same shape.
                            VoxelShape shape = cellShape != null ? cellShape : state.m_60742_(level, mutPos, ctx);
                            shPalette.add(shape);

                            // A shape reporting m_83281_ gets null, one identical to
                            // Shapes.m_83144_ shares FULL_BLOCK_AABB, and any other shape copies
                            // its m_83299_ box list into a new array.
                            if (shape.m_83281_()) {
                                aPalette.add(null);
                            } else if (shape == Shapes.m_83144_()) {
                                aPalette.add(FULL_BLOCK_AABB);
                            } else {
                                List<AABB> aabbList = shape.m_83299_();
                                AABB[] aabbArray = new AABB[aabbList.size()];
                                for (int i = 0; i < aabbList.size(); i++) aabbArray[i] = aabbList.get(i);
                                aPalette.add(aabbArray);
                            }
                        }
                    }

                    // Narrowed to a short; the getters widen it with & 0xFFFF, so indices up to
                    // 65535 read back unchanged.
                    builtPaletteIndices[linearIndex] = (short) pIdx;

                    // A full block whose six neighbours are all solid-rendering is marked as occluded
                    if (!state.m_60795_()) {
                        // Only reference identity with Shapes.m_83144_ counts as a full block
                        // here.
                        VoxelShape shape = shPalette.get(pIdx);
                        if (shape == Shapes.m_83144_()) {
                            int[][] dirs = {{0, 1, 0}, {0, -1, 0}, {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}};
                            int occludedCount = 0;
                            for (int[] dir : dirs) {
                                int nx = mutPos.m_123341_() + dir[0];
                                int ny = mutPos.m_123342_() + dir[1];
                                int nz = mutPos.m_123343_() + dir[2];
                                int ncx = nx >> 4;
                                int ncz = nz >> 4;

                                // Neighbours are read from the chunk sections, not from the cache,
                                // so a cell on the box edge can count a neighbour just outside the
                                // box if it lies in a fetched chunk. A neighbour in a missing
                                // chunk or an unread section adds nothing, leaving the block
                                // unoccluded.
                                if (ncx >= cMinX && ncx <= cMaxX && ncz >= cMinZ && ncz <= cMaxZ) {
                                    ChunkAccess chunk = grid[ncx - cMinX][ncz - cMinZ];
                                    if (chunk != null) {
                                        int sectionIndex = chunk.m_151564_(ny);
                                        LevelChunkSection[] sections = chunk.m_7103_();
                                        if (sectionIndex >= 0 && sectionIndex < sections.length) {
                                            var section = sections[sectionIndex];
                                            if (section != null && !section.m_188008_()) {
                                                BlockState nState = section.m_62982_(nx & 15, ny & 15, nz & 15);
                                                // Counts a neighbour when its state reports m_60838_
                                                // true at that position, checked against the live
                                                // level.
                                                if (nState.m_60838_(level, new BlockPos(nx, ny, nz))) occludedCount++;
                                            }
                                        }
                                    }
                                }
                            }
                            // Once this bit is set, getPrecomputedAABBs returns no boxes for the
                            // cell, while getCollisionShapeCached and hasCollision still report
                            // its full shape.
                            if (occludedCount == 6) builtOccludedBits[linearIndex >> 6] |= (1L << (linearIndex & 63));
                        }
                    }

                    if (!fluid.m_76178_()) {
                        builtFluidBits[linearIndex >> 6] |= (1L << (linearIndex & 63));
                        fluidIndices.add(linearIndex);
                    }
                }
            }
        }

        // Zero-length placeholders for the no-fluid case; nothing indexes them, because no fluid
        // bit is set.
        float[] flowX = new float[0];
        float[] flowY = new float[0];
        float[] flowZ = new float[0];
        float[] fHeight = new float[0];

        if (!fluidIndices.isEmpty()) {
            flowX = new float[totalVolume];
            flowY = new float[totalVolume];
            flowZ = new float[totalVolume];
            fHeight = new float[totalVolume];
            for (int i = 0; i < fluidIndices.size(); i++) {
                int linearIndex = fluidIndices.getInt(i);

                // Inverts the linear index. With y and z sizes 4 and 5, index 33 gives z = 3, then
                // 33 / 5 = 6, so y = 6 % 4 = 2 and x = 6 / 4 = 1.
                int z = linearIndex % sZ;
                int temp = linearIndex / sZ;
                int y = temp % sY;
                int x = temp / sY;
                mutPos.m_122178_(minX + x, minY + y, minZ + z);

                int pIdx = builtPaletteIndices[linearIndex] & 0xFFFF;
                FluidState fluid = fPalette.get(pIdx);
                // Flow and height are queried against the live level at the absolute position, so
                // neighbours beyond the cache can affect them.
                Vec3 flowVec = fluid.m_76179_(level, mutPos);
                flowX[linearIndex] = (float) flowVec.f_82479_;
                flowY[linearIndex] = (float) flowVec.f_82480_;
                flowZ[linearIndex] = (float) flowVec.f_82481_;
                fHeight[linearIndex] = fluid.m_76155_(level, mutPos);
            }
        }

        return new TerrainCache(
                level.m_141928_(),
                level.m_141937_(),
                minX,
                minY,
                minZ,
                sX,
                sY,
                sZ,
                totalVolume,
                builtPaletteIndices,
                sPalette.toArray(new BlockState[0]),
                fPalette.toArray(new FluidState[0]),
                shPalette.toArray(new VoxelShape[0]),
                aPalette.toArray(new AABB[0][]),
                builtOccludedBits,
                builtFluidBits,
                flowX,
                flowY,
                flowZ,
                fHeight,
                beCache
        );
    }

    /**
     * Shifts an absolute position into box-relative coordinates before calling the query lambda.
     * Positions before the box give negative values, which isOutOfBounds rejects.
     */
    private <T> T transformCoords(
            @NotNull BlockPos pos,
            @NotNull RelativePosTransformer<T> transformer
    ) {
        return transformer.apply(
                pos.m_123341_() - minBlockX,
                pos.m_123342_() - minBlockY,
                pos.m_123343_() - minBlockZ
        );
    }

    @Contract(pure = true)
    private boolean isOutOfBounds(int dx, int dy, int dz) {
        // The upper bounds are exclusive because the sizes count cells.
        return dx < 0 || dx >= sizeX || dy < 0 || dy >= sizeY || dz < 0 || dz >= sizeZ;
    }

    @Contract(pure = true)
    private int getLinearIndex(int localX, int localY, int localZ) {
        return (localX * sizeY + localY) * sizeZ + localZ;
    }

    /**
     * Returns the palette shape computed with the context given to build. Outside the box it
     * returns Shapes.m_83040_, the same shape air entries hold.
     */
    @NotNull
    public VoxelShape getCollisionShapeCached(@NotNull BlockPos pos) {
        return transformCoords(pos, (dx, dy, dz) -> {
            if (isOutOfBounds(dx, dy, dz)) {
                return Shapes.m_83040_();
            }
            int index = getLinearIndex(dx, dy, dz);
            int paletteId = paletteIndices[index] & 0xFFFF;
            return shapePalette[paletteId];
        });
    }

    /**
     * Returns a new empty array outside the box, for occluded cells and for null palette entries.
     * Otherwise it returns the palette array itself, which is shared by every cell with that
     * entry.
     */
    @NotNull
    public AABB[] getPrecomputedAABBs(@NotNull BlockPos pos) {
        return transformCoords(pos, (dx, dy, dz) -> {
            if (isOutOfBounds(dx, dy, dz)) {
                return new AABB[0];
            }
            int index = getLinearIndex(dx, dy, dz);
            if ((occludedBits[index >> 6] & (1L << (index & 63))) != 0L) {
                return new AABB[0];
            }
            int paletteId = paletteIndices[index] & 0xFFFF;
            AABB[] aabbs = aabbPalette[paletteId];
            return aabbs != null ? aabbs : new AABB[0];
        });
    }

    /**
     * A fluid cell gets a new vector built from the three flow arrays, and every other case
     * returns ZERO_VECTOR.
     */
    @NotNull
    public Vector3f getFluidFlow(@NotNull BlockPos pos) {
        return transformCoords(pos, (dx, dy, dz) -> {
            if (isOutOfBounds(dx, dy, dz)) {
                return ZERO_VECTOR;
            }
            int index = getLinearIndex(dx, dy, dz);
            boolean hasFluid = (fluidBits[index >> 6] & (1L << (index & 63))) != 0L;
            return hasFluid
                    ? new Vector3f(fluidFlowX[index], fluidFlowY[index], fluidFlowZ[index])
                    : ZERO_VECTOR;
        });
    }

    /**
     * Returns the fluid height recorded at build time, or 0 outside the box and for cells without
     * fluid.
     */
    public float getFluidHeight(@NotNull BlockPos pos) {
        return transformCoords(pos, (dx, dy, dz) -> {
            if (isOutOfBounds(dx, dy, dz)) {
                return 0f;
            }
            int index = getLinearIndex(dx, dy, dz);
            boolean hasFluid = (fluidBits[index >> 6] & (1L << (index & 63))) != 0L;
            return hasFluid ? fluidHeight[index] : 0f;
        });
    }

    /**
     * True when the cell's palette shape is not reported empty by m_83281_. Occlusion is ignored
     * here, so an occluded full block still counts.
     */
    public boolean hasCollision(@NotNull BlockPos pos) {
        return transformCoords(pos, (dx, dy, dz) -> {
            if (isOutOfBounds(dx, dy, dz)) {
                return false;
            }
            int index = getLinearIndex(dx, dy, dz);
            int paletteId = paletteIndices[index] & 0xFFFF;
            return !shapePalette[paletteId].m_83281_();
        });
    }

    /**
     * Outside the box this returns the default state of Blocks.f_50016_, the same default build
     * uses for cells it cannot read.
     */
    @Override
    @NotNull
    public BlockState m_8055_(@NotNull BlockPos pos) {
        return transformCoords(pos, (dx, dy, dz) -> {
            if (isOutOfBounds(dx, dy, dz)) {
                return Blocks.f_50016_.m_49966_();
            }
            int index = getLinearIndex(dx, dy, dz);
            int paletteId = paletteIndices[index] & 0xFFFF;
            return statePalette[paletteId];
        });
    }

    @Override
    @NotNull
    public FluidState m_6425_(@NotNull BlockPos pos) {
        return transformCoords(pos, (dx, dy, dz) -> {
            if (isOutOfBounds(dx, dy, dz)) {
                return Fluids.f_76191_.m_76145_();
            }
            int index = getLinearIndex(dx, dy, dz);
            int paletteId = paletteIndices[index] & 0xFFFF;
            return fluidPalette[paletteId];
        });
    }

    /**
     * Looks up the absolute position with no bounds check, so any position without a cached block
     * entity, inside or outside the box, gives null.
     */
    @Override
    @Nullable
    public BlockEntity m_7702_(@NotNull BlockPos pos) {
        return blockEntityCache.get(pos.m_121878_());
    }

    @Override
    @Contract(pure = true)
    public int m_141928_() {
        return levelHeight;
    }

    @Override
    @Contract(pure = true)
    public int m_141937_() {
        return levelMinBuildHeight;
    }
}
