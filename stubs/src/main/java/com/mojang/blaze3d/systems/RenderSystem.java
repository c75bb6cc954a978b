// Stand-in for blaze3d's com.mojang.blaze3d.systems.RenderSystem, written for SkullLIB from the mod's calls.
// The render state calls the mod makes; there is no GL context, so they change nothing. There is no
// render thread either: no thread counts as it, and work recorded for it is dropped.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderCall;
import com.mojang.blaze3d.platform.GlStateManager;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void depthMask(boolean flag) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcColor, GlStateManager.DestFactor dstColor,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
    }

    /** As above, with the factors as OpenGL values. */
    public static void blendFuncSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    /** Whether the calling thread is the render thread (never: the stand-in has none). */
    public static boolean isOnRenderThread() {
        return false;
    }

    /** Queues work for the render thread; with no render thread it is dropped. */
    public static void recordRenderCall(RenderCall call) {
    }

    /** Checks for the render thread; nothing to check without one. */
    public static void assertOnRenderThread() {
    }

    /** Checks for the render thread or initialisation; nothing to check without one. */
    public static void assertOnRenderThreadOrInit() {
    }

    /** The largest texture edge the GL driver allows (0: there is no driver). */
    public static int maxSupportedTextureSize() {
        return 0;
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void blendFunc(int srcFactor, int dstFactor) {
    }
}
