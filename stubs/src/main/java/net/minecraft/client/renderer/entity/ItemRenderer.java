// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer, written for SkullLIB from the mod's calls.
// Renders items (nothing here); gives access to the item model shaper.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.ItemModelShaper;

public class ItemRenderer {
    private final ItemModelShaper itemModelShaper = new ItemModelShaper();

    /** The item-to-model lookup. */
    public ItemModelShaper m_115103_() {
        return itemModelShaper;
    }
}
