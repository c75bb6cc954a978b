// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.RenderLayer, written for SkullLIB from the mod's calls.
// An extra pass a living-entity renderer draws after its model (eyes, armor, passengers), with the parent's model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    private final RenderLayerParent<T, M> renderer;

    public RenderLayer(RenderLayerParent<T, M> renderer) {
        this.renderer = renderer;
    }

    /** The model of the renderer this layer belongs to. */
    public M m_117386_() {
        return renderer.m_7200_();
    }

    /** Draws the layer for an entity, in the parent's model space. */
    public abstract void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                                 float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                 float netHeadYaw, float headPitch);
}
