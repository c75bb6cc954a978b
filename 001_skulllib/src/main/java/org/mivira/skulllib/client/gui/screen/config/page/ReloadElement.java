/*
 * Resets a page: its widget's click is routed to onClick, which calls resetToDefault on each
 * element of the owning page that implements ResettableElement, in list order.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.widget.ReloadWidget;
import org.mivira.skulllib.math.geometry.Scale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public final class ReloadElement extends BasePageElement {
    private static final Logger log = LoggerFactory.getLogger(ReloadElement.class);
    public static final boolean DEBUG = false;

    private final ReloadWidget widget;
    private final PageContent page;

    public ReloadElement(String id, @NotNull PageContent page) {
        super(id);
        this.page = page;
        this.widget = new ReloadWidget(0, 0, Scale.ZERO);
        // Wired here so that clicking the widget and calling onClick directly do the same thing.
        this.widget.setOnClick(this::onClick);
    }

    @Override
    public @NotNull String getLabel() {
        return "Restart";
    }

    @Override
    public void onClick() {
        // Scans the page's live element list at click time, so elements added after construction
        // are reset too; on NaturalSpawnPage this covers the checkbox and the biome picker.
        page.getElements().stream()
                .filter(e -> e instanceof ResettableElement)
                .forEach(e -> ((ResettableElement) e).resetToDefault());
    }

    @Override
    public @NotNull AbstractWidget createWidget() {
        return widget;
    }
}
