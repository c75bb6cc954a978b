// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager, written for SkullLIB from the mod's calls.
// Holds no textures here; it is passed to particle render types, which draw nothing.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
