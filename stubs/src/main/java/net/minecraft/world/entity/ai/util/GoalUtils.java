// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.GoalUtils, written for SkullLIB from the mod's calls.
// Checks on positions a mob's goals consider.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.material.Fluids;

public final class GoalUtils {
    private GoalUtils() {
    }

    /** Whether the mob is held near a home within dist; the stand-in's mobs have no home. */
    public static boolean m_148442_(PathfinderMob mob, int dist) {
        return false;
    }

    /** Whether the position holds water. */
    public static boolean m_148445_(PathfinderMob mob, BlockPos pos) {
        return mob.m_9236_().m_6425_(pos).m_192917_(Fluids.f_76193_);
    }
}
