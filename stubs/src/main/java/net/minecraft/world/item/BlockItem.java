// Stand-in for Minecraft's net.minecraft.world.item.BlockItem, written for SkullLIB from the mod's calls.
// The item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }
}
