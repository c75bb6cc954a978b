// Stand-in for Minecraft's net.minecraft.advancements.DisplayInfo, written for SkullLIB from the mod's calls.
// How an advancement shows (its icon among it); the mod names only the class, as a mixin target.
package net.minecraft.advancements;

public class DisplayInfo {
}
