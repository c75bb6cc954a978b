/*
 * Displays an entity model with a texture through a ModelRenderWidget built once in the
 * constructor, at 0,0 with Scale.ZERO. createWidget hands out that one instance, clicks do
 * nothing, and the model is kept for getModel.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.model.Model;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.gui.screen.config.widget.ModelRenderWidget;
import org.mivira.skulllib.math.geometry.Scale;

@OnlyIn(Dist.CLIENT)
public final class ModelRenderElement extends BasePageElement {
    private final String label;
    private final ModelRenderWidget widget;

    /**
     * The same Model instance that is passed to the widget; getModel returns it as is.
     */
    private final Model model;

    public ModelRenderElement(String id, String label, @NotNull Model model, @NotNull ResourceLocation texture) {
        super(id);
        this.label = label;
        this.model = model;
        this.widget = new ModelRenderWidget(0, 0, Scale.ZERO, model, texture);
    }

    @Override
    public @NotNull String getLabel() {
        return label;
    }

    @Override
    public @Nullable AbstractWidget createWidget() {
        // Returned on every call, so callers always get the one widget built in the constructor.
        return widget;
    }

    public Model getModel() {
        return model;
    }
}
