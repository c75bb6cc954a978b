/*
 * Pairs a checkbox widget with a staged boolean. The constructor defines the value, seeds the
 * widget from it and routes widget changes back into it. resetToDefault restores the staged
 * default and then re-syncs the widget.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.gui.screen.config.GuiConfigUIState;
import org.mivira.skulllib.client.gui.screen.config.TempValue;
import org.mivira.skulllib.client.gui.screen.config.widget.CheckboxWidget;
import org.mivira.skulllib.math.geometry.Scale;

@OnlyIn(Dist.CLIENT)
public final class CheckboxElement extends ConfigElement<Boolean> implements ResettableElement {
    private final CheckboxWidget widget;

    public CheckboxElement(String id, String label, boolean def) {
        super(id, label);
        // Has to come before value(), which looks the staged entry up by the id path.
        GuiConfigUIState.define(id, def);

        widget = new CheckboxWidget(0, 0, Scale.ZERO);
        widget.setChecked(value().getValue());
        widget.setOnValueChanged(this::onStateChanged);
    }

    private void onStateChanged(boolean val) {
        value().setValue(val);
    }

    @Override
    public void resetToDefault() {
        TempValue<Boolean> v = value();
        v.setValue(v.getDefaultValue());
        // Reads the value back after setting it, so the widget shows whatever the staged value now
        // holds.
        widget.setChecked(v.getValue());
    }

    @Override
    public @Nullable AbstractWidget createWidget() {
        return widget;
    }

    @Override
    public CheckboxWidget getWidget() {
        return widget;
    }
}
