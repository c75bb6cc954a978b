// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer, written for SkullLIB from the mod's calls.
// The base of entity renderers: texture lookup, shadow radius and render (which draws nothing here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** Radius of the entity's shadow, in blocks. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Renders the entity (the base draws nothing: no name tag, no shadow). */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
    }

    /** The texture of the entity. */
    public abstract ResourceLocation m_5478_(T entity);
}
