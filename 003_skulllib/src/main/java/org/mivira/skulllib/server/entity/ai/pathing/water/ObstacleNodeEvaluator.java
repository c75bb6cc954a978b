/*
 * Swim node evaluator that steers paths away from solid blocks and from cells near a specific
 * block, reported as the custom BUBBLE_COLUMN path type. Whether a node is near an obstacle comes
 * from a box the mob's size widened by radius, scanned for full blocks. Results are cached by
 * packed position, and the cache is cleared in m_6028_ and m_6802_ so results never carry over
 * between regions. Near-obstacle nodes get a cost of at least WALL's 32 when created with
 * avoidWalls set, and again when listed as neighbours; the start node search prefers a node clear
 * of obstacles within a widening square.
 */
package org.mivira.skulllib.server.entity.ai.pathing.water;

import it.unimi.dsi.fastutil.longs.Long2BooleanMap;
import it.unimi.dsi.fastutil.longs.Long2BooleanOpenHashMap;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.SwimNodeEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObstacleNodeEvaluator extends SwimNodeEvaluator {
    /**
     * Registered once per class load with cost -1.0F and returned by m_7209_ for any cell whose
     * scan box holds the checked block.
     */
    public static final BlockPathTypes BUBBLE_COLUMN = BlockPathTypes.create("skulllib:bubble_column", -1.0F);

    /**
     * Keys are packed BlockPos longs; every caller passes this.radius, so the radius need not be
     * part of the key.
     */
    private final Long2BooleanMap cache = new Long2BooleanOpenHashMap();
    private final int radius;
    /**
     * Public and mutable; only m_262844_ reads it, while m_6065_ penalizes neighbours regardless.
     */
    public boolean avoidWalls;

    public ObstacleNodeEvaluator(final int radius, final boolean avoidWalls) {
        super(false);
        this.radius = radius;
        this.avoidWalls = avoidWalls;
    }

    @Override
    public void m_6028_(@NotNull PathNavigationRegion level, @NotNull Mob mob) {
        super.m_6028_(level, mob);
        // Cleared after super so results from a previous region are not reused against the new
        // one.
        this.cache.clear();
    }

    @Override
    @NotNull
    public Node m_7171_() {
        int mobX = Mth.m_14107_(this.f_77313_.m_20191_().f_82288_);
        int mobY = Mth.m_14107_(this.f_77313_.m_20191_().f_82289_ + 0.5D);
        int mobZ = Mth.m_14107_(this.f_77313_.m_20191_().f_82290_);

        Node start = this.m_5676_(mobX, mobY, mobZ);
        // When the mob's own cell passes the base check, no search is done.
        if (this.m_192961_(start)) return start;

        // At least 8; radius 2 gives 8, radius 6 gives 12.
        int searchRadius = Math.max(8, radius * 2);
        Node closest = null;
        int closestDist = Integer.MAX_VALUE;

        // Each ring rescans its whole square, including inner cells, and the first valid candidate
        // clear of obstacles in scan order wins, which is not always the nearest by dist.
        for (int r = 1; r <= searchRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        int tx = mobX + dx;
                        int ty = mobY + dy;
                        int tz = mobZ + dz;

                        Node candidate = this.m_262844_(tx, ty, tz);
                        if (candidate == null || !this.m_192961_(candidate)) continue;

                        BlockPos candidatePos = new BlockPos(candidate.f_77271_, candidate.f_77272_, candidate.f_77273_);
                        int dist = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);

                        if (!isNearObstacle(candidatePos, radius)) {
                            // Found ideal direct node (not touching obstacles)
                            return candidate;
                        }

                        // Save the closest *fallback* safe node, even if near obstacle
                        if (closest == null || dist < closestDist) {
                            closest = candidate;
                            closestDist = dist;
                        }
                    }
                }
            }
        }

        if (closest != null) {
            // Always fallback to valid, safe node, even if near wall
            return closest;
        }
        // Reached only when no candidate passed, so the returned start may have failed the check
        // above.
        return start;
    }

    @Override
    @Nullable
    protected Node m_262844_(int x, int y, int z) {
        final Node result = super.m_262844_(x, y, z);

        if (result == null) return null;

        // canAvoid always returns true here, so avoidWalls and nearby obstacles decide. The cost
        // is applied only to nodes near obstacles.
        if (canAvoid(this.f_77313_.m_9236_(), this.f_77313_) && avoidWalls
                && isNearObstacle(new BlockPos(result.f_77271_, result.f_77272_, result.f_77273_), radius)) {
            result.f_77281_ = Math.max(result.f_77281_, Type.WALL.getCost());
        }
        return result;
    }

    @Override
    public int m_6065_(Node @NotNull [] output, @NotNull Node node) {
        // The base call fills output; the loop below penalizes each non-null entry and packs them
        // to the front.
        final int neighborCount = super.m_6065_(output, node);

        int validCount = 0;
        for (int i = 0; i < neighborCount; i++) {
            final Node neighbor = output[i];
            if (neighbor == null) continue;

            final BlockPos neighborPos = new BlockPos(neighbor.f_77271_, neighbor.f_77272_, neighbor.f_77273_);

            if (isNearObstacle(neighborPos, radius)) {
                neighbor.f_77281_ = Math.max(neighbor.f_77281_, Type.WALL.getCost());
            }
            // Nulls are skipped, so [a, null, b] with count 3 becomes [a, b, ...] and 2 is
            // returned.
            output[validCount++] = neighbor;
        }
        return validCount;
    }


    @Override
    @NotNull
    public BlockPathTypes m_7209_(@NotNull BlockGetter level, int x, int y, int z, @NotNull Mob mob) {
        // The box extends the node's footprint, taken from the three size fields, by one block on
        // each horizontal side; inclusive floor bounds then add the far edge, so a size of 1 scans
        // x-1 through x+2.
        int bubbleSafetyRadius = 1;
        AABB bubbleCheckBox = new AABB(
                x - bubbleSafetyRadius,
                y,
                z - bubbleSafetyRadius,
                x + this.f_77315_ + bubbleSafetyRadius,
                y + this.f_77316_,
                z + this.f_77317_ + bubbleSafetyRadius
        );

        for (int i = Mth.m_14107_(bubbleCheckBox.f_82288_); i <= Mth.m_14107_(bubbleCheckBox.f_82291_); i++) {
            for (int j = Mth.m_14107_(bubbleCheckBox.f_82289_); j <= Mth.m_14107_(bubbleCheckBox.f_82292_); j++) {
                for (int k = Mth.m_14107_(bubbleCheckBox.f_82290_); k <= Mth.m_14107_(bubbleCheckBox.f_82293_); k++) {
                    BlockState state = level.m_8055_(new BlockPos(i, j, k));
                    if (state.m_60713_(Blocks.f_50628_)) {
                        return BUBBLE_COLUMN;
                    }
                }
            }
        }

        // Cells with none of that block nearby get the base classification.
        return super.m_7209_(level, x, y, z, mob);
    }
    @Override
    public void m_6802_() {
        super.m_6802_();
        // Clearing after super drops cached results once the search is done.
        this.cache.clear();
    }

    public boolean canAvoid(@NotNull Level level, @NotNull Mob mob) {
        // Always true, so avoidWalls and the obstacle test alone decide the penalty in m_262844_.
        return true;
    }

    private boolean isFullBlockAt(@NotNull BlockPos pos) {
        BlockState state = this.f_77312_.m_8055_(pos);
        return state.m_60838_(this.f_77312_, pos);
    }

    @NotNull
    private AABB getMobAreaAt(@NotNull BlockPos node, int radius) {
        // Half the mob's first size value plus radius: 0.6 with radius 2 gives 2.3 blocks either
        // side of centre.
        float halfWidth = this.f_77313_.m_20205_() / 2 + radius;
        float height = this.f_77313_.m_20206_() + radius;

        // Centred on the middle of the block horizontally, with the box bottom at the node's own
        // y.
        double x = node.m_123341_() + 0.5F;
        double y = node.m_123342_();
        double z = node.m_123343_() + 0.5F;

        return new AABB(
                x - halfWidth, y, z - halfWidth,
                x + halfWidth, y + height, z + halfWidth
        );
    }

    private boolean isNearObstacle(@NotNull BlockPos node, int radius) {
        long longPos = node.m_121878_();
        if (this.cache.containsKey(longPos)) return this.cache.get(longPos);

        AABB box = getMobAreaAt(node, radius);
        boolean hasObstacle = false;

        // The !hasObstacle conditions on the outer loops end the whole scan once the inner break
        // fires.
        for (int x = Mth.m_14107_(box.f_82288_); x <= Mth.m_14107_(box.f_82291_) && !hasObstacle; x++) {
            for (int y = Mth.m_14107_(box.f_82289_); y <= Mth.m_14107_(box.f_82292_) && !hasObstacle; y++) {
                for (int z = Mth.m_14107_(box.f_82290_); z <= Mth.m_14107_(box.f_82293_); z++) {
                    BlockPos blockPos = new BlockPos(x, y, z);
                    // The node's own cell is skipped so it cannot count as its own obstacle.
                    if (blockPos.equals(node)) continue;
                    if (isFullBlockAt(blockPos)) {
                        hasObstacle = true;
                        break;
                    }
                }
            }
        }

        // False results are cached too, so clear areas are not rescanned.
        this.cache.put(longPos, hasObstacle);
        return hasObstacle;
    }

    public int getRadius() {
        return this.radius;
    }

    public enum Type implements StringRepresentable, IExtensibleEnum {
        /**
         * WALL carries the cost of 32 used for near-obstacle nodes; its check always answers
         * false.
         */
        WALL(32.0F, new IObstacleCheck() {
            @Override
            public boolean isValid(@NotNull BlockPos node, @NotNull Mob mob, @NotNull BlockGetter level) {
                return false;
            }
        });

        private final float cost;
        private final IObstacleCheck check;

        Type(float cost, @NotNull IObstacleCheck check) {
            this.cost = cost;
            this.check = check;
        }

        @SuppressWarnings("unused")
        @NotNull
        public static Type create(final String name,
                                  final float cost,
                                  final @NotNull IObstacleCheck check) {
            // Called directly this only throws; Forge's IExtensibleEnum handling is what adds
            // constants through this signature.
            throw new IllegalStateException("Enum not extended: " + name);
        }

        public float getCost() {
            return cost;
        }

        public boolean isValid(@NotNull BlockPos node, @NotNull Mob mob, @NotNull BlockGetter level) {
            return this.check.isValid(node, mob, level);
        }

        @Override
        @NotNull
        public String m_7912_() {
            // The serialized name is the lower-case constant name, such as "wall".
            return this.name().toLowerCase(Locale.ROOT);
        }

        @FunctionalInterface
        public interface IObstacleCheck {
            boolean isValid(@NotNull BlockPos node, @NotNull Mob mob, @NotNull BlockGetter level);
        }
    }
}
