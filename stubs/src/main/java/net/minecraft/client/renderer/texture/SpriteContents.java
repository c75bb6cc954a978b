// Stand-in for Minecraft's net.minecraft.client.renderer.texture.SpriteContents, written for SkullLIB from the mod's calls.
// A sprite's name and image size. No image is loaded in the stand-in, so its pixels read as transparent.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    private final int width;
    private final int height;

    public SpriteContents(ResourceLocation name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** Image width in pixels. */
    public int m_246492_() {
        return width;
    }

    /** Image height in pixels. */
    public int m_245330_() {
        return height;
    }

    @Override
    public String toString() {
        return "SpriteContents{" + name + ", " + width + "x" + height + "}";
    }
}
