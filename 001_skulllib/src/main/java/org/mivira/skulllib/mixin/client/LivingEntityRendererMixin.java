/*
 * At the start of every setupRotations call on a living-entity renderer, posts an
 * EntityRenderTransformEvent. The event carries the entity, the renderer's model from f_115290_
 * and the pose stack. A handler that cancels the event stops vanilla setupRotations entirely, so
 * none of its pose-stack transforms apply and only the handler's own changes to the pose stack
 * remain.
 */
package org.mivira.skulllib.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.event.EntityRenderTransformEvent;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /**
     * The shadowed model field is read on each call, so the event carries whatever model the
     * renderer holds at that moment.
     */
    @Shadow
    protected EntityModel<T> f_115290_;

    /**
     * Forwards to EntityRenderer's constructor, which the class needs because it extends
     * EntityRenderer.
     */
    protected LivingEntityRendererMixin(@NotNull EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    @Inject(method = "setupRotations", at = @At("HEAD"), cancellable = true)
    protected void onSetupRotations(@NotNull T entityLiving, @NotNull PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, @NotNull CallbackInfo ci) {
        EntityRenderTransformEvent<T> event = new EntityRenderTransformEvent<>(entityLiving, f_115290_, poseStack);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            ci.cancel();
        }
    }
}
