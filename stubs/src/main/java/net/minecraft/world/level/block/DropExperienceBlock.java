// Stand-in for Minecraft's net.minecraft.world.level.block.DropExperienceBlock, written for SkullLIB from the mod's calls.
// A block that gives experience when mined, like an ore. Nothing is mined here, so it is a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DropExperienceBlock extends Block {
    public DropExperienceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
