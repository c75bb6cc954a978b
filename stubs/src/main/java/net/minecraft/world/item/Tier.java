// Stand-in for Minecraft's net.minecraft.world.item.Tier, written for SkullLIB from the mod's calls.
// A tool material. The mod only passes tiers around (Forge's ForgeTier makes them), so this
// stand-in declares no members.
package net.minecraft.world.item;

public interface Tier {
}
