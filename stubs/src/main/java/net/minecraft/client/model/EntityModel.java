// Stand-in for Minecraft's net.minecraft.client.model.EntityModel, written for SkullLIB from the mod's calls.
// A model posed from an entity each frame by setupAnim.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    /** Progress of the current attack swing, 0 to 1. */
    public float f_102608_;

    /** Poses the model for an entity: limb swing, swing amount, age in ticks, head yaw and pitch (degrees). */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch);

    /** Whether the entity rides something, and whether it is young (models pose and scale for these). */
    public boolean f_102609_;
    public boolean f_102610_;

    protected EntityModel() {
    }

    /** A model drawn in the render type the function gives for a texture (nothing reads it here). */
    protected EntityModel(java.util.function.Function<net.minecraft.resources.ResourceLocation, net.minecraft.client.renderer.RenderType> renderType) {
    }
}
