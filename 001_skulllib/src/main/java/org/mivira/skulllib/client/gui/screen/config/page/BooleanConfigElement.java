/*
 * A toggle with no widget of its own: the staged boolean is defined from defValue, each click
 * flips it, and the label shows the current state.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.GuiConfigUIState;
import org.mivira.skulllib.client.gui.screen.config.TempValue;

@OnlyIn(Dist.CLIENT)
public final class BooleanConfigElement extends ConfigElement<Boolean> {
    public BooleanConfigElement(String id, String label, boolean defValue) {
        super(id, label);
        GuiConfigUIState.define(id, defValue);
    }

    @Override
    public @NotNull String getLabel() {
        // For example, label "Sound" with a staged true gives "Sound: ON".
        return String.format("%s: %s", label, value().getValue() ? "ON" : "OFF");
    }

    @Override
    public void onClick() {
        TempValue<Boolean> v = value();
        v.setValue(!v.getValue());
    }
}
