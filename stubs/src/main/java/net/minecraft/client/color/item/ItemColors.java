// Stand-in for Minecraft's net.minecraft.client.color.item.ItemColors, written for SkullLIB from the mod's calls.
// The tint of each item's model layers; the stand-in tints nothing (white).
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public class ItemColors {
    /** The colour of a stack's tint layer, as 0xRRGGBB; -1 when untinted. */
    public int m_92676_(ItemStack stack, int tintIndex) {
        return -1;
    }
}
