package org.mivira.skulllib.client.locomotion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.locomotion.math.PlaneFit;

/**
 * Samples the terrain under the model footprint, one answer for where the feet meet the
 * ground and one for how that ground tilts.
 * <p>
 * The footprint is split into a grid of half block cells, at most six per axis. For every cell the
 * ray walks down from just above the foot to the first surface and reads the height from the
 * block's collision shape. Blocks holding fluid are skipped so the ray falls through to the
 * ground beneath them.
 */
@OnlyIn(Dist.CLIENT)
public final class GroundSampler {

    /** Deepest a column is followed before giving up, in blocks below the scan start. */
    public static final int MAX_SCAN_DEPTH = 16;

    /** How far above the foot the column scan starts, in blocks. */
    public static final float SCAN_START_ABOVE = 1.0f;

    /** Below this offset from the weighted level the surface counts as the same ground. */
    public static final float SAME_SURFACE_NEAR = 0.3f;

    /** Above this offset from the weighted level the surface counts as a second surface. */
    public static final float SAME_SURFACE_FAR = 0.8f;

    /** Fraction of the footprint area, taken from the highest cells down, that sets the blended height. */
    public static final float MIN_BEARING_AREA = 0.3f;

    /** Side length of one grid cell, in blocks. */
    public static final float CELL_SIZE = 0.5f;

    /**
     * Reusable output for one terrain sample. The arrays are sized for the largest grid and
     * reused across calls so sampling allocates nothing.
     */
    public static final class GroundSample {
        /** Blended ground height under the footprint, in metres. */
        public float height;
        /** Ground slope along the model forward axis. */
        public float slopeX;
        /** Ground slope along the model lateral axis. */
        public float slopeZ;
        /** Block x the heaviest cell probe resolved into, the same block the surface came from. */
        public int hitX;
        /** Block y the heaviest cell probe resolved into. */
        public int hitY;
        /** Block z the heaviest cell probe resolved into. */
        public int hitZ;

        /**
         * Caps the grid at 6 x 6 = 36 cells so the fixed arrays fit. Cells past the cap on the
         * high side are dropped.
         */
        static final int MAX_CELLS_PER_AXIS = 6;
        static final int MAX_CELLS = MAX_CELLS_PER_AXIS * MAX_CELLS_PER_AXIS;

        private final float[] heights = new float[MAX_CELLS];
        private final float[] offsetX = new float[MAX_CELLS];
        private final float[] offsetZ = new float[MAX_CELLS];
        private final float[] areas = new float[MAX_CELLS];
        private final int[] order = new int[MAX_CELLS];
        private final float[] forTilt = new float[MAX_CELLS];
        private final int[] hitXs = new int[MAX_CELLS];
        private final int[] hitYs = new int[MAX_CELLS];
        private final int[] hitZs = new int[MAX_CELLS];
        private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    }

    /**
     * Samples the ground under the model footprint and writes it, in metres, into {@code out}.
     *
     * @param level the level to sample
     * @param footWorldPos the entity position, the ground contact point
     * @param bodyYawDegrees the body yaw steering the model axes
     * @param minX the footprint bounding box minimum x in model pixels
     * @param maxX the footprint bounding box maximum x in model pixels
     * @param minZ the footprint bounding box minimum z in model pixels
     * @param maxZ the footprint bounding box maximum z in model pixels
     * @param out the reusable destination, written in place
     */
    public static void sample(@NotNull final BlockGetter level, @NotNull final Vec3 footWorldPos,
                              final float bodyYawDegrees,
                              final float minX, final float maxX,
                              final float minZ, final float maxZ,
                              @NotNull final GroundSample out) {
        final float yaw = (float) Math.toRadians(bodyYawDegrees);
        final float cosYaw = Mth.m_14089_(yaw);
        final float sinYaw = Mth.m_14031_(yaw);

        // Sixteen model pixels per block, so minX = -8 becomes -0.5.
        final float pixels = 1.0f / 16.0f;
        final float modelMinX = minX * pixels;
        final float modelMaxX = maxX * pixels;
        final float modelMinZ = minZ * pixels;
        final float modelMaxZ = maxZ * pixels;

        float quadMinX = Float.MAX_VALUE;
        float quadMaxX = -Float.MAX_VALUE;
        float quadMinZ = Float.MAX_VALUE;
        float quadMaxZ = -Float.MAX_VALUE;
        // Bit 0 of corner picks min or max x, and bit 1 picks z, covering all four corners. The
        // world box encloses the rotated rectangle, so at 45 degrees a 1 x 1 footprint spans about
        // 1.41 blocks.
        for (int corner = 0; corner < 4; corner++) {
            final float modelX = (corner & 1) == 0 ? modelMinX : modelMaxX;
            final float modelZ = (corner & 2) == 0 ? modelMinZ : modelMaxZ;
            final float worldX = (float) (footWorldPos.f_82479_ + modelX * cosYaw + modelZ * sinYaw);
            final float worldZ = (float) (footWorldPos.f_82481_ + modelX * sinYaw - modelZ * cosYaw);
            quadMinX = Math.min(quadMinX, worldX);
            quadMaxX = Math.max(quadMaxX, worldX);
            quadMinZ = Math.min(quadMinZ, worldZ);
            quadMaxZ = Math.max(quadMaxZ, worldZ);
        }

        // The last index on each axis is capped at five past the first.
        final int firstX = Mth.m_14143_(quadMinX / CELL_SIZE);
        final int firstZ = Mth.m_14143_(quadMinZ / CELL_SIZE);
        final int lastX = Math.min(
                Mth.m_14143_(quadMaxX / CELL_SIZE), firstX + GroundSample.MAX_CELLS_PER_AXIS - 1);
        final int lastZ = Math.min(
                Mth.m_14143_(quadMaxZ / CELL_SIZE), firstZ + GroundSample.MAX_CELLS_PER_AXIS - 1);

        int cells = 0;
        int heaviestCell = 0;
        float heaviestArea = -1.0f;

        for (int cellX = firstX; cellX <= lastX; cellX++) {
            final float cellStartX = cellX * CELL_SIZE;
            final float overlapX = Math.min(quadMaxX, cellStartX + CELL_SIZE)
                    - Math.max(quadMinX, cellStartX);
            for (int cellZ = firstZ; cellZ <= lastZ; cellZ++) {
                final float cellStartZ = cellZ * CELL_SIZE;
                final float overlapZ = Math.min(quadMaxZ, cellStartZ + CELL_SIZE)
                        - Math.max(quadMinZ, cellStartZ);
                // Each cell's area is its overlap with the world box, and 0 when they only touch.
                // A box from 0.2 to 0.9 covers cells 0 and 1 with overlaps 0.3 and 0.4.
                final float area = Math.max(overlapX, 0.0f) * Math.max(overlapZ, 0.0f);

                // The probe is at the cell centre, even when only part of the cell overlaps the
                // footprint.
                final double probeX = cellStartX + CELL_SIZE * 0.5;
                final double probeZ = cellStartZ + CELL_SIZE * 0.5;
                probe(level, out, cells, probeX, footWorldPos.f_82480_, probeZ);
                out.offsetX[cells] = (float) (probeX - footWorldPos.f_82479_);
                out.offsetZ[cells] = (float) (probeZ - footWorldPos.f_82481_);
                out.areas[cells] = area;
                // Strict comparison keeps the earliest cell on ties.
                if (area > heaviestArea) {
                    heaviestArea = area;
                    heaviestCell = cells;
                }
                cells++;
            }
        }

        // Blend must run first, because gradient reads the blended height.
        blend(out, cells);
        gradient(out, cells, cosYaw, sinYaw);

        // The hit block comes from the cell with the most overlap, not the highest one.
        out.hitX = out.hitXs[heaviestCell];
        out.hitY = out.hitYs[heaviestCell];
        out.hitZ = out.hitZs[heaviestCell];
    }

    private static void blend(final GroundSample out, final int cells) {
        float totalArea = 0.0f;
        for (int i = 0; i < cells; i++) {
            totalArea += out.areas[i];
        }
        // A footprint with zero area falls back to the first cell's height.
        if (totalArea <= 0.0f) {
            out.height = out.heights[0];
            return;
        }

        final int[] order = out.order;
        for (int i = 0; i < cells; i++) {
            order[i] = i;
        }
        // Insertion sort of cell indices by descending height, stable on ties. At most 36 cells
        // are sorted.
        for (int i = 1; i < cells; i++) {
            final int index = order[i];
            int cursor = i - 1;
            while (cursor >= 0 && out.heights[order[cursor]] < out.heights[index]) {
                order[cursor + 1] = order[cursor];
                cursor--;
            }
            order[cursor + 1] = index;
        }

        // Only the highest 30% of the area counts. With total 1.0 the budget is 0.3: cells of 0.25
        // at height 5 and 0.25 at height 4 give (1.25 + 0.2) / 0.3 = 4.83.
        final float budget = totalArea * MIN_BEARING_AREA;
        float consumed = 0.0f;
        float weightedHeight = 0.0f;
        for (int i = 0; i < cells && consumed < budget; i++) {
            final int cell = order[i];
            final float claim = Math.min(out.areas[cell], budget - consumed);
            weightedHeight += claim * out.heights[cell];
            consumed += claim;
        }
        out.height = consumed > 0.0f ? weightedHeight / consumed : out.heights[order[0]];
    }

    private static void gradient(final GroundSample out, final int cells,
                                 final float cosYaw, final float sinYaw) {
        for (int i = 0; i < cells; i++) {
            // Cells within 0.3 of the blended height keep their own height, and cells beyond 0.8
            // are pulled to it. An offset of 0.55 keeps half.
            final float offset = Math.abs(out.heights[i] - out.height);
            final float agreement = 1.0f - smoothstep(SAME_SURFACE_NEAR, SAME_SURFACE_FAR, offset);
            out.forTilt[i] = out.height + (out.heights[i] - out.height) * agreement;
        }
        // An area-weighted plane over world offsets from the foot, so cells with little overlap
        // tilt it little.
        final PlaneFit.Plane plane = PlaneFit.fit(
                out.offsetX, out.offsetZ, out.forTilt, out.areas, cells);
        // Rotates the world slope back onto the model axes, using the same yaw as the corner
        // transform.
        out.slopeX = plane.a * cosYaw + plane.b * sinYaw;
        out.slopeZ = plane.a * sinYaw - plane.b * cosYaw;
    }

    private static float smoothstep(final float start, final float end, final float value) {
        final float fraction = Mth.m_14036_((value - start) / (end - start), 0.0f, 1.0f);
        // 3t^2 - 2t^3: 0 at start, 1 at end, with zero slope at both ends.
        return fraction * fraction * (3.0f - 2.0f * fraction);
    }

    private static float probe(final BlockGetter level, final GroundSample out,
                               final int cell, final double x, final double footY, final double z) {
        final BlockPos.MutableBlockPos cursor = out.cursor;
        // The block holding the probe, plus the probe's position inside it for the shape query.
        final int column = Mth.m_14107_(x);
        final int row = Mth.m_14107_(z);
        // Starts one block above the foot, so ground up to a block higher is still found.
        cursor.m_122178_(column, Mth.m_14107_(footY + SCAN_START_ABOVE), row);
        final double fracX = x - column;
        final double fracZ = z - row;
        for (int drop = 0; drop < MAX_SCAN_DEPTH; drop++) {
            final BlockState state = level.m_8055_(cursor);
            // Air and blocks holding any fluid are skipped, so the ray falls through water to the
            // ground beneath.
            if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                final VoxelShape shape = state.m_60812_(level, cursor);
                // Blocks with an empty collision shape are passed through.
                if (!shape.m_83281_()) {
                    final double topHeight = shape.m_83290_(Direction.Axis.Y, fracZ, fracX);
                    // A non-finite top means the shape does not cover this point, so the scan
                    // keeps going down.
                    if (Double.isFinite(topHeight)) {
                        return record(out, cell, (float) (cursor.m_123342_() + topHeight),
                                cursor.m_123341_(), cursor.m_123342_(), cursor.m_123343_());
                    }
                }
            }
            // One block lower per step, at most MAX_SCAN_DEPTH steps.
            cursor.m_122184_(0, -1, 0);
        }
        // When no surface is found, the height and hit block are set 16 below the foot in the same
        // column.
        return record(out, cell, (float) (footY - MAX_SCAN_DEPTH), column,
                Mth.m_14107_(footY) - MAX_SCAN_DEPTH, row);
    }

    private static float record(final GroundSample out, final int cell, final float height,
                                final int blockX, final int blockY, final int blockZ) {
        out.heights[cell] = height;
        out.hitXs[cell] = blockX;
        out.hitYs[cell] = blockY;
        out.hitZs[cell] = blockZ;
        return height;
    }

    private GroundSampler() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
