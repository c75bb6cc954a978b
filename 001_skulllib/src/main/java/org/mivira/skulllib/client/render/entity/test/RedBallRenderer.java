/*
 * Draws the RedBall projectile through ThrownItemRenderer and adds no behaviour of its own.
 */
package org.mivira.skulllib.client.render.entity.test;

import lombok.NonNull;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.mivira.skulllib.server.entity.test.projectile.RedBall;

@OnlyIn(Dist.CLIENT)
public final class RedBallRenderer extends ThrownItemRenderer<RedBall> {
    /**
     * Only forwards the context; all drawing is inherited from ThrownItemRenderer.
     */
    public RedBallRenderer(EntityRendererProvider.@NonNull Context ctx) {
        super(ctx);
    }
}
