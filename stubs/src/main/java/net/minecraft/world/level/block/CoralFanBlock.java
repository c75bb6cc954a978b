// Stand-in for Minecraft's net.minecraft.world.level.block.CoralFanBlock, written for SkullLIB from the mod's calls.
// A coral fan kind; the mod only tells it apart from other blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CoralFanBlock extends Block {
    public CoralFanBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
