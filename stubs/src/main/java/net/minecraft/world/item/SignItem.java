// Stand-in for Minecraft's net.minecraft.world.item.SignItem, written for SkullLIB from the mod's calls.
// The item of a sign: it places the standing sign, or the wall sign against a wall. Placing isn't
// done here; the item only keeps both blocks.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class SignItem extends BlockItem {
    private final Block wallBlock;

    public SignItem(Item.Properties properties, Block standingBlock, Block wallBlock) {
        super(standingBlock, properties);
        this.wallBlock = wallBlock;
    }
}
