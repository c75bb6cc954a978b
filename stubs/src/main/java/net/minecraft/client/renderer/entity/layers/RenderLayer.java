// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.RenderLayer, written for SkullLIB from the mod's calls.
// An extra pass a living-entity renderer draws after its model; the stand-in's renderers draw nothing.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    private final Object renderer;

    public RenderLayer(LivingEntityRenderer<?, ?> renderer) {
        this.renderer = renderer;
    }

    /** Draws the layer for an entity. */
    public abstract void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                                 float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                 float netHeadYaw, float headPitch);
}
