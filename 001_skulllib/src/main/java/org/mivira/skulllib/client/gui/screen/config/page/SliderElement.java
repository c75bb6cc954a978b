/*
 * Binds a SliderWidget to a RangedNumberNode so the node, its GuiConfigUIState entry and the
 * slider position stay in step. The constructor registers the node's name and value, then places
 * the slider at the value's fraction of the min..max range. Each slider change goes through the
 * mapper and is written to both node and state entry. resetToDefault does the same with the
 * default and also moves the slider.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.gui.screen.config.GuiConfigUIState;
import org.mivira.skulllib.client.gui.screen.config.widget.SliderWidget;
import org.mivira.skulllib.io.config.RangedNumberNode;
import org.mivira.skulllib.math.geometry.Scale;

@OnlyIn(Dist.CLIENT)
public final class SliderElement<T extends Number & Comparable<T>> extends BasePageElement implements ResettableElement {
    private final String label;
    private final SliderWidget widget;
    private final RangedNumberNode<T> node;

    public SliderElement(
        final String path,
        final String label,
        final @NotNull RangedNumberNode<T> node,
        final @NotNull Function<Float, T> mapper) {
        super(path);
        this.label = label;
        this.node = node;

        // Runs before the change callback is attached, so the entry that GuiConfigUIState.get
        // reads in the callback and in resetToDefault already exists.
        GuiConfigUIState.define(node.getName(), node.get());

        this.widget = new SliderWidget(0, 0, this.label, Scale.ZERO);

        // Fraction of the range: with min 0, max 10 and value 2.5 the slider starts at (2.5 - 0) /
        // (10 - 0) = 0.25.
        final float initial = (node.get().floatValue() - node.getMin().floatValue())
            / (node.getMax().floatValue() - node.getMin().floatValue());
        widget.setValue(initial);

        widget.setOnValueChanged(value -> {
            // The node and the state entry receive the same mapped object.
            final T newValue = mapper.apply(value);
            this.node.set(newValue);
            GuiConfigUIState.get(this.node.getName()).setValue(newValue);
        });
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
    public void resetToDefault() {
        final T def = node.getDefault();
        node.set(def);
        GuiConfigUIState.get(node.getName()).setValue(def);

        // Same formula as the constructor, so a reset puts the slider where a fresh element would
        // place the default.
        final float fraction = (def.floatValue() - node.getMin().floatValue())
            / (node.getMax().floatValue() - node.getMin().floatValue());
        widget.setValue(fraction);
    }

    @Override
    public SliderWidget getWidget() {
        return widget;
    }

    public RangedNumberNode<T> getNode() {
        return node;
    }
}
