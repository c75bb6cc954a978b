// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, written for SkullLIB from the mod's calls.
// The GUI drawing context: a pose stack and the blit, fill and text calls, which draw nothing here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** The transform GUI drawing goes through. */
    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Draws a width x height region of a texture of size textureWidth x textureHeight, starting at
     * texel (u, v), at (x, y).
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
    }

    /** As m_280163_, at a z (blit offset). */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width,
                          int height, int textureWidth, int textureHeight) {
    }

    /** Fills the rectangle from (minX, minY) to (maxX, maxY) with an ARGB colour. */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** Draws a string at (x, y); returns the x where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    /** Draws text centred on x, with a shadow. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
    }

    /** Draws an item stack's icon at (x, y), without its count or bar. */
    public void m_280203_(net.minecraft.world.item.ItemStack stack, int x, int y) {
    }

    /** Sets the colour (components 0 to 1) that the following draws are tinted with. */
    public void m_280246_(float red, float green, float blue, float alpha) {
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(red, green, blue, alpha);
    }

    /** Draws a string at (x, y) with a shadow; returns the x where the text ends. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** Draws text at (x, y) with a shadow; returns the x where the text ends. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280056_(font, text.getString(), x, y, color, true);
    }
}
