/*
 * Common base for page elements: the constructor turns the given string into a fresh ElementId and
 * logs the creation only while DEBUG is set. onClick does nothing by default, so elements driven
 * by their own widget need not override it.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public abstract class BasePageElement implements PageElement {
    private static final Logger log = LoggerFactory.getLogger(BasePageElement.class);
    private static boolean DEBUG = false;

    /**
     * Read by getWidget here; subclasses that keep their own widget field override getWidget to
     * return that field instead.
     */
    public AbstractWidget widget;

    public final ElementId id;

    protected BasePageElement(String id) {
        this.id = ElementId.create(id);
        if(DEBUG) {
            log.info("{} has been created", id);
        }
    }

    @Override
    public @NotNull ElementId getId() {
        return id;
    }

    @Override
    public void onClick() {}

    public AbstractWidget getWidget() {
        return widget;
    }
}
