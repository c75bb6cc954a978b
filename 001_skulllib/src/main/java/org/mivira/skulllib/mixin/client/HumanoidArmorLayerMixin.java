/*
 * Hides the helmet of the player held in Minecraft's f_91074_ field in first person while that
 * player rides a living mount. This happens only when the mount's renderer implements
 * IRideTransformHandler and reports that the head should not show. It runs at the start of
 * renderArmorPiece and cancels that call for the head piece only. Any other slot, entity, camera
 * mode or mount lets vanilla rendering go ahead.
 */
package org.mivira.skulllib.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.IRideTransformHandler;
import org.mivira.skulllib.client.render.RenderUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(HumanoidArmorLayer.class)
public class HumanoidArmorLayerMixin<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> {

    @Inject(method = "renderArmorPiece", at = @At("HEAD"), cancellable = true)
    private void onRenderArmorPiece(@NotNull PoseStack matrix,
                                    @NotNull MultiBufferSource buffer,
                                    @NotNull T entity,
                                    @NotNull EquipmentSlot slot,
                                    int light,
                                    @NotNull A model,
                                    @NotNull CallbackInfo ci) {
        // The checks below run in order, and each must pass before the next is tried: head slot,
        // entity is mc.f_91074_, first-person camera, living vehicle, handler renderer.
        Minecraft mc = Minecraft.m_91087_();

        // We specifically target the HEAD slot
        if (slot == EquipmentSlot.HEAD && entity == mc.f_91074_) {

            // Is the player in First Person?
            if (mc.f_91066_.m_92176_().m_90612_()) {

                // A null or non-living vehicle fails the instanceof test below, so the helmet
                // renders.
                Entity vehicle = mc.f_91074_.m_20202_();

                // Is the player riding something?
                if (vehicle instanceof LivingEntity livingVehicle) {

                    // Try to get the renderer for the mount
                    LivingEntityRenderer<?, ?> renderer = (LivingEntityRenderer<?, ?>) RenderUtil.getRenderer(livingVehicle, LivingEntityRenderer.class).orElse(null);

                    // Did the renderer implement our interface and tell us NOT to show the head?
                    if (renderer instanceof IRideTransformHandler transformHandler) {
                        // If RenderUtil finds no LivingEntityRenderer, orElse yields null and the
                        // instanceof test fails. A handler that returns true also leaves the
                        // helmet drawn.
                        if (!transformHandler.shouldShowHeadInFirstPerson(livingVehicle, mc.f_91074_)) {
                            ci.cancel(); // Helmet prevented from rendering.
                        }
                    }
                }
            }
        }
    }
}
