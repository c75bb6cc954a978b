/*
 * A toggle that draws the CHECKBOX_LOCATION texture and, while checked, a wider CHECKMARK_LOCATION
 * texture centred over it. m_5716_ flips the state only when m_5953_ accepts the point and both
 * f_93623_ and f_93624_ are set, then passes the new value to the optional consumer. setChecked
 * changes the state without calling the consumer.
 */
package org.mivira.skulllib.client.gui.screen.config.widget;

import java.util.function.Consumer;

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
public final class CheckboxWidget extends AbstractWidget {
    private static final Logger log = LoggerFactory.getLogger(CheckboxWidget.class);

    static final ResourceLocation CHECKBOX_LOCATION = SkullLIB.RESOURCE.gui("widget/checkbox");
    static final ResourceLocation CHECKMARK_LOCATION = SkullLIB.RESOURCE.gui("widget/checkmark");

    /**
     * Starts unchecked and is read on every draw, so a setChecked call shows on the next frame.
     */
    private boolean checked = false;
    private Consumer<Boolean> onValueChanged;

    public CheckboxWidget(
        final int x,
        final int y,
        final @NotNull Scale scale
    ) {
        // The message is always the literal "Checkbox", which narration reports as the title.
        super(x, y, scale.getWidth(), scale.getHeight(), Component.m_237113_("Checkbox"));
    }

    @Override
    public void m_87963_(
        final @NotNull GuiGraphics graphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        //render box
        graphics.m_280163_(
            CheckboxWidget.CHECKBOX_LOCATION,
            this.m_252754_(),
            this.m_252907_(),
            0.0f,
            0.0f,
            this.f_93618_,
            this.f_93619_,
            this.f_93618_,
            this.f_93619_
        );

        //render checkmark
        if (checked) {
            // The checkmark is 7/16 of f_93618_ wider than the box: with f_93618_ 16,
            // checkmarkSize is 23 and xOffset is (16 - 23) / 2 = -3 (integer division truncates
            // -3.5). It overhangs 3 left and 4 right, drawn one pixel above the box.
            final float scaleFactor = this.f_93618_ / 16.0f;
            final int checkmarkSize = this.f_93618_ + Math.round(7 * scaleFactor);
            final int xOffset = (this.f_93618_ - checkmarkSize) / 2;
            graphics.m_280163_(
                CheckboxWidget.CHECKMARK_LOCATION,
                this.m_252754_() + xOffset,
                this.m_252907_() - 1,
                0.0f,
                0.0f,
                checkmarkSize,
                this.f_93619_,
                checkmarkSize,
                this.f_93619_
            );
        }
    }

    @Override
    public void m_5716_(
        final double mouseX,
        final double mouseY
    ) {
        // All three must hold, so a point outside the widget, or f_93623_ or f_93624_ false,
        // changes nothing and fires no callback.
        if (this.m_5953_(mouseX, mouseY) && this.f_93623_ && this.f_93624_) {
            this.checked = !this.checked;
            if (this.onValueChanged != null)
                this.onValueChanged.accept(this.checked);
        }
    }

    @Override
    protected void m_168797_(final @NotNull NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.m_169146_(
            NarratedElementType.TITLE,
            this.m_6035_()
        );
    }

    public boolean isChecked() {
        return this.checked;
    }

    public Consumer<Boolean> getOnValueChanged() {
        return this.onValueChanged;
    }

    /**
     * Does not call onValueChanged, so syncing the box to a loaded value cannot loop back into the
     * consumer.
     */
    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public void setOnValueChanged(final Consumer<Boolean> onValueChanged) {
        this.onValueChanged = onValueChanged;
    }
}
