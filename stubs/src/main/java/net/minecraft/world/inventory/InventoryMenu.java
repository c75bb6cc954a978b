// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu, written for SkullLIB from the mod's calls.
// The player's inventory screen; the mod only names the block texture atlas it declares.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public class InventoryMenu {
    /** The atlas holding block textures. */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    private InventoryMenu() {
    }
}
