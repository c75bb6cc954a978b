// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written for SkullLIB from the mod's calls.
// A biome; the mod only names biome keys and tags, so it carries nothing here.
package net.minecraft.world.level.biome;

public final class Biome {
}
