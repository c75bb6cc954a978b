package org.mivira.skulllib.client.render.entity.test.air;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.entity.SLIBLayers;
import org.mivira.skulllib.client.model.entity.test.air.BeholderModel;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.server.entity.test.air.Beholder;

/**
 * The texture comes from BeholderModel.getTexture through AnimalRenderer, so m_5478_ is not
 * overridden here.
 */
@OnlyIn(Dist.CLIENT)
public final class BeholderRenderer extends AnimalRenderer<Beholder> {
    public BeholderRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    @Override
    protected void initModels(@NotNull Builder<Beholder> builder) {
        // A single model with no condition, so it is used for every beholder.
        builder.addModel(1, () -> new BeholderModel(context.m_174023_(SLIBLayers.BEHOLDER_LAYER)));
    }
}
