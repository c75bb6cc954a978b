// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture, written for SkullLIB from the mod's calls.
// A texture known to the texture manager; it keeps its filter settings (no GL texture exists here).
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    private boolean blur;
    private boolean mipmap;

    /** Sets linear filtering (blur) and mipmapping. */
    public void m_117960_(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    @Override
    public String toString() {
        return "Texture[blur=" + blur + ", mipmap=" + mipmap + "]";
    }
}
