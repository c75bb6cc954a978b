// Stand-in for Minecraft's net.minecraft.world.item.Rarity, written for SkullLIB from the mod's calls.
// How rare an item is (it colours the item's name).
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
