package org.mivira.skulllib.mixin.accessor;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Mixin accessor for LivingEntityRenderer to invoke entity rendering transformations
 * and read the internal rendering model.
 */
@Mixin(LivingEntityRenderer.class)
public interface LivingEntityRendererAccessor {

    /**
     * Invokes the setupRotations method to apply entity-specific rendering transformations.
     *
     * @param entity The living entity being rendered
     * @param poseStack The transformation context for rendering
     * @param ageInTicks The entity's age in game ticks
     * @param rotationYaw The entity's rotation yaw
     * @param partialTicks The interpolation factor between ticks
     */
    @Invoker("setupRotations")
    void invokeSetupRotations(
        @NotNull LivingEntity entity,
        @NotNull PoseStack poseStack,
        float ageInTicks,
        float rotationYaw,
        float partialTicks
    );

    /**
     * Invokes the scale method to apply entity-specific scaling transformations.
     *
     * @param entity The living entity being rendered
     * @param poseStack The transformation context for rendering
     * @param partialTicks The interpolation factor between ticks
     */
    @Invoker("scale")
    void invokeScale(
        @NotNull LivingEntity entity,
        @NotNull PoseStack poseStack,
        float partialTicks
    );

    /**
     * Invokes the getBob method to calculate entity bobbing motion.
     *
     * @param entity The living entity being rendered
     * @param partialTicks The interpolation factor between ticks
     * @return The calculated bobbing motion value
     */
    @Invoker("getBob")
    float invokeGetBob(
        @NotNull LivingEntity entity,
        float partialTicks
    );

    /**
     * Retrieves the entity rendering model
     *
     * @return the entity's base rendering model
     */
    @Accessor("model")
    EntityModel<?> getModel();
}
