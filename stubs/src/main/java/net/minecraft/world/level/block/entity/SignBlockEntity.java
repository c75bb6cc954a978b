// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity, written for SkullLIB from the mod's calls.
// The block entity of a sign; the sign's text isn't kept here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
