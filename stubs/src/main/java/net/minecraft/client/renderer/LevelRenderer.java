// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer, written for SkullLIB from the mod's calls.
// Renders the client level; draws nothing here.
package net.minecraft.client.renderer;

public class LevelRenderer {

    /** Draws the chunks of one render layer, seen from a camera position (nothing is drawn here). */
    public void m_172993_(RenderType layer, com.mojang.blaze3d.vertex.PoseStack poseStack, double camX, double camY,
                          double camZ, org.joml.Matrix4f projection) {
    }
}
