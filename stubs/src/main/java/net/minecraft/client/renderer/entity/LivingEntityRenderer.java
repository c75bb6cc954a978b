// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer, written for SkullLIB from the mod's calls.
// Renders a living entity through its model, between Forge's RenderLivingEvent.Pre (cancelled: nothing is drawn)
// and Post: turns to the body yaw, flips and lifts into model space, poses the
// model with setupAnim (walk cycle, age, head look) and renders it (the model walks its parts; no vertices are
// written here), then renders its layers in the same model space.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** The model the entity is drawn with. */
    protected M f_115290_;

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** The model. */
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, poseStack, buffer,
                packedLight))) {
            return;
        }
        M model = f_115290_;
        if (model != null) {
            poseStack.m_85836_();
            float bodyYaw = lerpDegrees(partialTick, entity.f_20884_, entity.f_20883_);
            float headYaw = lerpDegrees(partialTick, entity.f_20886_, entity.f_20885_);
            float headPitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTick;
            float ageInTicks = m_6930_(entity, partialTick);
            m_7523_(entity, poseStack, ageInTicks, bodyYaw, partialTick);
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            m_7546_(entity, poseStack, partialTick);
            poseStack.m_252880_(0.0F, -1.501F, 0.0F);
            float limbSwing = entity.f_267362_.m_267590_(partialTick);
            float limbSwingAmount = Math.min(entity.f_267362_.m_267711_(partialTick), 1.0F);
            model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, wrapDegrees(headYaw - bodyYaw), headPitch);
            RenderType type = m_7225_(entity, true, false, false);
            if (type != null) {
                model.m_7695_(poseStack, buffer.m_6299_(type), packedLight, OverlayTexture.f_118083_,
                        1.0F, 1.0F, 1.0F, 1.0F);
            }
            for (net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> layer : f_115291_) {
                layer.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick,
                        ageInTicks, wrapDegrees(headYaw - bodyYaw), headPitch);
            }
            poseStack.m_85849_();
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, poseStack, buffer,
                packedLight));
    }

    /** Interpolates an angle in degrees along the shorter way round. */
    private static float lerpDegrees(float delta, float from, float to) {
        return from + delta * wrapDegrees(to - from);
    }

    /** An angle in degrees brought into [-180, 180). */
    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        } else if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /**
     * The render type the body is drawn with: translucent when asked, the textured entity layer when the
     * body is visible, none otherwise (outlines are not drawn here).
     */
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = m_5478_(entity);
        if (texture == null) {
            return null;
        }
        if (translucent) {
            return RenderType.m_110473_(texture);
        }
        return bodyVisible ? RenderType.m_110446_(texture) : null;
    }

    /** The entity's age in ticks at this frame, which drives idle motion. */
    protected float m_6930_(T entity, float partialTick) {
        return entity.f_19797_ + partialTick;
    }

    /** Turns the pose stack to the entity's body yaw (degrees). */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
    }

    /** Extra scaling of the model (none by default). */
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }

    /** The extra layers drawn after the model. */
    protected final java.util.List<net.minecraft.client.renderer.entity.layers.RenderLayer<T, M>> f_115291_ = new java.util.ArrayList<>();

    /** Adds a layer drawn after the model. */
    public final boolean m_115326_(net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }
}
