/*
 * Navigation entry with no widget: clicking it hands the target page to the supplied callback and
 * does nothing else.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import java.util.function.Consumer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public final class PageLinkElement extends BasePageElement {
    private final String label;
    private final PageContent target;
    private final Consumer<PageContent> openPageCallback;

    public PageLinkElement(String id, String label, @NotNull PageContent target, @NotNull Consumer<PageContent> openPageCallback) {
        super(id);
        this.label = label;
        this.target = target;
        this.openPageCallback = openPageCallback;
    }

    @Override
    public @NotNull String getLabel() {
        return label;
    }

    @Override
    public void onClick() {
        // The null check turns a missing callback into a silent no-op, whatever the NotNull
        // annotation says.
        if (openPageCallback != null) openPageCallback.accept(target);
    }
}
