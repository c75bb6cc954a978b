// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer, written for SkullLIB from the mod's calls.
// Renders the client level; draws nothing here.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
