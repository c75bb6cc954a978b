/*
 * Draws every skull tyrant with one SkullTyrantModel, baked from SKULL_TYRANT_LAYER, and a single
 * fixed texture. The model is registered with AnimalRenderer's builder when initModels runs. The
 * texture comes from m_5478_.
 */
package org.mivira.skulllib.client.render.entity.test.land;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.entity.SLIBLayers;
import org.mivira.skulllib.client.model.entity.test.land.SkullTyrantModel;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.server.entity.test.land.SkullTyrant;

/**
 * Renderer for entity. Clientside only!
 */
@OnlyIn(Dist.CLIENT)
public final class SkullTyrantRenderer extends AnimalRenderer<SkullTyrant> {

    /**
     * SkullTyrantModel names no texture of its own, so every mob of this type returns this one.
     */
    private final ResourceLocation SKULL_TYRANT_LOCATION = SkullLIB.RESOURCE.entity("skull_tyrant");

    public SkullTyrantRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    @Override
    protected void initModels(@NotNull AnimalRenderer.Builder<SkullTyrant> builder) {
        // The supplier bakes SKULL_TYRANT_LAYER from the inherited context each time it is called.
        // No condition is attached, so this is the model for every skull tyrant.
        builder.addModel(1, () -> new SkullTyrantModel(context.m_174023_(SLIBLayers.SKULL_TYRANT_LAYER)));
    }

    @Override
    @Contract(pure = true)
    @NotNull
    public ResourceLocation m_5478_(@NotNull SkullTyrant mob) {
        // The mob is not looked at, so every skull tyrant gets the same texture, whatever its
        // state.
        return SKULL_TYRANT_LOCATION;
    }
}
