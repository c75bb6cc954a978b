/*
 * Renders the BadOmen mob with a BadOmenModel baked from SLIBLayers.BAD_OMEN_LAYER and one fixed
 * texture.
 */
package org.mivira.skulllib.client.render.entity.test;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.entity.SLIBLayers;
import org.mivira.skulllib.client.model.entity.test.BadOmenModel;
import org.mivira.skulllib.server.entity.test.BadOmen;

@OnlyIn(Dist.CLIENT)
public final class BadOmenRenderer extends MobRenderer<BadOmen, BadOmenModel> {
    /**
     * Resolved once per renderer from the "bad_omen" entity texture path.
     */
    private final ResourceLocation textureA = SkullLIB.RESOURCE.entity("bad_omen");
    public BadOmenRenderer(final EntityRendererProvider.@NotNull Context ctx) {
        // 0.8f is the shadow radius passed to MobRenderer.
        super(ctx, new BadOmenModel(ctx.m_174023_(SLIBLayers.BAD_OMEN_LAYER)), 0.8f);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull final BadOmen entity) {
        // No per-entity variation: every BadOmen shares textureA.
        return this.textureA;
    }
}
