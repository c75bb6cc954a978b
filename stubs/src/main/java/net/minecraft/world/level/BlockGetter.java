// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter, written for SkullLIB from the mod's calls.
// Something blocks, fluids and block entities can be read from, with a vertical range.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    /** The block state at a position. */
    BlockState m_8055_(BlockPos pos);

    /** The fluid at a position. */
    FluidState m_6425_(BlockPos pos);

    /** The block entity at a position, or null. */
    BlockEntity m_7702_(BlockPos pos);

    /** The number of block rows from the lowest to the highest. */
    int m_141928_();

    /** The lowest block row. */
    int m_141937_();
}
