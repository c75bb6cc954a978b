// Stand-in for Minecraft's net.minecraft.world.level.block.CoralWallFanBlock, written for SkullLIB from the mod's calls.
// A coral fan on a wall; the mod only tells it apart from other blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CoralWallFanBlock extends Block {
    public CoralWallFanBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
