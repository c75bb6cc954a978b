// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.RandomPos, written for SkullLIB from the mod's calls.
// Random offsets within a cone around a direction, and the best of several candidate positions.
package net.minecraft.world.entity.ai.util;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class RandomPos {
    private static final int TRIES = 10;

    private RandomPos() {
    }

    /**
     * An offset of at most xz blocks across, within angle radians either side of the direction (dx, dz), and of at
     * most y blocks up or down from yOffset.
     */
    public static BlockPos m_217855_(RandomSource random, int xz, int y, int yOffset, double dx, double dz, double angle) {
        double heading = Math.atan2(dz, dx) + (2 * random.m_188501_() - 1) * angle;
        double dist = Math.sqrt(random.m_188500_()) * xz;
        return new BlockPos((int) Math.round(dist * Math.cos(heading)), random.m_188503_(2 * y + 1) - y + yOffset,
                (int) Math.round(dist * Math.sin(heading)));
    }

    /** Of up to ten positions from the supplier, the one the mob values most; null if it gave none. */
    public static Vec3 m_148542_(PathfinderMob mob, Supplier<BlockPos> positions) {
        BlockPos best = null;
        float bestValue = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < TRIES; i++) {
            BlockPos pos = positions.get();
            if (pos != null) {
                float value = mob.m_21692_(pos);
                if (value > bestValue) {
                    bestValue = value;
                    best = pos;
                }
            }
        }
        return best == null ? null : Vec3.m_82539_(best);
    }
}
