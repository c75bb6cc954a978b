/*
 * Holds the post-processing chains for the fear and bleeding screen effects in one shared
 * instance. It also keeps the client, main render target, window and resource manager captured
 * when that instance is created. A client reload listener on the mod bus calls load on each
 * resource reload. load closes each existing chain and rebuilds it from its post shader location,
 * sized to the window. A chain that fails to build is logged and left null, and resize keeps only
 * the non-null chains matched to new dimensions.
 */
package org.mivira.skulllib.client.render.postfx;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.render.shader.post.IResizeable;
import org.mivira.skulllib.io.ModResources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("CanBeFinal")
@OnlyIn(Dist.CLIENT)
public final class EffectsPipeline implements IResizeable {
    private static final Logger log = LoggerFactory.getLogger(EffectsPipeline.class);

    public static final EffectsPipeline INSTANCE = new EffectsPipeline();

    public Minecraft mc = Minecraft.m_91087_();
    public RenderTarget mainTarget = mc.m_91385_();
    public Window window = mc.m_91268_();
    /**
     * Null before the first load, and after any load whose build fails.
     */
    @Nullable public PostChain fearChain = null;
    @Nullable public PostChain bleedingChain = null;
    public ResourceManager manager = mc.m_91098_();
    /**
     * These fade and impact values are public fields that nothing in this class reads.
     */
    public float fearFade = 0f;
    public float bleedingFade = 0f;
    
    public float hurtImpact = 0f;

    public void load() {
        // load fear chain
        this.fearChain = this.reloadChain(
                this.fearChain,
                SkullLIB.RESOURCE.shader(ModResources.Shader.POST, "fear")
        );

        // load bleeding chain
        this.bleedingChain = this.reloadChain(
                this.bleedingChain,
                SkullLIB.RESOURCE.shader(ModResources.Shader.POST, "bleeding")
        );
    }

    @Nullable
    private PostChain reloadChain(@Nullable PostChain postChain, @NotNull ResourceLocation shaderLoc) {
        // The old chain is closed before rebuilding, so a reload does not keep two chains alive.
        if (postChain != null) postChain.close();

        try {
            postChain = new PostChain(
                    mc.m_91097_(),
                    manager,
                    mainTarget,
                    shaderLoc
            );

            // Sizes the new chain to the window's dimensions through the same call that resize
            // uses.
            postChain.m_110025_(window.m_85441_(), window.m_85442_());
        } catch (Exception ex) {
            log.error("Failed to load shader: {}", shaderLoc, ex);
            // Returning null makes load store null, so resize skips this effect; the previous
            // chain is already closed at this point.
            return null;
        }

        return postChain;
    }

    @Override
    public void resize(int width, int height) {
        // Null checks skip any effect whose chain was never built or failed to load.
        if (fearChain != null)
            fearChain.m_110025_(width, height);
        if (bleedingChain != null)
            bleedingChain.m_110025_(width, height);
    }

    public Window getWindow() {
        return this.window;
    }

    @Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD)
    private static final class Events {
        @SubscribeEvent
        public static void onRegisterClientReloadListeners(@NotNull RegisterClientReloadListenersEvent event) {
            event.registerReloadListener(
                    new ResourceManagerReloadListener() {
                        @Override
                        public void m_6213_(@NotNull ResourceManager manager) {
                            try {
                                EffectsPipeline.INSTANCE.load();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Only exceptions that escape load reach here; they are printed,
                                // then rethrown without the original as cause.
                                throw new RuntimeException("Failed to load screen effect");
                            }
                        }
                    }
            );
        }

        private Events() {
            // Blocks instantiation, since the class only hosts the static event handler.
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
