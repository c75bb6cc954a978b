/*
 * Base for elements backed by a staged value: it keeps a fixed label and looks up the TempValue in
 * GuiConfigUIState by the id's path.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.GuiConfigUIState;
import org.mivira.skulllib.client.gui.screen.config.TempValue;

@OnlyIn(Dist.CLIENT)
public abstract class ConfigElement<T> extends BasePageElement {
    protected final String label;

    protected ConfigElement(String id, String label) {
        super(id);
        this.label = label;
    }

    @Override
    public @NotNull String getLabel() {
        return label;
    }

    /**
     * Fetched on every call rather than cached; the caller must already have defined an entry of
     * type T under that path.
     */
    protected @NotNull TempValue<T> value() {
        return GuiConfigUIState.get(id.path());
    }
}
