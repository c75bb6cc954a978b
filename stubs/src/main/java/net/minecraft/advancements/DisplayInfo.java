// Stand-in for Minecraft's net.minecraft.advancements.DisplayInfo, written for SkullLIB from the mod's calls.
// How an advancement is shown (icon, title, frame); the mod adds its own icon data to it through a mixin.
package net.minecraft.advancements;

public class DisplayInfo {
}
