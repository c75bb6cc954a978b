/*
 * Draws a reload sprite, the hovered one while f_93622_ is true, and runs an optional Runnable
 * from m_5716_. The action is attached after construction through setOnClick, so until then the
 * widget draws but does nothing.
 */
package org.mivira.skulllib.client.gui.screen.config.widget;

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
import org.mivira.skulllib.math.geometry.Scale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public final class ReloadWidget extends AbstractWidget {
    private static final Logger log = LoggerFactory.getLogger(ReloadWidget.class);

    static final ResourceLocation RELOAD_BUTTON_LOCATION = SkullLIB.RESOURCE.gui("widget/reload_button");
    static final ResourceLocation RELOAD_BUTTON_HOVERED_LOCATION = SkullLIB.RESOURCE.gui("widget/reload_button_hovered");
    /**
     * Null until setOnClick; can be replaced or cleared later.
     */
    private Runnable onClick;

    public ReloadWidget(
        final int x,
        final int y,
        final @NotNull Scale scale) {
        // The message is always "Restart", used as the narration title.
        super(x, y, scale.width, scale.height, Component.m_237113_("Restart"));
    }

    @Override
    protected void m_87963_(
        final @NotNull GuiGraphics guiGraphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        final ResourceLocation sprite = !this.f_93622_
            ? RELOAD_BUTTON_LOCATION
            : RELOAD_BUTTON_HOVERED_LOCATION;

        guiGraphics.m_280163_(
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
        // Runs the action only when m_5953_ accepts the point, f_93623_ is set and an action
        // exists; anything else is ignored without notice.
        if (this.m_5953_(mouseX, mouseY) && this.f_93623_ && this.onClick != null)
            this.onClick.run();
    }

    @Override
    protected void m_168797_(final @NotNull NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, this.m_6035_());
    }

    public void setOnClick(Runnable onClick) {
        // Replaces any previous action; passing null makes later calls no-ops.
        this.onClick = onClick;
    }
}
