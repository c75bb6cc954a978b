package org.mivira.skulllib.server.entity.ai.goal.base.move;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility for locating the seafloor
 * <p>
 * This will find the first solid floor under water.
 * Performance will suffer greatly if you use this in a deep ocean.
 * The first result found for an X/Z column is recorded.
 * Subsequent runs with the same X/Z column will return that value.
 *
 * @see SwimNearSeaFloorGoal
 */
public class SeaFloorLocator {
    
    private static final Map<Level, SeaFloorLocator> LOCATORS = new ConcurrentHashMap<>();
    private final Level level;

    public static final int MAX_CACHE_SIZE = 10000;

    /**
     * A raw cache for prior locations.
     * Key is a block pos with Y = 0 (zeroed out, only X and Z used)
     */
    private final Long2ObjectLinkedOpenHashMap<BlockPos> cache = new Long2ObjectLinkedOpenHashMap<>();

    public SeaFloorLocator(@NotNull Level level) {
        this.level = level;
    }

    /**
     * Find the seafloor at the current coordinates, with the floor being off the ground by {@code distFromFloor}
     *
     * @param distFromFloor The distance to keep above the floor
     * @return The found seafloor position, or {@code null} if not found
     */
    @Nullable
    public synchronized BlockPos findSeaFloor(int x, int y, int z, int distFromFloor) {
        // Y is forced to 0 so every height in one X/Z column shares a single cache entry, whatever
        // y the caller passes.
        final long posKey = BlockPos.m_121882_(x, 0, z);

        // A hit moves the entry to the end, so the front of the map is always the least recently
        // used column.
        if (cache.containsKey(posKey)) {
            cache.getAndMoveToLast(posKey);
            return cache.get(posKey);
        }
        // Only non-null results are stored, so a column with no sea floor is rescanned on every
        // call.
        final BlockPos pos = findSeaFloorUncached(x, y, z, distFromFloor);
        if (pos != null) {
            cache.put(posKey, pos);
            // Evicting the front entry keeps the cache at 10000 columns at most, dropping the
            // least recently used one first.
            if (cache.size() > MAX_CACHE_SIZE) {
                cache.removeFirst();
            }
        }
        return pos;
    }

    /**
     * Convenience method for calling the other variant with a Block Pos.
     */
    @Nullable
    public synchronized BlockPos findSeaFloor(@NotNull BlockPos pos, int distFromFloor) {
        return findSeaFloor(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), distFromFloor);
    }

    /**
     * Returns null when the water is shallower than 3 blocks or no floor is found above minY.
     */
    @Nullable
    private BlockPos findSolidFloorUnderWater(BlockPos.@NotNull MutableBlockPos pos, int minY, int distFromFloor) {
        final int depth = measureWaterDepth(pos.m_122032_());
        if (depth >= 3) {
            final BlockPos.MutableBlockPos floorCheck = pos.m_122032_().m_122184_(0, -depth, 0);
            int solid = 0;
            while (floorCheck.m_123342_() > minY) {
                final BlockState state = level.m_8055_(floorCheck);
                // The counter resets on any non-matching block, so only two matching blocks in a
                // row count as the floor.
                if (!state.m_60795_() && state.m_280296_()) {
                    solid++;
                    if (solid >= 2) {
                        return floorCheck.m_6630_(distFromFloor).m_7949_();
                    }
                } else solid = 0;
                floorCheck.m_122184_(0, -1, 0);
            }
        }
        return null;
    }

    /**
     * Used when an external cache isn't needed
     */
    @Nullable
    public BlockPos findSeaFloorUncached(int x, int y, int z, int distFromFloor) {
        // When this flag is set the scan is skipped and null is always returned.
        if (!level.f_46443_) {
            final int minY = level.m_141937_();
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);

            // Non-water blocks are passed one at a time. Water with no usable floor under it is
            // skipped as a whole column, and the search goes on below it.
            while (pos.m_123342_() >= minY) {
                if (isWater(pos)) {
                    final BlockPos floor = findSolidFloorUnderWater(pos, minY, distFromFloor);
                    if (floor != null) {
                        return floor;
                    }
                    // The depth is at least 1 here because the current block is water, so the loop
                    // always moves down.
                    pos.m_142448_(pos.m_123342_() - measureWaterDepth(pos.m_122032_()));
                } else {
                    pos.m_122184_(0, -1, 0);
                }
            }
        }
        return null;
    }

    /**
     * Returns the found water depth from the passed in top position, and moves the mutable position passed in
     */
    private int measureWaterDepth(BlockPos.@NotNull MutableBlockPos pos) {
        int depth = 0;
        // The minY bound stops the count at the bottom of the level even if water goes all the way
        // down.
        while (pos.m_123342_() >= level.m_141937_() && isWater(pos)) {
            depth += 1;
            pos.m_122184_(0, -1, 0);
        }
        return depth;
    }

    private boolean isWater(@NotNull BlockPos pos) {
        return level.m_8055_(pos).m_60819_().m_192917_(Fluids.f_76193_);
    }

    /**
     * Removes the given column from the cache.
     */
    public synchronized void invalidateCacheForColumn(int x, int z) {
        cache.remove(BlockPos.m_121882_(x, 0, z));
    }

    /**
     * Removes values inside the given chunk from the cache
     */
    public synchronized void invalidateCacheForChunk(int chunkX, int chunkZ) {
        // This scans every cached key, so it costs up to 10000 checks per chunk event.
        cache.keySet().removeIf(key -> {
            final BlockPos pos = BlockPos.m_122022_(key);
            // The shift by 4 is a floor division by 16, so negative coordinates map correctly,
            // e.g. x = -1 gives chunk -1, not 0.
            return (pos.m_123341_() >> 4) == chunkX &&
                (pos.m_123343_() >> 4) == chunkZ;
        });
    }

    /**
     * Get (or create) the SeaFloorLocator for a level
     */
    @NotNull
    public static SeaFloorLocator get(@NotNull Level level) {
        // There is one locator per Level, created on first use and shared across threads through
        // the concurrent map.
        return LOCATORS.computeIfAbsent(level, SeaFloorLocator::new);
    }

    @Mod.EventBusSubscriber(modid = "skulllib")
    private static class Events {

        /**
         * Both load and unload clear the chunk's columns, so results never outlive a reload of
         * that chunk.
         */
        @SubscribeEvent
        public static void onChunkLoad(ChunkEvent.@NotNull Load event) {
            final ChunkPos pos = event.getChunk().m_7697_();

            if (event.getLevel() instanceof Level level) {
                get(level).invalidateCacheForChunk(pos.f_45578_, pos.f_45579_);
            }
        }

        @SubscribeEvent
        public static void onLevelUnload(LevelEvent.@NotNull Unload event) {
            if (event.getLevel() instanceof Level level) {
                LOCATORS.remove(level);
            }
        }

        // Invalidate the cache as the sea floor could have changed
        @SubscribeEvent
        public static void onChunkUnload(ChunkEvent.@NotNull Unload event) {
            final ChunkPos pos = event.getChunk().m_7697_();

            if (event.getLevel() instanceof Level level) {
                get(level).invalidateCacheForChunk(pos.f_45578_, pos.f_45579_);
            }
        }
    }
}
