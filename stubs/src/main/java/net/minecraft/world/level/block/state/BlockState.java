// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, written for SkullLIB from the mod's calls.
// One state of a block; states carry no properties here, so each block has exactly one.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    /** The block this is a state of. */
    public Block m_60734_() {
        return owner;
    }

    /** True for the air block's state. */
    public boolean m_60795_() {
        return owner == Blocks.f_50016_;
    }

    /** Whether the block is in a tag; no tag data is loaded here, so never. */
    public boolean m_204336_(TagKey<Block> tag) {
        return false;
    }

    @Override
    public String toString() {
        return owner.toString();
    }
}
