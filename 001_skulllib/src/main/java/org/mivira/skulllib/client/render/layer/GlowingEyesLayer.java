/*
 * Draws an eye texture at full brightness over living entities, with an alpha that rises in low
 * block light during the second half of the level's day cycle. The render method computes a target
 * glow from block light and time. It eases that entity's previous glow toward the target using the
 * configured interpolation and speed, then stores the result back per entity. It passes the result
 * as the alpha of a draw using the transparent eyes render type. The texture comes from a
 * per-entity function, and the two setters return the layer for chaining.
 */
package org.mivira.skulllib.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LightLayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.SLIBRenderTypes;
import org.mivira.skulllib.math.interpolation.Interpolation;

/**
 * Draws an eye texture whose alpha is the eased glow value. Each entity drawn by the layer keeps its
 * own glow value; glow holds the last one rendered.
 */
@OnlyIn(Dist.CLIENT)
public final class GlowingEyesLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private final Function<T, ResourceLocation> eyeTexture;
    private float glow;
    /**
     * Weak keys let entries for entities no longer referenced elsewhere drop out without explicit
     * removal.
     */
    private final Map<T, Float> entityGlow = new WeakHashMap<>();
    /**
     * Passed as the third argument to interpolate on every frame; the default is 0.15.
     */
    private float speed = 0.15F;
    private Interpolation interpolation = Interpolation.SMOOTH;

    public GlowingEyesLayer(@NotNull RenderLayerParent<T, M> parent, @NotNull ResourceLocation texture) {
        // Wraps a fixed texture as a function that ignores the entity.
        this(parent, mob -> texture);
    }

    public GlowingEyesLayer(@NotNull RenderLayerParent<T, M> parent, @NotNull Function<T, ResourceLocation> texture) {
        super(parent);
        this.eyeTexture = texture;
    }

    @NotNull
    public ResourceLocation getEyeTexture(@NotNull T mob) {
        return this.eyeTexture.apply(mob);
    }

    @Override
    public void m_6494_(@NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight, @NotNull T entity, float limbSwing, float limb, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        int blockLight = entity.m_9236_().m_45517_(LightLayer.BLOCK, entity.m_20183_());
        // Day time modulo 24000 below 12000 gives 0, so there is no glow in that half; otherwise
        // the factor is 1.
        float timeFactor = entity.m_9236_().m_46468_() % 24000L < 12000L ? 0.0F : 1.0F;
        // The target is darkness scaled by the time factor; for example, block light 6 at night
        // gives 1 - 6/15 = 0.6. An entity seen for the first time starts from 0.
        this.glow = this.interpolation.interpolate(this.entityGlow.getOrDefault(entity, 0.0F), Math.max(0.0F, 1.0F - (float) blockLight / 15.0F) * timeFactor, this.speed);
        // Stored so the next frame eases on from this value rather than jumping.
        this.entityGlow.put(entity, this.glow);
        // 15728880 is full brightness
        m_117386_().m_7695_(poseStack, buffer.m_6299_(SLIBRenderTypes.getEyesTransparent(this.getEyeTexture(entity))),
                15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, this.glow);
    }

    public float getGlow() {
        return this.glow;
    }

    public GlowingEyesLayer<T, M> setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public GlowingEyesLayer<T, M> setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
        return this;
    }
}
