// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlas, written for SkullLIB from the mod's calls.
// Only the locations of the atlases the mod names; no textures are stitched here.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** The block atlas. */
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    /** The particle atlas. */
    public static final ResourceLocation f_118260_ = new ResourceLocation("textures/atlas/particles.png");
}
