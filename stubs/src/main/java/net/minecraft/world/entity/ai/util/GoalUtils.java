// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.GoalUtils, written for SkullLIB from the mod's calls.
// Checks on candidate positions for a mob's goals.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public final class GoalUtils {
    private GoalUtils() {
    }

    /** Whether the mob is held near a home within dist; the stand-in's mobs have no home. */
    public static boolean m_148442_(PathfinderMob mob, int dist) {
        return false;
    }

    /** Whether pos gives no footing: its block is not solid. */
    public static boolean m_148445_(PathfinderMob mob, BlockPos pos) {
        return !mob.m_9236_().m_8055_(pos).m_280296_();
    }
}
