/*
 * A plain labelled button with no widget and no staged state; each click runs the supplied action
 * once.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public final class ButtonElement extends BasePageElement {
    private final String label;
    private final Runnable action;

    public ButtonElement(String id, String label, @NotNull Runnable action) {
        super(id);
        this.label = label;
        this.action = action;
    }

    @Override
    public @NotNull String getLabel() {
        return label;
    }

    @Override
    public void onClick() {
        // The action is called directly, so any exception it throws reaches whoever dispatched the
        // click.
        action.run();
    }
}
