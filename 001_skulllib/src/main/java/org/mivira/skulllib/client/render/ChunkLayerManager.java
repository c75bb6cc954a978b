/*
 * Keeps a set of extra RenderTypes that are drawn each frame once the level render reaches its
 * AFTER_SKY stage. register adds a layer once and builds its own BufferSource for it. renderAll
 * walks the layers in registration order on the render thread. For each layer it calls
 * LEVEL_RENDERER.m_172993_ with the pose, camera position and projection, then calls the source's
 * m_109912_ for that layer. The nested Events subscriber is what triggers renderAll.
 */
package org.mivira.skulllib.client.render;

import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.ChunkBufferBuilderPack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public final class ChunkLayerManager {
    /**
     * LinkedHashMap keeps registration order, which is also the draw order. These are plain
     * collections with no locking, while renderAll asserts the render thread.
     */
    private static final Map<RenderType, MultiBufferSource.BufferSource> SOURCES = new LinkedHashMap<>();
    private static final List<RenderType> REGISTERED_LAYERS = new ArrayList<>();

    public static void register(@NotNull RenderType layer) {
        // A linear contains check keeps each layer registered and paired with a source only once.
        if (!REGISTERED_LAYERS.contains(layer)) {
            REGISTERED_LAYERS.add(layer);

            ChunkBufferBuilderPack pack = new ChunkBufferBuilderPack();
            BufferBuilder bb = pack.m_108839_(layer);
            // The layer is mapped to the builder from its own fresh ChunkBufferBuilderPack. A
            // second builder, sized from layer.m_110507_(), serves as the source's other buffer.
            MultiBufferSource.BufferSource source = MultiBufferSource.m_109900_(
                    ImmutableMap.of(layer, bb),
                    new BufferBuilder(layer.m_110507_())
            );

            SOURCES.put(layer, source);
        }
    }

    @Contract(pure = true)
    @NotNull
    public static List<RenderType> getRegisteredLayers() {
        // Returns the internal list itself rather than a copy.
        return REGISTERED_LAYERS;
    }

    public static void renderAll(
            @NotNull PoseStack pose,
            @NotNull Vec3 camera,
            @NotNull Matrix4f projection
    ) {
        RenderSystem.assertOnRenderThread();
        SOURCES.forEach((layer, source) -> {
            RenderUtil.LEVEL_RENDERER.m_172993_(
                    layer,
                    pose,
                    camera.f_82479_,
                    camera.f_82480_,
                    camera.f_82481_,
                    projection
            );
            // Called after the level call for the same layer, closing that layer's batch before
            // the next layer starts.
            source.m_109912_(layer);
        });
    }

    private ChunkLayerManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {
        @SubscribeEvent
        public static void onRenderLevelStage(@NotNull RenderLevelStageEvent event) {
            // Every other stage is ignored, so renderAll runs once per stage pass at AFTER_SKY.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
                ChunkLayerManager.renderAll(event.getPoseStack(), event.getCamera().m_90583_(), event.getProjectionMatrix());
            }
        }

        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
