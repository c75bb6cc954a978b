package org.mivira.skulllib.client.gui.hud;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.IExtensibleEnum;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.math.geometry.Scale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bar types rendered on the HUD while the player rides a living mount.
 */
@OnlyIn(Dist.CLIENT)
public enum DinoBars implements IExtensibleEnum {
    /**
     * The 110 by 13 scale is used in draw both as the on-screen size and as the full texture size,
     * so both textures are expected to be exactly that many pixels.
     */
    PRIMORDIAL_HEALTH(1, SkullLIB.RESOURCE.gui("bar_bg"), SkullLIB.RESOURCE.gui("bar_fill"), new Scale(110, 13));

    private static final Logger log = LoggerFactory.getLogger(DinoBars.class);

    /**
     * Registered providers, kept sorted by layer and then by priority.
     */
    private static final List<Provider> PROVIDERS = new ArrayList<>();

    private final int priority;
    private final ResourceLocation background;
    private final ResourceLocation fill;
    private final Scale scale;

    /**
     * Written every GUI frame by the render handler and kept between frames; each layer context
     * copies the value current when it is created.
     */
    public static float alpha = 0f;

    /**
     * Registers a new bar display provider with the system.
     * <p>
     * Providers are sorted first by layer and then by priority within the same layer.
     * Lower layer values are rendered first (behind higher layers).
     * Within the same layer, lower priority values are rendered first.
     *
     * @param provider the bar display provider to register
     */
    public static void register(@NotNull Provider provider) {
        // Sorting after every add keeps the list ordered at all times; List.sort is stable, so
        // providers with equal layer and priority keep their registration order.
        PROVIDERS.add(provider);

        // 使用 Provider 接口中的方法直接进行多级排序
        PROVIDERS.sort(Comparator
                .comparingInt(Provider::getLayer)
                .thenComparingInt(Provider::priority));
    }

    /**
     * Forge's IExtensibleEnum expects this static factory with parameters matching the constructor
     * and replaces its body at load, so the throw is reached only when that replacement did not
     * happen.
     */
    @Contract(pure = true, value = "_, _, _, _, _ -> fail")
    public static @NotNull DinoBars create(String name, int priority, @NotNull ResourceLocation background, @NotNull ResourceLocation fill, @NotNull Scale scale) {
        throw new IllegalStateException("Enum not extended: " + name);
    }

    public int getPriority() {
        return priority;
    }

    public ResourceLocation getBackground() {
        return this.background;
    }

    public ResourceLocation getFill() {
        return this.fill;
    }

    public Scale getScale() {
        return this.scale;
    }

    /**
     * Parameter order must stay in step with create, which Forge matches against this constructor.
     */
    DinoBars(int priority, ResourceLocation background, ResourceLocation fill, Scale scale) {
        this.priority = priority;
        this.background = background;
        this.fill = fill;
        this.scale = scale;
    }


    @OnlyIn(Dist.CLIENT)
    public interface Provider {
        /**
         * The bar type this provider renders.
         */
        @NotNull DinoBars type();

        /**
         * To get the fill value of this render thing.
         * The value is clamped to the range 0.0 to 1.0 when drawn.
         */
        double getFill(@NotNull Minecraft mc, @NotNull Player player, @NotNull LivingEntity mount);

        /**
         * Be sure to return the sorting priority of this render thing.
         * Lower values are rendered first within the same layer.
         *
         * @return the priority
         */
        int priority();

        /**
         * Whether to render this bar.
         * Providers are responsible for defining their own visibility contracts based on the provided context (player/mount).
         */
        default boolean isVisible(@NotNull Minecraft mc, @NotNull Player player, @NotNull LivingEntity mount) {
            return true;
        }

        /**
         * Returns the rendering layer of this provider.
         * Lower values are rendered first (behind higher values).
         *
         * @return the layer index
         */
        default int getLayer() {
            return 0;
        }

        /**
         * Return weather this bar participates in the auto-stacking layout.
         * Defaults to true so bars don't overlap unless they opt out.
         */
        default boolean shouldStack() {
            return true;
        }

        /**
         * Returns the horizontal starting position for this bar's first render.
         * Subsequent stacked bars on the same layer will follow this X coordinate.
         */
        default int getX(int sw) {
            // The default origin is 10 pixels from the left edge.
            return 10;
        }

        /**
         * Returns the vertical starting position for this bar's first render.
         * Subsequent stacked bars on the same layer will follow this Y coordinate.
         */
        default int getY(int sh) {
            // The default origin is 40 pixels above the bottom edge; stacked bars grow upward from
            // here.
            return sh - 40;
        }
    }

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private final static class Events {
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @SuppressWarnings("resource")
        static final Minecraft mc = Minecraft.m_91087_();

        /**
         * Helper class to encapsulate state during a single frame's rendering pass for a specific layer.
         * Instances of this class are short-lived and used within the {@link #onRenderGuiPost} event to
         * manage coordinate progression and alpha inheritance.
         */
        @OnlyIn(Dist.CLIENT)
        private static class LayoutContext {
            /** The current graphics context for drawing. */
            private final GuiGraphics graphics;
            /** The opacity level inherited from the global mount transition animation. */
            private final float alpha;
            /** The persistent starting X coordinate for this layer. */
            private final int startX;
            /** The mutable Y coordinate, automatically updated as stackable bars are rendered. */
            private int currentY;

            /**
             * One instance per layer per frame, so Y progress never leaks between layers or
             * frames.
             */
            public LayoutContext(GuiGraphics graphics, float alpha, int startX, int currentY) {
                this.graphics = graphics;
                this.alpha = alpha;
                this.startX = startX;
                this.currentY = currentY;
            }

            /**
             * Orchestrates the rendering of a single bar pass.
             * Automatically resolves modular scaling dimensions from the provided DinoBars enum instance.
             *
             * @param bar          The DinoBars enum instance containing texture paths and dimensions.
             * @param drawX        The absolute X coordinate for this bar (typically derived from this.startX).
             * @param drawY        The absolute Y coordinate for this bar (typically derived from this.currentY).
             * @param fillProgress The normalized value (0.0 to 1.0) indicating how much of the fill texture to render.
             */
            public void draw(@NotNull DinoBars bar, int drawX, int drawY, double fillProgress) {
                int w = bar.getScale().getWidth();
                int h = bar.getScale().getHeight();

                // Blending must be on for the alpha set on the next line to fade the textures.
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                graphics.m_280246_(1f, 1f, 1f, alpha);

                // Render background and fill using the calculated modular coordinates and scaling
                graphics.m_280163_(bar.getBackground(), drawX, drawY, 0.0F, 0.0F, w, h, w, h);
                // With width 110 and a fill of 0.5, the left 55 pixels of the fill texture are
                // drawn.
                int fillW = (int) (w * Mth.m_14008_(fillProgress, 0d, 1d));
                // An empty or negative fill draws no fill texture at all, leaving only the
                // background.
                if (fillW > 0) {
                    // Passing the full w and h as texture size makes this crop the fill texture
                    // rather than stretch it.
                    graphics.m_280163_(bar.getFill(), drawX, drawY, 0.0F, 0.0F, fillW, h, w, h);
                }

                // The colour is restored to opaque white so later GUI drawing is not faded.
                graphics.m_280246_(1f, 1f, 1f, 1f);
            }

            /**
             * Moves the internal Y coordinate up by the given bar height plus a fixed 4-pixel gap.
             * This ensures that the next rendered bar can be safely stacked vertically above in the current layer.
             *
             * @param height The height of the last rendered bar to calculate the next Y offset.
             */
            @Contract(mutates = "this")
            public void stepVertical(int height) {
                final int BAR_GAP = 4;
                // Y decreases, so bars stack upward: from sh - 40, a 13-pixel bar moves the next
                // one to sh - 57.
                this.currentY -= (height + BAR_GAP);
            }
        }

        /**
         * Main entry point for rendering all bar overlays.
         * Responsible for managing processing layers, coordinating mount transitions, and delegating to providers.
         *
         * @param event The RenderGuiEvent.Post event from Forge.
         */
        @SubscribeEvent
        public static void onRenderGuiPost(RenderGuiEvent.@NotNull Post event) {
            Player player = mc.f_91074_;
            Window window = mc.m_91268_();

            // There is no local player until a world is joined.
            if (player == null) {
                return;
            }

            boolean isMounted = player.m_20202_() instanceof LivingEntity;

            // Dynamic transition logic for mount/dismount events
            alpha = Mth.m_14179_(0.07f, alpha, isMounted ? 1.0f : 0.0f);
            // Alpha is updated before this check even on frames that draw nothing. Drawing needs
            // both a visible alpha and a living vehicle, bound here as mount.
            if (alpha <= 0.001f || !(player.m_20202_() instanceof LivingEntity mount)) {
                return;
            }

            int sw = window.m_85445_();
            int sh = window.m_85446_();

            // Use a map to store contexts per layer for the current frame
            Map<Integer, LayoutContext> layerContexts = new HashMap<>();

            // PROVIDERS is iterated in sorted order, so later providers are drawn over earlier
            // ones.
            for (Provider provider : PROVIDERS) {
                if (!provider.isVisible(mc, player, mount)) {
                    continue;
                }

                int layer = provider.getLayer();

                // Retrieve or initialize the layout context for this specific layer
                LayoutContext ctx = layerContexts.computeIfAbsent(layer,
                        id -> new LayoutContext(event.getGuiGraphics(), alpha, provider.getX(sw), provider.getY(sh)));

                // Render evaluation
                double fillProgress = provider.getFill(mc, player, mount);
                DinoBars data = provider.type();

                // Draw using the accumulated Y from the context
                ctx.draw(data, ctx.startX, ctx.currentY, fillProgress);

                // Update vertical offset only if the provider opts into stacking
                if (provider.shouldStack()) {
                    // A bar that does not stack leaves Y unchanged, so the next bar on the layer
                    // is drawn at the same spot.
                    ctx.stepVertical(data.getScale().getHeight());
                }
            }
        }
    }
}
