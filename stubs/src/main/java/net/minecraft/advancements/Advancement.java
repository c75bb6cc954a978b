// Stand-in for Minecraft's net.minecraft.advancements.Advancement, written for SkullLIB from the mod's calls.
// One advancement of the tree; the stand-in holds none of its data.
package net.minecraft.advancements;

public class Advancement {
}
