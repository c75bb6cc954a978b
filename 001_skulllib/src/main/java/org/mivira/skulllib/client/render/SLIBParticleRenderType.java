/*
 * Declares two particle render types as constants on an interface that extends ParticleRenderType.
 * Each pairs a setup method, which sets GL state and calls m_166779_ on the builder with QUADS and
 * DefaultVertexFormat.f_85813_, with m_6294_, which calls m_85914_ on the tesselator and then
 * turns depth writes back on. The two must run as a pair, or depth writes stay disabled.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public interface SLIBParticleRenderType extends ParticleRenderType {
    ParticleRenderType TRANSLUCENT_NO_DEPTH_WRITE = new ParticleRenderType() {
        @Override
        public void m_6505_(@NotNull BufferBuilder builder, @NotNull TextureManager manager) {
            // This type sets no shader itself, so the shader current at this point is used; later
            // only the depth mask is restored, while blend stays enabled.
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(@NotNull Tesselator tesselator) {
            tesselator.m_85914_();
            RenderSystem.depthMask(true);
        }

        @Override
        @Contract(pure = true)
        public @NotNull String toString() {
            return "TRANSLUCENT_NO_DEPTH_WRITE";
        }
    };

    ParticleRenderType TRANSLUCENT_SEPARATE_ALPHA_BLEND = new ParticleRenderType() {
        @Override
        public void m_6505_(@NotNull BufferBuilder builder, @NotNull TextureManager manager) {
            RenderSystem.setShader(GameRenderer::m_172829_);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);

            RenderSystem.enableBlend();
            // Colour is weighted by source alpha as usual, but alpha keeps the full source alpha:
            // a source alpha of 0.5 over a destination alpha of 0.5 gives 1 * 0.5 + (1 - 0.5) *
            // 0.5 = 0.75.
            RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

            RenderSystem.depthMask(false);
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(@NotNull Tesselator tesselator) {
            tesselator.m_85914_();
            RenderSystem.depthMask(true);
        }

        @Override
        @Contract(pure = true)
        public @NotNull String toString() {
            return "TRANSLUCENT_SEPARATE_ALPHA_BLEND";
        }
    };
}
