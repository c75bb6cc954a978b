/*
 * Draws a Model with a given texture centred in the widget, scaled to its smaller side and turned
 * through Axis.f_252436_ by rotationY. Each draw adds partialTick × 1.2 to rotationY, and a drag
 * with button 0 inside the widget adds 0.7 per unit of dragX, so both feed one angle. A
 * HierarchicalModel goes through ModelUtils.resetPoses before each draw, and m_109911_ is called
 * on the shared RenderUtil.BUFFER_SOURCE before the pose is restored.
 */
package org.mivira.skulllib.client.gui.screen.config.widget;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.math.geometry.Scale;

public final class ModelRenderWidget extends AbstractWidget {
    private final Model model;
    private final ResourceLocation texture;
    /**
     * Grows without bound as a float; nothing wraps or resets it.
     */
    private float rotationY = 0.0f;

    public ModelRenderWidget(
        final int x,
        final int y,
        final @NotNull Scale scale,
        final @NotNull Model model,
        final @NotNull ResourceLocation texture
    ) {
        super(x, y, scale.width, scale.height, Component.m_237119_());
        this.model = model;
        this.texture = texture;
    }

    @Override
    protected void m_87963_(
        final @NotNull GuiGraphics graphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        final PoseStack pose = graphics.m_280168_();
        pose.m_85836_();

        final float centerX = this.m_252754_() + this.f_93618_ / 2.0f;
        final float centerY = this.m_252907_() + this.f_93619_ / 2.0f;

        pose.m_252880_(centerX, centerY, 100.0f);

        // 90 % of the smaller side: a 64 by 48 widget gives 48 × 0.9 = 43.2, applied as (43.2,
        // -43.2, 43.2) with y negated.
        final float scale = Math.min(this.f_93618_, this.f_93619_) * 0.90f;
        pose.m_85841_(scale, -scale, scale);

        pose.m_252781_(Axis.f_252529_.m_252977_(180.0F));

        pose.m_252781_(Axis.f_252436_.m_252977_(rotationY));

        if (model instanceof HierarchicalModel<?> hierarchical) {
            ModelUtils.resetPoses(hierarchical);
        }

        final MultiBufferSource.BufferSource bufferSource = RenderUtil.BUFFER_SOURCE;
        Lighting.m_84930_();

        model.m_7695_(
            pose,
            bufferSource.m_6299_(model.m_103119_(texture)),
            15728880,
            OverlayTexture.f_118083_,
            1.0f,
            1.0f,
            1.0f,
            1.0f
        );

        bufferSource.m_109911_();
        pose.m_85849_();

        final float ROTATION_SPEED = 1.2f;
        // The step depends on partialTick and on how often this runs, not on elapsed time:
        // partialTick 0.5 adds 0.6 per draw.
        rotationY += partialTick * ROTATION_SPEED;
    }

    @Override
    public boolean m_7979_(
        final double mouseX,
        final double mouseY,
        final int button,
        final double dragX,
        final double dragY
    ) {
        // Returns true only for button 0 inside m_5953_; dragX 10 turns the model by 7.
        if (button == 0 && this.m_5953_(mouseX, mouseY)) {
            final float SENSITIVITY = 0.7f;
            rotationY += (float) (dragX * SENSITIVITY);
            return true;
        }
        return false;
    }

    @Override
    protected void m_168797_(final @NotNull NarrationElementOutput output) {
    }
}
