/*
 * For each living passenger of the entity, asks the vehicle's renderer whether it is an
 * IRideTransformHandler that accepts the pair, lets SkipRenderingEvent listeners veto, and then
 * draws the passenger through its own renderer inside the vehicle's pose stack after
 * applyTransforms. The passenger's UUID goes into SLIBClientProxy.renderedPassengers just before
 * its renderer runs, and any throwable removes it again and ends in a ReportedException.
 */
package org.mivira.skulllib.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.CrashReport;
import net.minecraft.ReportedException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.SLIBClientProxy;
import org.mivira.skulllib.client.event.SkipRenderingEvent;
import org.mivira.skulllib.client.render.IRideTransformHandler;
import org.mivira.skulllib.client.render.RenderUtil;

/*
 * If the vehicle's renderer handles ride transforms, renders its living passengers with those transforms applied.
 */
@OnlyIn(Dist.CLIENT)
@SuppressWarnings("unchecked")
public final class SLIBPassengerLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    final Minecraft mc;

    public SLIBPassengerLayer(@NotNull LivingEntityRenderer<T, M> parent) {
        super(parent);
        this.mc = Minecraft.m_91087_();
    }

    @Override
    public void m_6494_(@NotNull PoseStack matrix, @NotNull MultiBufferSource buffer,
                        int light, @NotNull T entity, float limbSwing,
                        float limbSwingAmount, float pt, float ageInTicks,
                        float headYaw, float headPitch) {

        // Passengers that are not LivingEntity are dropped, and an entity with no passengers draws
        // nothing here.
        entity.m_20197_().stream()
                .filter(LivingEntity.class::isInstance)
                .map(LivingEntity.class::cast)
                .forEach((passenger) -> {
                    // The handler check runs per passenger, so canApplyFor can accept one rider
                    // and refuse another on the same vehicle.
                    EntityRenderer<?> renderer = RenderUtil.DISPATCHER.m_114382_(entity);
                    if (renderer instanceof IRideTransformHandler && ((IRideTransformHandler) renderer).canApplyFor(entity, passenger)) {
                        SkipRenderingEvent event = new SkipRenderingEvent(true, passenger);
                        MinecraftForge.EVENT_BUS.post(event);
                        // Listeners on the Forge bus may change shouldSkip; the passenger is drawn
                        // only if it is false once posting returns.
                        if (!event.shouldSkip) {
                            LivingEntityRenderer<? super LivingEntity, ?> passengerRenderer
                                    = (LivingEntityRenderer<? super LivingEntity, ?>) RenderUtil.DISPATCHER.m_114382_(passenger);

                            UUID uuid = passenger.m_20148_();

                            try {
                                matrix.m_85836_();

                                ((IRideTransformHandler) renderer).applyTransforms(entity, matrix);
                                // Added before the passenger's renderer runs, so anything that
                                // checks renderedPassengers during that call already finds this
                                // UUID.
                                SLIBClientProxy.renderedPassengers.add(uuid);
                                // The passenger gets yaw 0 together with the vehicle's partial
                                // tick and packed light.
                                passengerRenderer.m_7392_(passenger, 0, pt, matrix, buffer, light);

                                matrix.m_85849_();
                            } catch (Throwable throwable) {
                                // Removing the UUID keeps a failed passenger from staying marked
                                // as rendered before the crash report is raised.
                                SLIBClientProxy.renderedPassengers.remove(uuid);
                                throw new ReportedException(CrashReport.m_127521_(throwable, "Error rendering passenger type"));
                            }
                        }
                    }
                });
    }
}
