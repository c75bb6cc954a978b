package org.mivira.skulllib.client.gui.screen.config.widget;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.geometry.Scale;

/**
 * A simple widget that displays the Rex icon.
 * <p>
 * This widget is used to display the Rex icon in the configuration screen.
 * It supports fading (using alpha value).
 */
@OnlyIn(Dist.CLIENT)
public final class RexWidget extends AbstractWidget {
    private final RexIcon icon;

    /**
     * Constructs a new Rex widget with the specified position, scale, and icon style.
     *
     * @param x the x coordinate of the widget
     * @param y the y coordinate of the widget
     * @param scale the scale of the widget
     * @param icon the icon style to use
     */
    public RexWidget(int x, int y, @NotNull Scale scale, @NotNull RexIcon icon) {
        super(x, y, scale.width, scale.height, Component.m_237119_());
        this.icon = icon;
    }

    /**
     * Renders the Rex widget.
     * <p>
     * This method handles the rendering of the widget with proper alpha blending.
     *
     * @param graphics the graphics instance for drawing
     * @param mouseX the x coordinate of the mouse cursor
     * @param mouseY the y coordinate of the mouse cursor
     * @param partialTick the partial tick time for interpolation
     */
    @Override
    protected void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // At zero alpha nothing is drawn, and render state is left untouched.
        if (f_93625_ > 0.0F) {
            RenderSystem.enableBlend();
            // Colour is blended by source alpha. The alpha channel written is the source's own
            // alpha, not a blend with what is beneath.
            RenderSystem.blendFuncSeparate(
                    GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                    GlStateManager.SourceFactor.ONE,
                    GlStateManager.DestFactor.ZERO
            );
            // The shader colour multiplies the texture, so the widget alpha fades the whole icon
            // evenly.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, this.f_93625_);
            // Texture size is passed equal to the drawn size, so the full image is scaled into the
            // widget bounds.
            graphics.m_280163_(
                    this.icon.getTexture(),
                    m_252754_(),
                    m_252907_(),
                    0.0f,
                    0.0f,
                    this.f_93618_,
                    this.f_93619_,
                    this.f_93618_,
                    this.f_93619_
            );
            // Reset colour and blend state so later draws are not tinted or blended by this
            // widget.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Sets the alpha value for this widget.
     * <p>
     * The alpha value controls the transparency of the rendered texture.
     * A value of 0 is fully transparent, while a value of 1.0 is fully opaque.
     *
     * @param alpha the alpha value (0.0 to 1.0)
     */
    public void m_93650_(float alpha) {
        // Clamped to [0, 1]: 1.5 is stored as 1.0, and -0.2 as 0.0, which render then skips.
        this.f_93625_ = Math.max(0.0F, Math.min(1.0F, alpha));
    }

    /**
     * Defines narration for this widget.
     * <p>
     * This widget doesn't need to be narrated, so the implementation is empty.
     *
     * @param output the narration output
     */
    @Override
    protected void m_168797_(@NotNull NarrationElementOutput output) {
    }

    /**
     * Gets the icon style used by this widget.
     *
     * @return the current icon style
     */
    public RexIcon getIcon() {
        return this.icon;
    }
}
