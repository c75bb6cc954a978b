// Stand-in for Minecraft's net.minecraft.world.level.block.CoralBlock, written for SkullLIB from the mod's calls.
// A coral block kind; the mod only tells it apart from other blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CoralBlock extends Block {
    public CoralBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
