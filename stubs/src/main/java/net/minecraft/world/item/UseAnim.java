// Stand-in for Minecraft's net.minecraft.world.item.UseAnim, written for SkullLIB from the mod's calls.
// How a player holds an item while using it.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    DRINK,
    BLOCK,
    BOW,
    SPEAR,
    CROSSBOW,
    SPYGLASS,
    TOOT_HORN,
    BRUSH
}
