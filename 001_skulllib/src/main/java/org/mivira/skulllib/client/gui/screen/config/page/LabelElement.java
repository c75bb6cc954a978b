/*
 * A static text element: the label text and the size are fixed at construction, where the
 * LabelWidget is built once. createWidget and getWidget both return that same instance, and clicks
 * do nothing.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.gui.screen.config.widget.LabelWidget;

@ParametersAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
public final class LabelElement extends BasePageElement {
    private final String label;
    private final LabelWidget widget;

    public LabelElement(String id, String label, float size) {
        super(id);
        this.label = label;
        // Placed at 0,0; getLabel and the widget use the same label string.
        this.widget = new LabelWidget(0, 0, size, label);
    }

    @Override
    public @NotNull String getLabel() {
        return label;
    }

    @Override
    public @Nullable AbstractWidget createWidget() {
        return widget;
    }

    @Override
    public LabelWidget getWidget() {
        return widget;
    }
}
