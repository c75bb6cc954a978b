// Stand-in for Minecraft's net.minecraft.world.level.LevelReader, written for SkullLIB from the mod's calls.
// A readable level: blocks and whether it is the client's copy.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public interface LevelReader extends BlockGetter {
    /** True on the client's copy of a level. */
    boolean m_5776_();

    /** Whether no other entity blocks the space an entity takes; entities never do here. */
    default boolean m_45784_(Entity entity) {
        return true;
    }

    /** Whether every chunk within range blocks of a position is loaded; every chunk is here. */
    default boolean isAreaLoaded(net.minecraft.core.BlockPos center, int range) {
        return true;
    }
}
