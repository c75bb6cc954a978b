// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.LandRandomPos, written for SkullLIB from the mod's calls.
// Random positions on land around a mob: an offset from the mob, lifted out of solid blocks, where it can stand.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {
    }

    /** A random position to stand on within xz blocks across and y up or down; null if none was found. */
    public static Vec3 m_148488_(PathfinderMob mob, int xz, int y) {
        return RandomPos.m_148542_(mob, () -> {
            BlockPos dir = RandomPos.m_217855_(mob.m_217043_(), xz, y, 0, 0.0, 0.0, (float) Math.PI);
            BlockPos moved = dir == null ? null : m_148513_(mob, xz, GoalUtils.m_148442_(mob, xz), dir);
            BlockPos lifted = moved == null ? null : m_148518_(mob, moved);
            return lifted != null && mob.m_21573_().m_6342_(lifted) ? lifted : null;
        });
    }

    /** The mob's position moved by dir; null if that leaves the level's height. */
    public static BlockPos m_148513_(PathfinderMob mob, int dist, boolean restricted, BlockPos dir) {
        BlockPos pos = mob.m_20183_().m_7918_(dir.m_123341_(), dir.m_123342_(), dir.m_123343_());
        return outside(mob, pos) ? null : pos;
    }

    /** pos moved up past any solid blocks; null if it leaves the level's height. */
    public static BlockPos m_148518_(PathfinderMob mob, BlockPos pos) {
        while (!outside(mob, pos) && mob.m_9236_().m_8055_(pos).m_280296_()) {
            pos = pos.m_7494_();
        }
        return outside(mob, pos) ? null : pos;
    }

    private static boolean outside(PathfinderMob mob, BlockPos pos) {
        return pos.m_123342_() < mob.m_9236_().m_141937_() || pos.m_123342_() >= mob.m_9236_().m_151558_();
    }
}
