package org.mivira.skulllib.client.gui.screen.config.widget;

import java.awt.Color;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.ClientUtils;
import org.mivira.skulllib.math.geometry.Scale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A slider widget that allows the user to select a value between 0 and 1 using a continuous bar.
 * <p>
 * This widget displays a horizontal bar with a draggable knob that can be moved to adjust the value.
 * It includes a label and percentage values at the ends of the slider for better user experience.
 */
@OnlyIn(Dist.CLIENT)
public final class SliderWidget extends AbstractWidget {

    private static final Logger log = LoggerFactory.getLogger(SliderWidget.class);

    static final ResourceLocation SLIDER_BAR_LOCATION = SkullLIB.RESOURCE.gui("widget/slider_bar");
    static final ResourceLocation SLIDER_KNOB_LOCATION = SkullLIB.RESOURCE.gui("widget/slider_knob");
    private final String label;
    /**
     * Presses and drags keep this in [0, 1]. setValue stores whatever it is given.
     */
    private float value = 0.0f;
    private boolean dragging = false;
    private Consumer<Float> onValueChanged;

    /**
     * Constructs a new slider widget with the specified position, label, and scale.
     *
     * @param x     the x coordinate of the widget
     * @param y     the y coordinate of the widget
     * @param label the label text to display above the slider
     * @param scale the scale of the widget
     */
    public SliderWidget(int x, int y, @NotNull String label, @NotNull Scale scale) {
        super(x, y, scale.width, scale.height, Component.m_237113_("Slider"));
        this.label = label;
    }

    /**
     * Renders the slider widget.
     *
     * @param graphics     the graphics instance for drawing
     * @param mouseX       the x coordinate of the mouse cursor
     * @param mouseY       the y coordinate of the mouse cursor
     * @param partialTick  the partial tick time for interpolation
     */
    @Override
    protected void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The bar is a quarter of the widget height, at least 2 px, centred vertically. Height 20
        // gives a 5 px bar at y + 7.
        final int sliderHeight = Math.max(2, this.f_93619_ / 4);
        final int sliderY = this.m_252907_() + (this.f_93619_ - sliderHeight) / 2;

        graphics.m_280163_(SLIDER_BAR_LOCATION,
                this.m_252754_(), sliderY,
                0.0F, 0.0F,
                this.f_93618_, sliderHeight,
                this.f_93618_, sliderHeight
        );

        // Height 20 gives an inset of (int) 9.3 = 9 and a 2 px knob. Height 40 gives an inset of
        // 18 and a 4 px knob.
        final int knobInset = (int) (this.f_93619_ / 2.15);
        final int knobSize = this.f_93619_ - knobInset * 2;
        final int knobY = this.m_252907_() + knobInset;

        // The knob centre travels between these bounds, 8 px plus half a knob in from each edge.
        // updateValue uses the same bounds, so both must change together.
        final double knobMinX = this.m_252754_() + knobSize / 2.0 + 8;
        final double knobMaxX = this.m_252754_() + this.f_93618_ - knobSize / 2.0 - 8;
        // Width 100 at x 0 with a 2 px knob gives min 9 and max 91. Value 0.5 puts the centre at
        // 50 and the left edge at 49.
        final int knobX = (int) (knobMinX + (value * (knobMaxX - knobMinX)) - knobSize / 2.0);

        graphics.m_280163_(SLIDER_KNOB_LOCATION,
                knobX, knobY,
                0.0F, 0.0F,
                knobSize, knobSize,
                knobSize, knobSize
        );

        final int percentageY = this.m_252907_() + (this.f_93619_ / 2) - 4;
        final Font font = ClientUtils.FONT;

        // The end labels sit outside the widget bounds: "0%" 14 px left of it, "100%" 2 px past
        // its right edge. The layout must leave room for them.
        graphics.m_280430_(font, Component.m_237113_("0%"), this.m_252754_() - 14, percentageY, Color.WHITE.getRGB());

        graphics.m_280430_(font, Component.m_237113_("100%"), this.m_252754_() + this.f_93618_ + 2, percentageY, Color.WHITE.getRGB());

        // The label is drawn 7 px below the top and centred on its own text width.
        final int labelY = this.m_252907_() + 7;
        final int labelX = this.m_252754_() + (this.f_93618_ - font.m_92852_(Component.m_237113_(label))) / 2;

        graphics.m_280430_(font, Component.m_237113_(label), labelX, labelY, Color.WHITE.getRGB());
    }

    /**
     * Handles mouse press events on the slider.
     * <p>
     * When the mouse is pressed on the slider, this method updates the slider value
     * based on the mouse position and enables dragging mode if the press is within
     * the bounds of the slider bar.
     *
     * @param mouseX the x coordinate of the mouse
     * @param mouseY the y coordinate of the mouse
     */
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // A press starts a drag only when it lands in the bar strip and both widget flags checked
        // here are set.
        if (isOverBar(mouseX, mouseY) && this.f_93623_ && this.f_93624_) {
            updateValue(mouseX);
            dragging = true;
        }
    }

    /**
     * Determines if the mouse cursor is over the slider bar.
     * <p>
     * This method checks if the given mouse coordinates are within the bounds of the slider.
     * The entire width of the widget is used for the horizontal check,
     * but only the height of the slider bar is used for the vertical check.
     *
     * @param mouseX the x coordinate of the mouse
     * @param mouseY the y coordinate of the mouse
     * @return true if the mouse is over the slider bar, false otherwise
     */
    private boolean isOverBar(double mouseX, double mouseY) {
        // This geometry must match the bar drawn in render, or clicks land outside the visible
        // bar.
        final int sliderHeight = Math.max(2, this.f_93619_ / 4);
        final int sliderY = this.m_252907_() + (this.f_93619_ - sliderHeight) / 2;

        // Check if mouse is within the entire width (including area between percentage labels)
        // but only within the slider's height
        return mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + this.f_93618_ &&
                mouseY >= sliderY && mouseY <= sliderY + sliderHeight;
    }

    /**
     * Handles mouse release events.
     * <p>
     * When the mouse is released, this method ends dragging mode.
     *
     * @param mouseX the x coordinate of the mouse
     * @param mouseY the y coordinate of the mouse
     */
    @Override
    public void m_7691_(double mouseX, double mouseY) {
        // Any release ends the drag, wherever the cursor is.
        dragging = false;
    }

    /**
     * Handles mouse drag events to update the slider value.
     * <p>
     * When the slider is being dragged, this method updates the slider value
     * based on the current mouse position, even if the cursor moves outside
     * the widget bounds horizontally.
     *
     * @param mouseX the x coordinate of the mouse
     * @param mouseY the y coordinate of the mouse
     * @param deltaX the change in x coordinate since the last call
     * @param deltaY the change in y coordinate since the last call
     */
    @Override
    public void m_7212_(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Dragging keeps updating even off the widget, because updateValue clamps the cursor to
        // the knob's travel.
        if (dragging) {
            updateValue(mouseX);
        }
    }

    /**
     * Updates the slider value based on the given mouse x-coordinate.
     * <p>
     * This method calculates the new slider value based on the mouse position.
     * If the mouse is to the left of the bar, the value is set to 0.
     * If the mouse is to the right of the bar, the value is set to 1.
     * Otherwise, the value is calculated proportionally based on the mouse position
     * along the bar between the 0% and 100% marks, accounting for the knob's position.
     * If an onValueChanged callback is set, it will be called with the new value.
     *
     * @param mouseX the x coordinate of the mouse
     */
    private void updateValue(double mouseX) {
        final int knobInset = (int) (this.f_93619_ / 2.15);
        final int knobSize = this.f_93619_ - knobInset * 2;

        final double knobMinX = this.m_252754_() + knobSize / 2.0 + 8;
        final double knobMaxX = this.m_252754_() + this.f_93618_ - knobSize / 2.0 - 8;

        // A cursor beyond either end maps to 0 or 1.
        final double clampedX = Math.max(knobMinX, Math.min(knobMaxX, mouseX));

        // With min 9 and max 91, a cursor at 50 gives (50 - 9) / 82 = 0.5.
        value = (float) ((clampedX - knobMinX) / (knobMaxX - knobMinX));
        value = Mth.m_14036_(value, 0.0f, 1.0f);

        // The callback fires on every press and drag step, even when the value is unchanged.
        // setValue never fires it.
        if (onValueChanged != null) {
            onValueChanged.accept(value);
        }
    }

    /**
     * Defines narration for this widget.
     * <p>
     * Provides accessibility information for screen readers.
     *
     * @param output the narration output
     */
    @Override
    protected void m_168797_(@NotNull NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, this.m_6035_());
    }

    /**
     * Retrieves the label associated with the slider widget.
     *
     * @return the label of the slider widget
     */
    public String getLabel() {
        return label;
    }

    /**
     * Retrieves the current value of the slider widget.
     *
     * @return the current value of the slider as a float
     */
    public float getValue() {
        return value;
    }

    /**
     * Indicates whether the slider widget is currently being dragged.
     *
     * @return true if the slider widget is in a dragging state, false otherwise
     */
    public boolean isDragging() {
        return dragging;
    }

    /**
     * Retrieves the consumer that is invoked when the slider's value changes.
     *
     * @return a consumer that accepts the new slider value as a Float
     */
    public Consumer<Float> getOnValueChanged() {
        return onValueChanged;
    }

    /**
     * Sets the current value.
     *
     * @param value the new value
     */
    public void setValue(float value) {
        // Neither clamped nor reported to the callback.
        this.value = value;
    }

    /**
     * Sets a callback to be called when the value changes.
     *
     * @param onValueChanged the callback to be called when the value changes
     */
    public void setOnValueChanged(Consumer<Float> onValueChanged) {
        this.onValueChanged = onValueChanged;
    }
}
