// Stand-in for Minecraft's net.minecraft.world.item.HangingSignItem, written for SkullLIB from the mod's calls.
// The item of a hanging sign: it places the sign under a ceiling, or the wall variant against a wall.
// Placing isn't done here; the item only keeps both blocks.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class HangingSignItem extends BlockItem {
    private final Block wallBlock;

    public HangingSignItem(Block ceilingBlock, Block wallBlock, Item.Properties properties) {
        super(ceilingBlock, properties);
        this.wallBlock = wallBlock;
    }
}
