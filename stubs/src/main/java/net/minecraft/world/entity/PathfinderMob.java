// Stand-in for Minecraft's net.minecraft.world.entity.PathfinderMob, written for SkullLIB from the mod's calls.
// A mob that walks to places with its navigation.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** How much the mob likes to walk to pos; the same everywhere unless a mob says otherwise. */
    public float m_21692_(BlockPos pos) {
        return 0.0F;
    }
}
