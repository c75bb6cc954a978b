/*
 * Contract for an entry on a config page: a label, an id and a click action, plus an optional
 * widget.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public interface PageElement {
    @NotNull String getLabel();

    @NotNull ElementId getId();

    void onClick();

    /**
     * Elements that do not override this, such as ButtonElement, have no widget.
     */
    default @Nullable AbstractWidget createWidget() {
        return null;
    }
}
