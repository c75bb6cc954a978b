/*
 * Draws one of two exit sprites, the hovered one when f_93622_ is true, and when f_93623_ is set
 * passes the stored parent Screen to Minecraft.m_91087_().m_91152_. Unlike the other widgets here
 * it is not final, and m_5716_ does not test the point with m_5953_.
 */
package org.mivira.skulllib.client.gui.screen.config.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.math.geometry.Scale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public class ExitWidget extends AbstractWidget {
    private static final Logger log = LoggerFactory.getLogger(ExitWidget.class);

    static final ResourceLocation EXIT_BUTTON_LOCATION = SkullLIB.RESOURCE.gui("widget/exit_button");
    static final ResourceLocation EXIT_BUTTON_HOVERED_LOCATION = SkullLIB.RESOURCE.gui("widget/exit_button_hovered");

    /**
     * Set once in the constructor and handed over on every accepted m_5716_ call.
     */
    private final Screen parent;

    public ExitWidget(
        final int x,
        final int y,
        final @NotNull Scale scale,
        final @NotNull Screen parent
    ) {
        // The fixed message "Exit" is what narration reports as the title.
        super(x, y, scale.width, scale.height, Component.m_237113_("Exit"));

        this.parent = parent;
    }

    @Override
    protected void m_87963_(
        final @NotNull GuiGraphics graphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        // The flag is read at draw time, so the sprite switches on the next frame after it
        // changes.
        final ResourceLocation sprite = !this.f_93622_
            ? EXIT_BUTTON_LOCATION
            : EXIT_BUTTON_HOVERED_LOCATION;

        graphics.m_280163_(
            sprite,
            this.m_252754_(),
            this.m_252907_(),
            0.0f,
            0.0f,
            this.f_93618_,
            this.f_93619_,
            this.f_93618_,
            this.f_93619_
        );
    }

    @Override
    public void m_5716_(
        final double mouseX,
        final double mouseY
    ) {
        // Only f_93623_ is tested; with it false the call does nothing.
        if (this.f_93623_)
            Minecraft.m_91087_().m_91152_(this.parent);
    }

    @Override
    protected void m_168797_(final @NotNull NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, this.m_6035_());
    }
}
