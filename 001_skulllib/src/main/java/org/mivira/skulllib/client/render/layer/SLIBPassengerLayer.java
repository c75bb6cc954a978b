package org.mivira.skulllib.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.CrashReport;
import net.minecraft.ReportedException;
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

/**
 * Render layer for handling passenger entities in the custom mob rendering system.
 * <p>
 * This layer manages the rendering of entities that are riding or passengers of other entities,
 * and applies transformations specified by {@link IRideTransformHandler}.
 * </p>
 *
 * @see RenderLayer
 * @see IRideTransformHandler
 * @see SkipRenderingEvent
 *
 * @param <T> the type of entity being rendered, must extend LivingEntity
 * @param <M> the type of model used for rendering, must extend EntityModel
 */
@OnlyIn(Dist.CLIENT)
public final class SLIBPassengerLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * Constructs a new SLIBPassengerLayer.
     *
     * @param renderer the parent renderer for this passenger layer
     */
    public SLIBPassengerLayer(@NotNull LivingEntityRenderer<T, M> renderer) {
        // Only passengers that are LivingEntity are handled, and only when the parent's renderer
        // implements IRideTransformHandler and canApplyFor accepts the pair. All other passengers
        // are not drawn by this layer.
        super(renderer);
    }

    /**
     * Renders the passenger entities riding on the parent entity.
     * <p>
     * This method iterates through all passengers of the parent entity, applies
     * the appropriate transformations using the parent renderer's {@link IRideTransformHandler},
     * and renders each passenger entity.
     * </p>
     *
     * @param matrix        the current pose stack for rendering transformations
     * @param buffer        the buffer source for rendering
     * @param light         the light level for rendering
     * @param entity        the parent entity being rendered
     * @param limbSwing     the entity's limb swing animation progress
     * @param limbSwingAmount the entity's limb swing amount
     * @param partialTicks  the partial tick time for animations
     * @param ageInTicks    the entity's age in ticks
     * @param netHeadYaw    the entity's head yaw rotation
     * @param headPitch     the entity's head pitch rotation
     */
    @Override
    public void m_6494_(
            @NotNull PoseStack matrix,
            @NotNull MultiBufferSource buffer,
            int light,
            @NotNull T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // Stream all passengers and filter for LivingEntity instances
        entity.m_20197_().stream()
                .filter(p -> p instanceof LivingEntity)
                .map(p -> (LivingEntity) p)
                .forEach(passenger -> {
                    // Get the parent entity's renderer to check for ride transform handling
                    EntityRenderer<?> parentRenderer = RenderUtil.DISPATCHER.m_114382_(entity);

                    // Check if transformations should be applied
                    if (parentRenderer instanceof IRideTransformHandler rideHandler)
                        if (rideHandler.canApplyFor(entity, passenger)) {
                            // Fire the skip rendering event to allow mods to modify rendering behavior
                            SkipRenderingEvent event = new SkipRenderingEvent(true, passenger);
                            MinecraftForge.EVENT_BUS.post(event);

                            // The post is synchronous, so shouldSkip already holds every
                            // listener's final decision here. The passenger's renderer must be a
                            // LivingEntityRenderer; that cast happens before the try below, so a
                            // wrong type is not wrapped in the crash report.
                            if (!event.shouldSkip) {
                                // Get the passenger's renderer
                                LivingEntityRenderer<? super LivingEntity, ?> passengerRenderer =
                                        (LivingEntityRenderer<? super LivingEntity, ?>) RenderUtil.DISPATCHER.m_114382_(passenger);

                                // Taken before the try so the failure path can remove the same id
                                // it added.
                                UUID passengerId = passenger.m_20148_();
                                try {
                                    // Push before applyTransforms so the ride transform affects
                                    // only this passenger. The matching pop restores the parent's
                                    // pose for the next passenger and for later layers.
                                    matrix.m_85836_();  // Push current transformation matrix

                                    // Apply transformations to the pose stack
                                    rideHandler.applyTransforms(entity, matrix);

                                    // Track this passenger as being rendered
                                    SLIBClientProxy.renderedPassengers.add(passengerId);

                                    // Render the passenger entity
                                    passengerRenderer.m_7392_(
                                            passenger,
                                            0.0F,          // No additional rotation
                                            partialTicks,
                                            matrix,
                                            buffer,
                                            light
                                    );

                                    // On success the id stays in renderedPassengers; only the
                                    // failure path removes it here.
                                    matrix.m_85849_();  // Pop the transformation matrix
                                } catch (Throwable e) {
                                    // Clean up if rendering fails
                                    SLIBClientProxy.renderedPassengers.remove(passengerId);

                                    // Wrap the exception in a ReportedException for better crash reporting
                                    throw new ReportedException(
                                            CrashReport.m_127521_(
                                                    e,
                                                    "Error rendering passenger type"
                                            )
                                    );
                                }
                            }
                        }
                });
    }
}
