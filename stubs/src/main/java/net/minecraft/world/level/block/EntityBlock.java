// Stand-in for Minecraft's net.minecraft.world.level.block.EntityBlock, written for SkullLIB from the mod's calls.
// A block that holds a block entity, and may tick it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** Makes the block entity for a newly placed state. */
    BlockEntity m_142194_(BlockPos pos, BlockState state);

    /** The ticker for the block entity in a level, or null when it doesn't tick. */
    default <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return null;
    }
}
