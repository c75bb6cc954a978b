/*
 * Draws every skullsaurus with one SkullsaurusModel, baked from SKULLSAURUS_LAYER, and a single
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
import org.mivira.skulllib.client.model.entity.test.land.SkullsaurusModel;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.server.entity.test.land.Skullsaurus;

/**
 * Renderer for entity. Clientside only!
 */
@OnlyIn(Dist.CLIENT)
public final class SkullsaurusRenderer extends AnimalRenderer<Skullsaurus> {

    /**
     * SkullsaurusModel names no texture of its own, so every mob of this type returns this one.
     */
    private final ResourceLocation SKULLSAURUS_LOCATION = SkullLIB.RESOURCE.entity("skullsaurus");

    public SkullsaurusRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    @Override
    protected void initModels(@NotNull AnimalRenderer.Builder<Skullsaurus> builder) {
        // The supplier bakes SKULLSAURUS_LAYER from the inherited context each time it is called.
        // No condition is attached, so this is the model for every skullsaurus.
        builder.addModel(1, () -> new SkullsaurusModel(context.m_174023_(SLIBLayers.SKULLSAURUS_LAYER)));
    }

    @Override
    @Contract(pure = true)
    @NotNull
    public ResourceLocation m_5478_(@NotNull Skullsaurus mob) {
        // The mob is not looked at, so every skullsaurus gets the same texture, whatever its
        // state.
        return SKULLSAURUS_LOCATION;
    }
}
