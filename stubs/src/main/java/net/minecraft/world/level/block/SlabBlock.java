// Stand-in for Minecraft's net.minecraft.world.level.block.SlabBlock, written for SkullLIB from the mod's calls.
// A half block. Its halves and shapes aren't modelled here, so it is a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SlabBlock extends Block {
    public SlabBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
