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

    /** Whether the entity is drawn this frame; the stand-in has no view to cull against, so every entity is. */
    public boolean m_5523_(T entity, net.minecraft.client.renderer.culling.Frustum frustum, double camX, double camY,
                           double camZ) {
        return true;
    }

    /** Whether the entity's name tag is drawn: when it has a custom name. */
    protected boolean m_6512_(T entity) {
        return entity.m_8077_();
    }

    /** How far the entity is drawn from its position (none by default). */
    public net.minecraft.world.phys.Vec3 m_7860_(T entity, float partialTick) {
        return net.minecraft.world.phys.Vec3.f_82478_;
    }
}
