// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture, written for SkullLIB from the mod's calls.
// The packed overlay coordinates entity vertices carry (hurt tint and white flash); only "no overlay" is used.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No overlay: overlay u 0 (no white flash) and v 10 (not hurt), packed as u | v << 16. */
    public static final int f_118083_ = 10 << 16;
}
