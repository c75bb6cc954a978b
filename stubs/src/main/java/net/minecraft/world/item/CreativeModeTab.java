// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab, written for SkullLIB from the mod's calls.
// A tab of the creative inventory; the stand-in holds none of its contents.
package net.minecraft.world.item;

public class CreativeModeTab {
}
