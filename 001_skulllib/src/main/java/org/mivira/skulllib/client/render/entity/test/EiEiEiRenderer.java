/*
 * Renderer for EiEiEi that leaves drawing to AnimalRenderer and only supplies its model table
 * through initModels.
 */
package org.mivira.skulllib.client.render.entity.test;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.entity.test.EiEiEiModel;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.test.EiEiEi;

@OnlyIn(Dist.CLIENT)
public final class EiEiEiRenderer extends AnimalRenderer<EiEiEi> {
    public EiEiEiRenderer(final EntityRendererProvider.@NotNull Context ctx) {
        super(ctx);
    }

    @Override
    protected void initModels(@NotNull Builder<EiEiEi> builder) {
        // Registers a single EiEiEiModel under 1, with a ModelCondition that requires an adult
        // male; no other age or gender gets a model here.
        builder.addModel(1, EiEiEiModel::new, ModelCondition.<EiEiEi>create().adult().gender(Gender.MALE).build());
    }
}
