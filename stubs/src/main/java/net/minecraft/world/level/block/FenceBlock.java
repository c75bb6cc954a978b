// Stand-in for Minecraft's net.minecraft.world.level.block.FenceBlock, written for SkullLIB from the mod's calls.
// A fence. Its connections and shapes aren't modelled here, so it is a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FenceBlock extends Block {
    public FenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
