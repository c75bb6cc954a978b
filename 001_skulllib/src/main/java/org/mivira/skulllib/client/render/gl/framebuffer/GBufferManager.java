/*
 * Keeps one GBuffer per registered GBufferType id, built on first request and stored in a map. The
 * single INSTANCE registers with ResizeManager so every live buffer is resized along with it. A
 * client reload listener rebuilds all buffers on each resource reload. Buffers are invalidated
 * before being dropped, both on reload and on shutdown.
 */
package org.mivira.skulllib.client.render.gl.framebuffer;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.render.shader.post.IResizeable;
import org.mivira.skulllib.client.render.shader.post.ResizeManager;

public class GBufferManager implements IResizeable {

    /**
     * The registry is declared through a deferred register under skulllib and created by
     * makeRegistry; users of FORGE_REGISTRY check its result for null.
     */
    public static final ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("gbuffers");
    public static final ResourceKey<Registry<GBufferType>> REGISTRY_KEY = ResourceKey.m_135788_(REGISTRY_NAME);
    public static final DeferredRegister<GBufferType> DEFERRED_REGISTER = DeferredRegister.create(REGISTRY_KEY, "skulllib");
    public static final Supplier<IForgeRegistry<GBufferType>> FORGE_REGISTRY = DEFERRED_REGISTER.makeRegistry(RegistryBuilder::new);
    /**
     * Built in a static field, so its constructor runs, and joins ResizeManager, when this class
     * first loads.
     */
    public static final GBufferManager INSTANCE = new GBufferManager();

    /**
     * Keyed by registry id; only ids whose type was found in the registry are present.
     */
    private final Map<ResourceLocation, GBuffer> activeBuffers;

    /**
     * Record the size last used to build or resize buffers; the class itself never reads them
     * back.
     */
    private int lastWidth;
    private int lastHeight;

    private Minecraft mc;
    private Window window;

    public GBufferManager() {
        this.activeBuffers = new HashMap<>();
        this.lastWidth = 0;
        this.lastHeight = 0;
        this.mc = Minecraft.m_91087_();
        this.window = mc.m_91268_();
        ResizeManager.INSTANCE.add(this);
    }

    /**
     * Returns the cached buffer, or else instantiates one from the registered type, sized from the
     * window's m_85441_ and m_85442_ values, and caches it. It returns null when the registry is
     * unavailable or the id is unregistered. Nothing is cached in that case, so a later call tries
     * again.
     */
    @Nullable
    public GBuffer getOrCreateBuffer(@NotNull ResourceLocation id) {
        GBuffer result = this.activeBuffers.get(id);
        if (result == null) {
            IForgeRegistry<GBufferType> registry = FORGE_REGISTRY.get();
            if (registry != null) {
                GBufferType type = registry.getValue(id);
                if (type != null) {
                    int w = this.window.m_85441_();
                    int h = this.window.m_85442_();
                    this.lastWidth = w;
                    this.lastHeight = h;
                    GBuffer newBuffer = type.instantiate(w, h);
                    this.activeBuffers.put(id, newBuffer);
                    result = newBuffer;
                }
            }
        }
        return result;
    }

    /**
     * Snapshots the current ids, frees and drops every buffer, then recreates each id whose type
     * is still registered at the current size. Ids no longer registered are not rebuilt, and none
     * are when the registry is unavailable.
     */
    public void load() {
        List<ResourceLocation> keys = new ArrayList<>(this.activeBuffers.keySet());
        for (GBuffer buffer : this.activeBuffers.values()) {
            buffer.invalidate();
        }
        this.activeBuffers.clear();
        int w = this.window.m_85441_();
        int h = this.window.m_85442_();
        this.lastWidth = w;
        this.lastHeight = h;
        IForgeRegistry<GBufferType> registry = FORGE_REGISTRY.get();
        if (registry != null) {
            for (ResourceLocation id : keys) {
                GBufferType type = registry.getValue(id);
                if (type != null) {
                    GBuffer newBuffer = type.instantiate(w, h);
                    this.activeBuffers.put(id, newBuffer);
                }
            }
        }
    }

    /**
     * Each buffer's resize may be queued to the render thread. Sizes beyond the texture limit
     * leave that buffer as it was.
     */
    @Override
    public void resize(int width, int height) {
        this.lastWidth = width;
        this.lastHeight = height;
        for (GBuffer buffer : this.activeBuffers.values()) {
            buffer.resize(width, height, false);
        }
    }

    /**
     * Frees all buffers and empties the map; a later getOrCreateBuffer builds them anew.
     */
    public void shutdown() {
        for (GBuffer buffer : this.activeBuffers.values()) {
            buffer.invalidate();
        }
        this.activeBuffers.clear();
    }

    public Map<ResourceLocation, GBuffer> getActiveBuffers() {
        return this.activeBuffers;
    }

    public int getLastWidth() {
        return this.lastWidth;
    }

    public int getLastHeight() {
        return this.lastHeight;
    }

    public Minecraft getMc() {
        return this.mc;
    }

    public Window getWindow() {
        return this.window;
    }

    public void setLastWidth(int lastWidth) {
        this.lastWidth = lastWidth;
    }

    public void setLastHeight(int lastHeight) {
        this.lastHeight = lastHeight;
    }

    public void setMc(Minecraft mc) {
        this.mc = mc;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    @OnlyIn(Dist.CLIENT)
    @Mod.EventBusSubscriber(
            modid = "skulllib",
            bus = Mod.EventBusSubscriber.Bus.MOD,
            value = Dist.CLIENT
    )
    public static final class Events {
        final GBufferManager manager;

        /**
         * Registers a listener whose m_6213_ calls load on INSTANCE, so buffers are rebuilt after
         * each client resource reload.
         */
        @SubscribeEvent
        public static void onRegisterClientReloadListeners(@NotNull RegisterClientReloadListenersEvent event) {
            event.registerReloadListener(new ResourceManagerReloadListener() {
                @Override
                public void m_6213_(@NotNull ResourceManager manager) {
                    GBufferManager.INSTANCE.load();
                }
            });
        }

        private Events(GBufferManager manager) {
            this.manager = manager;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
