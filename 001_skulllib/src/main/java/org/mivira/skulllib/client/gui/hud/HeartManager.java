/*
 * Draws custom health hearts over the vanilla player-health overlay, with styles taken from a
 * custom Forge registry of HeartOverlay entries. A render-tick handler feeds the shared
 * HealthBlinkTracker, and the overlay handler later asks it whether to flash. The overlay handler
 * picks the highest-priority applicable style, builds a HeartGridContext, and lets
 * HeartRenderEvent listeners cancel. It then draws a container and a fill for each heart, using
 * the shared RANDOM for jitter.
 */
package org.mivira.skulllib.client.gui.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.GameTimeTicker;
import org.mivira.skulllib.client.event.HeartRenderEvent;

public final class HeartManager {
    private HeartManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static final ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("heart_styles");
    public static final ResourceKey<Registry<HeartOverlay>> REGISTRY_KEY = ResourceKey.m_135788_(REGISTRY_NAME);

    /**
     * The DeferredRegister for custom heart styles.
     */
    public static final DeferredRegister<HeartOverlay> STYLES = DeferredRegister.create(REGISTRY_KEY, "skulllib");

    /**
     * The live supplier pointing to the automatically generated IForgeRegistry.
     * Use this to lookup any registered heart style.
     * <p>
     * Call REGISTRY.get() anytime to get the registry.
     */
    public static final Supplier<IForgeRegistry<HeartOverlay>> REGISTRY =
            STYLES.makeRegistry(RegistryBuilder::new);

    /**
     * Shared across frames: onRenderTick writes it and the overlay handler reads it, both with the
     * GameTimeTicker in-game tick count, so the blink window is measured on one clock.
     */
    private static final HealthBlinkTracker BLINK_TRACKER = new HealthBlinkTracker();
    /**
     * Reseeded before every health draw, so its sequence depends only on the GUI tick.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    @FunctionalInterface
    public interface Factory {
        /**
         * HeartOverlay.getStyle invokes this when its cache is empty and keeps the result for
         * later frames.
         */
        @NotNull IHeartStyle create();
    }

    @OnlyIn(Dist.CLIENT)
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @SuppressWarnings("resource")
        static final Minecraft mc = Minecraft.m_91087_();

        @SubscribeEvent
        public static void onRenderTick(TickEvent.@NotNull RenderTickEvent event) {
            Player player = mc.f_91074_;
            // Only the END phase counts, so the tracker is updated once per render tick.
            if (player == null || event.phase != TickEvent.Phase.END) {
                return;
            }
            BLINK_TRACKER.update(player, GameTimeTicker.INSTANCE.getInGameTicks());
        }

        @SubscribeEvent
        public static void onRenderGuiOverlayPost(RenderGuiOverlayEvent.@NotNull Post event) {
            Player player = mc.f_91074_;
            MultiPlayerGameMode mode = mc.f_91072_;
            // Draws only after the vanilla player-health overlay, with a player present, a
            // non-null game mode whose m_105205_() is true, and a Player returned by m_91288_();
            // otherwise nothing extra is drawn.
            if (player == null || !event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_HEALTH.id()) || mode == null || !(mc.m_91288_() instanceof Player) || !mode.m_105205_()) {
                return;
            }

            IForgeRegistry<HeartOverlay> activeRegistry = REGISTRY.get();
            if (activeRegistry == null) {
                return;
            }

            GuiGraphics graphics = event.getGuiGraphics();
            // The sorted array is built once, from what the registry holds on the first qualifying
            // frame, and reused on every later frame; descending priority makes getActiveStyle try
            // the highest priority first.
            if (HeartOverlay.SORTED_OVERLAYS == null) {
                var t = new ArrayList<>(activeRegistry.getValues());
                t.sort(Comparator.comparingInt(HeartOverlay::priority).reversed());
                HeartOverlay.SORTED_OVERLAYS = t.toArray(new HeartOverlay[0]);
            }
            // Null when no style reports isApplicable for this player, in which case only the
            // vanilla hearts remain.
            IHeartStyle renderer = HeartOverlay.getActiveStyle(HeartOverlay.SORTED_OVERLAYS, player);
            if (renderer == null) {
                return;
            }

            // Outside ForgeGui the tick is 0, which freezes the jitter and, under regeneration,
            // keeps the lift on index 0.
            var forgeGuiTick = (mc.f_91065_ instanceof ForgeGui forgeGui) ? forgeGui.m_93079_() : 0;
            // Seeding from the tick gives every frame within one GUI tick the same jitter, so
            // hearts shake once per tick rather than once per frame.
            HeartManager.RANDOM.m_188584_(forgeGuiTick * 312871L);

            HeartGridContext ctx = HeartGridContext.create(player, event.getWindow(), forgeGuiTick);
            // A true result means a listener cancelled HeartRenderEvent, and this handler then
            // draws nothing.
            if (MinecraftForge.EVENT_BUS.post(new HeartRenderEvent(player, graphics, ctx, renderer))) {
                return;
            }

            boolean highlight = BLINK_TRACKER.isHighlighted(GameTimeTicker.INSTANCE.getInGameTicks());
            PoseStack pose = graphics.m_280168_();
            // Pushed here and popped after renderHearts, so pose changes stay local to the hearts.
            pose.m_85836_();

            ResourceLocation texture = renderer.getHeartTexture(highlight, ctx.hardcore());
            // Resets the tint to opaque white so colour left over from earlier drawing does not
            // tint the hearts.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.setShaderTexture(0, texture);

            renderHearts(graphics, texture, ctx);
            pose.m_85849_();
        }

        /**
         * Renders the health hearts and absorption hearts using the provided context.
         * @param graphics GuiGraphics Instance
         * @param tex      ResourceLocation of a 32 * 32 sprite sheet
         * @param ctx      HeartGridContext provides all rendering param arguments
         */
        private static void renderHearts(@NotNull GuiGraphics graphics, @NotNull ResourceLocation tex, @NotNull HeartGridContext ctx) {
            float absorbRemaining = ctx.totalAbsorption();
            int totalHearts = ctx.getTotalHeartsCount();
            // Counting down spends absorption on the top indices first. Example: max health 20,
            // health 15 and absorption 4 give 12 hearts. i=11 and i=10 are full absorption (4 to 2
            // to 0), i=9 and i=8 stay empty containers, i=7 is a half heart because 7*2+1 equals
            // 15, and i=6 down to 0 are full.
            for (int i = totalHearts - 1; i >= 0; --i) {
                int x = ctx.calculateX(i);
                int y = ctx.calculateY(i, HeartManager.RANDOM);

                // 1. Render Heart Container
                graphics.m_280398_(tex, x, y, 50, HeartType.CONTAINER.getU(false), HeartType.CONTAINER.getV(ctx.hardcore()), 9, 9, 32, 32);

                // 2. Render Contents (Normal or Absorption)
                HeartType type = HeartType.determine(i, (int) ctx.health(), absorbRemaining);
                // Skipping the fill leaves absorbRemaining unchanged for lower hearts.
                if (type == HeartType.CONTAINER) {
                    continue;
                }

                // An absorption half heart appears only on the first absorption heart drawn and
                // only for an odd total; for example, 3 points draw a half heart and then a full
                // one.
                boolean half = type.calculateHalf(i, (int) ctx.health(), ctx.totalAbsorption(), absorbRemaining);
                graphics.m_280398_(tex, x, y, 50, type.getU(half), type.getV(ctx.hardcore()), 9, 9, 32, 32);
                // Subtracts 1 for a half absorption heart, 2 for a full one and 0 for normal
                // hearts, so determine stops returning ABSORPTION once the points run out.
                absorbRemaining -= type.calculateDecrement(half);
            }
        }
    }
}
