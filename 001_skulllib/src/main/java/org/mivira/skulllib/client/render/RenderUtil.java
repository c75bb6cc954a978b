/*
 * Gathers client render singletons as constants and offers helpers to look up entity renderers by
 * type, interpolate an entity's position and rotation between ticks, emit coloured quads, and
 * fetch sprites from texture atlases. The renderer lookups share getRenderer, and withRenderer,
 * requireRenderer and getOrFallback differ only in how they handle an empty result. Every constant
 * is read from the client instance once, at class initialization.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemModelShaper;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

@OnlyIn(Dist.CLIENT)
public final class RenderUtil {
    /**
     * All fields below dereference this during static initialization, so the class must first be
     * used after Minecraft.m_91087_() returns the running client; the captured objects are never
     * refreshed.
     */
    private static final Minecraft mc = Minecraft.m_91087_();

    // Dispatchers
    public static final EntityRenderDispatcher DISPATCHER = mc.m_91290_();
    /**
     * A single shared buffer source that every getVertexBuilder caller writes into.
     */
    public static final MultiBufferSource.BufferSource BUFFER_SOURCE = mc.m_91269_().m_110104_();

    public static final ItemRenderer ITEM_RENDERER = mc.m_91291_();
    public static final ItemModelShaper ITEM_MODEL_SHAPER = ITEM_RENDERER.m_115103_();

    public static final BlockRenderDispatcher BLOCK_RENDERER = mc.m_91289_();
    public static final BlockModelShaper BLOCK_MODEL_SHAPER = BLOCK_RENDERER.m_110907_();

    public static final LevelRenderer LEVEL_RENDERER = mc.f_91060_;
    public static final TextureManager TEXTURE_MANAGER = mc.m_91097_();

    @SuppressWarnings("unchecked")
    public static <E extends Entity, R extends EntityRenderer<E>> @NotNull Optional<R> getRenderer(
        @NotNull E entity, @NotNull Class<R> type) {
        try {
            // The unchecked cast cannot fail at runtime because of erasure; isInstance is the real
            // type check, and a renderer of another class, or null, ends in Optional.empty.
            EntityRenderer<E> renderer = (EntityRenderer<E>) DISPATCHER.m_114382_(entity);
            if (type.isInstance(renderer))
                return Optional.of(type.cast(renderer));
        } catch (Exception e) {
            // Any exception from the dispatcher lookup is rethrown with the entity's class name,
            // so callers see a failure rather than an empty result.
            throw new IllegalStateException("Error getting renderer for: " +
                entity.getClass().getSimpleName(), e);
        }
        return Optional.empty();
    }

    public static @NotNull Optional<EntityRenderer<?>> getRawRenderer(@NotNull Entity entity) {
        try {
            // If the lookup returns null, Optional.of throws and the catch turns that into empty
            // as well.
            return Optional.of(DISPATCHER.m_114382_(entity));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    public static <E extends Entity, R extends EntityRenderer<E>> void withRenderer(
        @NotNull E entity, @NotNull Class<R> type, @NotNull Consumer<R> action) {
        getRenderer(entity, type).ifPresent(action);
    }

    public static <E extends Entity, R extends EntityRenderer<E>> @NotNull R requireRenderer(
        @NotNull E entity, @NotNull Class<R> type) {
        return getRenderer(entity, type)
            .orElseThrow(() -> new IllegalStateException(
                "Renderer of type " + type.getSimpleName() +
                    " not found for type " + entity.getClass().getSimpleName()));
    }

    public static boolean rendererIsInstance(@NotNull EntityRenderer<?> renderer, @NotNull Class<?> type) {
        return type.isInstance(renderer);
    }

    public static <E extends Entity, R extends EntityRenderer<E>> @NotNull R getOrFallback(
        @NotNull E entity, @NotNull Class<R> type, @NotNull R fallback) {
        // The fallback covers only a type mismatch; a lookup exception from getRenderer still
        // propagates.
        return getRenderer(entity, type).orElse(fallback);
    }

    // Entity state queries
    public static @NotNull Vec3 getInterpolatedPosition(@NotNull Entity entity, float partialTick) {
        return new Vec3(
            Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
            Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
            Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_())
        );
    }

    public static @NotNull Quaternionf getEntityRotation(@NotNull Entity entity, float partialTick) {
        // Each angle is blended linearly from f_19859_ or f_19860_ toward the current value: with
        // previous yaw 10, current 30 and partialTick 0.25, the yaw is 10 + 20 * 0.25 = 15.
        float yaw = entity.f_19859_ + (entity.m_146908_() - entity.f_19859_) * partialTick;
        float pitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTick;
        // Angles are treated as degrees; rotateYXZ applies the yaw about Y and then the pitch
        // about X, with no roll.
        return new Quaternionf().rotateYXZ((float) Math.toRadians(yaw), (float) Math.toRadians(pitch), 0f);
    }

    public static void drawQuad(@NotNull VertexConsumer builder, @NotNull Matrix4f matrix,
                                       float x1, float y1, float x2, float y2, float z,
                                       float r, float g, float b, float a) {
        // Vertices go (x1,y1), (x1,y2), (x2,y2), (x2,y1), looping once around the rectangle;
        // swapping x1 and x2 reverses the winding, which matters when culling is on.
        builder.m_252986_(matrix, x1, y1, z).m_85950_(r, g, b, a).m_5752_();
        builder.m_252986_(matrix, x1, y2, z).m_85950_(r, g, b, a).m_5752_();
        builder.m_252986_(matrix, x2, y2, z).m_85950_(r, g, b, a).m_5752_();
        builder.m_252986_(matrix, x2, y1, z).m_85950_(r, g, b, a).m_5752_();
    }

    public static @NotNull VertexConsumer getVertexBuilder(@NotNull RenderType type) {
        return BUFFER_SOURCE.m_6299_(type);
    }

    public static @NotNull TextureAtlasSprite getBlockSprite(ResourceLocation resourceLocation) {
        // Looks up the atlas on the current client at each call rather than using the cached mc
        // field.
        return Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(resourceLocation);
    }

    public static @NotNull TextureAtlasSprite getBlockSprite(String modId, String sprite) {
        return getBlockSprite(new ResourceLocation(modId, sprite));
    }

    public static @NotNull TextureAtlasSprite getParticleSprite(@NotNull ResourceLocation loc) {
        return Minecraft.m_91087_().m_91258_(TextureAtlas.f_118260_).apply(loc);
    }

    public static @NotNull TextureAtlasSprite getParticleSprite(String modId, String sprite) {
        return getParticleSprite(new ResourceLocation(modId, sprite));
    }

    /**
     * Reads the same atlas as getBlockSprite, so both return the same sprite for a given location.
     */
    public static @NotNull TextureAtlasSprite getSprite(@NotNull ResourceLocation loc) {
        return Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(loc);
    }

    public static @NotNull TextureAtlasSprite getSprite(String modId, String sprite) {
        return getSprite(new ResourceLocation(modId, sprite));
    }

    private RenderUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
