/*
 * Thin wrappers that route texture and shader selection through RenderSystem instead of raw GL
 * calls.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * <h1>Generic OpenGL Utilities</h1>
 * This class provides some utilities for managing OpenGL such as binding
 * textures or setting up shaders manually.
 */
@OnlyIn(Dist.CLIENT)
public final class GLUtils {

    /**
     * Always targets slot 0; other slots need RenderSystem.setShaderTexture directly.
     */
    public static void bindTexture(@NotNull ResourceLocation texture) {
        RenderSystem.setShaderTexture(0, texture);
    }

    /**
     * Each shader setter passes a method reference rather than a shader instance, so the
     * GameRenderer shader is fetched through that supplier when RenderSystem asks for it, not at
     * this call.
     */
    public static void setPositionShader() {
        RenderSystem.setShader(GameRenderer::m_172808_);
    }

    public static void setPositionColorShader() {
        RenderSystem.setShader(GameRenderer::m_172811_);
    }

    public static void setPositionColorTexShader() {
        RenderSystem.setShader(GameRenderer::m_172814_);
    }

    public static void setPositionTexShader() {
        RenderSystem.setShader(GameRenderer::m_172817_);
    }

    public static void setPositionTexColorShader() {
        RenderSystem.setShader(GameRenderer::m_172820_);
    }

    private GLUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
