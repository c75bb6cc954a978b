// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacements, written for SkullLIB from the mod's calls.
// Where and when the mobs of a type may spawn naturally.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    /** The kind of place a mob spawns in. */
    public enum Type {
        ON_GROUND, IN_WATER, NO_RESTRICTION, IN_LAVA
    }

    /** Whether a mob of a type may spawn at a position. */
    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }
}
