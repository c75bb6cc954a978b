/*
 * Describes the hooks a renderer can call to change how a rider and its vehicle are drawn: posing
 * the humanoid model, transforming the pose stack, and first-person behaviour. Only applyPose,
 * applyTransforms and canApplyFor must be implemented, and every other hook defaults to doing
 * nothing or returning false.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * <h1>Mount rendering transformation handler</h1>
 * This interface must be implemented in order to provide client-only based
 * transforms for rendering an entity that is currently mounting a vehicle.
 */
@OnlyIn(Dist.CLIENT)
public interface IRideTransformHandler {
    <T extends LivingEntity> void applyPose(
        @NotNull LivingEntity ridden,
        @NotNull HumanoidModel<T> model,
        @NotNull T passenger
    );

    <T extends LivingEntity> void applyTransforms(
        @NotNull T passenger,
        @NotNull PoseStack poseStack
    );

    /**
     * Empty by default, so the first-person pose stack is left untouched unless overridden.
     */
    default <T extends LivingEntity> void applyFirstPersonTransforms(
        @NotNull T vehicle,
        @NotNull LivingEntity passenger,
        @NotNull PoseStack poseStack,
        float partialTicks
    ) {}

    <T extends LivingEntity> boolean canApplyFor(
        @NotNull T ridden,
        @NotNull T passenger
    );

    default <T extends LivingEntity> boolean shouldShowHeadInFirstPerson(
        @NotNull T ridden,
        @NotNull T passenger
    ) {
        return false;
    }

    /**
     * The type parameter T is unused by these two parameterless hooks, so calls need no type
     * arguments.
     */
    default <T extends LivingEntity> boolean canRenderFirstPersonModel() {
        return false;
    }

    default <T extends LivingEntity> boolean canRenderHand() {
        return false;
    }

    default <T extends LivingEntity> boolean forceFirstPerson(
        @NotNull T ridden,
        @NotNull LivingEntity rider
    ) {
        return false;
    }
}
