// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.DefaultRandomPos, written for SkullLIB from the mod's calls.
// Random positions around a mob for wandering and fleeing.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private static final int TRIES = 10;

    private DefaultRandomPos() {
    }

    /** A random position within range of the mob, on the side away from pos; null if none was found. */
    public static Vec3 m_148407_(PathfinderMob mob, int xz, int y, Vec3 pos) {
        return pick(mob, xz, y, mob.m_20182_().m_82546_(pos));
    }

    private static Vec3 pick(PathfinderMob mob, int xz, int y, Vec3 direction) {
        RandomSource random = mob.m_217043_();
        Vec3 here = mob.m_20182_();
        for (int i = 0; i < TRIES; i++) {
            int dx = random.m_188503_(2 * xz + 1) - xz;
            int dy = random.m_188503_(2 * y + 1) - y;
            int dz = random.m_188503_(2 * xz + 1) - xz;
            if (dx * direction.f_82479_ + dz * direction.f_82481_ < 0.0) {
                dx = -dx;
                dz = -dz;
            }
            if (dx != 0 || dz != 0) {
                return new Vec3(Math.floor(here.f_82479_) + dx + 0.5, Math.floor(here.f_82480_) + dy,
                        Math.floor(here.f_82481_) + dz + 0.5);
            }
        }
        return null;
    }

    /** A random position within range of the mob, in any direction; null if none was found. */
    public static Vec3 m_148403_(PathfinderMob mob, int xz, int y) {
        return pick(mob, xz, y, Vec3.f_82478_);
    }
}
