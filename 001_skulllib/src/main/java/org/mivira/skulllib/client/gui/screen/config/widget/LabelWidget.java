/*
 * Draws a fixed string in white at a size factor, with no narration and a constant 10 by 10 widget
 * area whatever the text or size.
 */
package org.mivira.skulllib.client.gui.screen.config.widget;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.ClientUtils;

@OnlyIn(Dist.CLIENT)
public final class LabelWidget extends AbstractWidget {
    private final String text;
    private final float size;

    public LabelWidget(
        final int x,
        final int y,
        final float size,
        final String text) {
        super(x, y, 10, 10, Component.m_237113_(text));

        this.text = text;
        this.size = size;
    }

    @Override
    public void m_87963_(
        final @NotNull GuiGraphics graphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        final PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();
        // Coordinates are divided by size to offset this scaling: x 60 with size 1.5 is placed at
        // 40, and 40 × 1.5 is 60 again. The int cast truncates, so x 61 also gives 40 and the
        // label lands at 60, one pixel off.
        poseStack.m_85841_(this.size, this.size, 1.0f);
        graphics.m_280056_(
            ClientUtils.FONT,
            this.text,
            (int) (m_252754_() / this.size),
            (int) (m_252907_() / this.size),
            Color.WHITE.getRGB(),
            false
        );
        poseStack.m_85849_();
    }

    @Override
    protected void m_168797_(final @NotNull NarrationElementOutput output) {}
}
