/*
 * Draws the BUTTON_LOCATION texture over the widget area with its message text in black on top,
 * and runs the supplied Runnable whenever m_5716_ is called.
 */
package org.mivira.skulllib.client.gui.screen.config.widget;

import java.awt.Color;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.ClientUtils;
import org.mivira.skulllib.math.geometry.Scale;

@OnlyIn(Dist.CLIENT)
public final class ButtonWidget extends AbstractWidget {
    static final ResourceLocation BUTTON_LOCATION = SkullLIB.RESOURCE.gui("widget/button");

    /**
     * Set once at construction; there is no setter, so the action cannot be swapped later.
     */
    private final Runnable onPress;

    public ButtonWidget(
        final int x,
        final int y,
        final @NotNull Scale scale,
        final Component text,
        final @NotNull Runnable onPress
    ) {
        super(x, y, scale.width, scale.height, text);
        this.onPress = onPress;
    }

    @Override
    protected void m_87963_(
        final @NotNull GuiGraphics graphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        //render button gui
        graphics.m_280163_(
            BUTTON_LOCATION,
            this.m_252754_(),
            this.m_252907_(),
            0.0f,
            0.0f,
            f_93618_,
            f_93619_,
            f_93618_,
            f_93619_
        );

        //render text
        final String text = this.m_6035_().getString();
        final Font font = ClientUtils.FONT;

        // With f_93618_ 100 and font.m_92895_(text) 40, textX is x + 30. For textY, f_93619_ 20
        // and font.f_92710_ 9 give (20 + 2 - 9) / 2 = 6 by integer division, one pixel lower than
        // (20 - 9) / 2 = 5.
        final int textX = m_252754_() + (f_93618_ - font.m_92895_(text)) / 2;
        final int textY = m_252907_() + (f_93619_ + 2 - font.f_92710_) / 2;

        graphics.m_280056_(
            font,
            text,
            textX,
            textY,
            Color.BLACK.getRGB(),
            false
        );
    }

    @Override
    public void m_5716_(
        final double mouseX,
        final double mouseY
    ) {
        // Neither the point nor f_93623_ is checked here, unlike CheckboxWidget and ReloadWidget,
        // so each call runs the action.
        if (onPress != null)
            onPress.run();
    }

    @Override
    protected void m_168797_(final @NotNull NarrationElementOutput output) {
        // Narration reports the message given to the constructor as the title.
        output.m_169146_(NarratedElementType.TITLE, this.m_6035_());
    }
}
