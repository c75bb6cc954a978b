package org.mivira.skulllib.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.SLIBRenderTypes;
import org.mivira.skulllib.math.interpolation.Interpolation;

/**
 * A render layer that handles the rendering of glowing eyes on entities.
 * The brightness of the eyes is influenced by the surrounding light level.
 *
 * @param <T> The type of entity being rendered (must extend {@link LivingEntity})
 * @param <M> The model type for the entity (must extend {@link EntityModel})
 *
 * @see RenderLayer
 * @see LivingEntity
 * @see EntityModel
 */
@OnlyIn(Dist.CLIENT)
public final class GlowingEyesLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * The {@link ResourceLocation} of the eye texture to be used for rendering.
     */
    private final ResourceLocation eyeTexture;

    /**
     * The current brightness level of the glowing eyes, ranging from 0.0 to 1.0.
     * This value is updated during rendering based on surrounding light levels.
     */
    private float glow;

    /**
     * The brightness level of the glowing eyes for each rendered entity.
     */
    private final Map<T, Float> entityGlow = new WeakHashMap<>();

    /**
     * The interpolation speed for the glow effect transition.
     * Higher values make the glow change more quickly. Defaults to {@code 0.15f}.
     */
    private float speed = 0.15f;

    /**
     * The type of interpolation used for smooth glow transitions.
     * Defaults to {@link Interpolation#SMOOTH}.
     */
    private Interpolation interpolation = Interpolation.SMOOTH;

    /**
     * Creates a new {@code GlowingEyesLayer} instance.
     *
     * @param renderer    The parent renderer that holds this layer
     * @param eyeTexture  The texture to use for the glowing eyes
     */
    public GlowingEyesLayer(@NotNull RenderLayerParent<T, M> renderer, @NotNull ResourceLocation eyeTexture) {
        // The parent renderer supplies the model that each render call draws the eye texture onto.
        super(renderer);
        // Fixed for the layer's lifetime; every render call builds its transparent eyes render
        // type from this texture.
        this.eyeTexture = eyeTexture;
    }

    /**
     * Renders the glowing eyes effect on the entity.
     * The brightness is adjusted based on the world's light level at the entity's position.
     *
     * @param matrix      The current pose stack for rendering transformations
     * @param buffer      The buffer source for rendering
     * @param light       The packed light value (unused in this implementation)
     * @param entity      The entity being rendered
     * @param limbSwing   The entity's limb swing animation progress
     * @param limbSwingAmount The entity's limb swing animation amount
     * @param partialTick The partial tick time for smooth interpolation
     * @param ageInTicks  The entity's age in ticks
     * @param netHeadYaw  The head's yaw rotation
     * @param headPitch   The head's pitch rotation
     */
    @Override
    public void m_6494_(
            @NotNull PoseStack matrix,
            @NotNull MultiBufferSource buffer,
            int light,
            @NotNull T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // Get the block light level at the entity's current position
        final int blockLight = entity.m_9236_().m_45517_(LightLayer.BLOCK, entity.m_20183_());

        // Calculate time-based factor (eyes are fully on during night)
        float time = entity.m_9236_().m_46468_() % 24000 < 12000 ? 0 : 1;

        // Interpolate the glow effect based on light level and time of day
        this.glow = this.interpolation.interpolate(
                this.entityGlow.getOrDefault(entity, 0.0f),
                Math.max(0, 1 - (float) blockLight / 15) * time,
                this.speed
        );
        this.entityGlow.put(entity, this.glow);

        // Get the vertex consumer for transparent textures
        VertexConsumer vertexConsumer = buffer.m_6299_(SLIBRenderTypes.getEyesTransparent(this.eyeTexture));

        // Render the model with the glowing effect at full brightness
        m_117386_().m_7695_(
                matrix,
                vertexConsumer,
                15728880,
                OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f,
                this.glow
        );
    }

    // Getter methods
    /** @return The current eye texture being used */
    public ResourceLocation getEyeTexture() {
        return this.eyeTexture;
    }

    /** @return The current glow level (0.0 to 1.0) */
    public float getGlow() {
        // Holds the value of the most recently rendered entity; each entity keeps its own value.
        // Each render moves it toward max(0, 1 - blockLight / 15) times the night factor.
        // For example, block light 6 at night gives a target of 0.6, and block light 15 gives 0.
        // The night factor is 1 only when time of day modulo 24000 is at least 12000; otherwise
        // the target is 0 and the eyes fade out.
        return this.glow;
    }

    /**
     * Sets the speed of glow transitions.
     * @param speed New speed value (higher = faster transitions)
     * @return This layer for method chaining
     */
    public GlowingEyesLayer<T, M> setSpeed(float speed) {
        // Stored without a range check and passed as the third argument to interpolate on the next
        // render call, so a change takes effect from the current glow value, not from zero.
        this.speed = speed;
        return this;
    }

    /**
     * Sets the interpolation type for glow transitions.
     * @param interpolation The interpolation type to use
     * @return This layer for method chaining
     */
    public GlowingEyesLayer<T, M> setInterpolation(Interpolation interpolation) {
        // Must not be null, because every render call invokes interpolate on this value.
        this.interpolation = interpolation;
        return this;
    }
}
