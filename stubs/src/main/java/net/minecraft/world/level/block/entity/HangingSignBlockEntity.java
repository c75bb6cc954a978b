// Stand-in for Minecraft's net.minecraft.world.level.block.entity.HangingSignBlockEntity, written for SkullLIB from the mod's calls.
// The block entity of a hanging sign. Its type comes from the subclass (the mod overrides m_58903_).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HangingSignBlockEntity extends SignBlockEntity {
    public HangingSignBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }
}
