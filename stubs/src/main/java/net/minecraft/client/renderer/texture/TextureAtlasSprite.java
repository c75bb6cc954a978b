// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite, written for SkullLIB from the mod's calls.
// A sprite on an atlas: which atlas and its contents. No pixels are held, so every pixel reads as 0 (transparent).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final SpriteContents contents;

    public TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
    }

    /** The sprite's image data and size. */
    public SpriteContents m_245424_() {
        return contents;
    }

    /** Forge: the ABGR pixel of an animation frame at x, y (0 here: no image is loaded). */
    public int getPixelRGBA(int frameIndex, int x, int y) {
        return 0;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{atlas=" + atlasLocation + ", contents=" + contents + "}";
    }
}
