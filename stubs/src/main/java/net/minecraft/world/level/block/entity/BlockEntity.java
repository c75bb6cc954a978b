// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity, written for SkullLIB from the mod's calls.
// Extra data attached to a block at one position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }
}
