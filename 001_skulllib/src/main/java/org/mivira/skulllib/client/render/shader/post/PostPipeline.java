/*
 * Holds one client-only post-processing singleton. When the class initializes, it captures the
 * game instance, main render target, window and resource manager, and it keeps an optional
 * PostChain and RenderTarget. resize forwards new dimensions to whichever of those two exists. A
 * mod-bus subscriber registers a resource reload listener that calls load() on the singleton at
 * every reload. A Forge-bus subscriber receives render level stage events.
 */
package org.mivira.skulllib.client.render.shader.post;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.Closeable;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.ModResources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public final class PostPipeline implements IResizeable, Closeable {

    private static final Logger log = LoggerFactory.getLogger(PostPipeline.class);

    /**
     * Built during class initialization, so mc, mainTarget, window and manager are read once at
     * that moment; being final, they are never refreshed afterwards.
     */
    public static final PostPipeline INSTANCE = new PostPipeline();

    /**
     * Instance initializers run in declaration order, and mainTarget, window and manager all read
     * mc, so this field must stay declared before them.
     */
    private final Minecraft mc = Minecraft.m_91087_();
    public final RenderTarget mainTarget = mc.m_91385_();
    public static final ResourceLocation BLUR = SkullLIB.RESOURCE.shader(ModResources.Shader.POST, "blur");
    public final Window window = mc.m_91268_();

    /**
     * Stays null until something assigns it; resize and getChain both allow for that.
     */
    @Nullable
    private PostChain chain = null;
    @Nullable
    private RenderTarget target = null;

    private final ResourceManager manager = mc.m_91098_();

    public void load() {}

    @Override
    public void close() throws IOException {

    }

    @Override
    public void resize(int width, int height) {
        // Each component is checked separately, so resize can run before either one exists, or
        // with only one of them present, without throwing.
        if (this.target != null) {
            this.target.m_83941_(width, height, true);
        }
        if (this.chain != null) {
            this.chain.m_110025_(width, height);
        }
    }

    @Nullable
    public PostChain getChain() {
        return chain;
    }

    @Nullable
    public RenderTarget getTarget() {
        return target;
    }

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    private static final class Events {

        /**
         * Runs on the mod bus at client setup and adds a listener that the resource manager calls
         * on every reload, not just the first.
         */
        @SubscribeEvent
        public static void onRegisterClientReloadListeners(final @NotNull RegisterClientReloadListenersEvent event) {
            event.registerReloadListener(new ResourceManagerReloadListener() {
                @Override
                public void m_6213_(final @NotNull ResourceManager manager) {
                    try {
                        PostPipeline.INSTANCE.load();
                    } catch (Exception e) {
                        // Any exception from load is rethrown unchecked, so it propagates out of
                        // the reload listener.
                        throw new RuntimeException("Failed to load bloom");
                    }
                }
            });

        }

        /**
         * Throwing here blocks instantiation even through reflection; the class exists only for
         * its static handler.
         */
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

    }

    /**
     * Subscribed on the Forge event bus, so this handler receives the render level stage events
     * for each stage of level rendering.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class test {

        @SubscribeEvent
        public static void onRenderLevelStage(final @NotNull RenderLevelStageEvent event) {
        }

        private test() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
