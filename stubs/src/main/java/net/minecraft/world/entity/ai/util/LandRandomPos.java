// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.LandRandomPos, written for SkullLIB from the mod's calls.
// Random positions on land around a mob: a free block over a solid one.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private static final int TRIES = 10;

    private LandRandomPos() {
    }

    /** A random position within range of the mob that stands on solid ground out of water; null if none was found. */
    public static Vec3 m_148488_(PathfinderMob mob, int xz, int y) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        BlockPos here = mob.m_20183_();
        for (int i = 0; i < TRIES; i++) {
            BlockPos pos = here.m_7918_(random.m_188503_(2 * xz + 1) - xz, random.m_188503_(2 * y + 1) - y,
                    random.m_188503_(2 * xz + 1) - xz);
            if (!level.m_8055_(pos).m_280296_() && level.m_6425_(pos).m_76178_()
                    && level.m_8055_(pos.m_7495_()).m_280296_()) {
                return Vec3.m_82514_(pos, 0.0);
            }
        }
        return null;
    }
}
