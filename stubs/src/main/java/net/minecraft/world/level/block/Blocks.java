// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, written for SkullLIB from the mod's calls.
// The vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    /** Air; its state is what a level holds where nothing was placed. */
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_());
    /** Fire, which also keeps the flammability table. */
    public static final Block f_50083_ = new FireBlock(BlockBehaviour.Properties.m_284310_());
}
