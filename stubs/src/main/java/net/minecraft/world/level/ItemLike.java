// Stand-in for Minecraft's net.minecraft.world.level.ItemLike, written for SkullLIB from the mod's calls.
// Anything that stands for an item (items themselves, blocks).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** The item this object stands for. */
    Item m_5456_();
}
