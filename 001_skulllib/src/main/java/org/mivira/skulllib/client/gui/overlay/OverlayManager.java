package org.mivira.skulllib.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the overlays the server sent, ticks them with the game and draws them over the HUD, in
 * the order they arrived. An overlay whose animation has died is dropped.
 */
public final class OverlayManager {

    /**
     * Touched only on the client thread: packets hand their overlay over through enqueued work.
     */
    private static final List<OverlayInstance> OVERLAYS = new ArrayList<>();

    public static void addOverlay(@NotNull OverlayInstance overlay) {
        OVERLAYS.add(overlay);
    }

    private OverlayManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) {
            // Once per tick, and not while the game is paused, like the rest of the HUD.
            if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) {
                return;
            }
            OVERLAYS.forEach(OverlayInstance::tick);
            OVERLAYS.removeIf(OverlayInstance::isDead);
        }

        @SubscribeEvent
        public static void onRenderGuiPost(RenderGuiEvent.@NotNull Post event) {
            for (OverlayInstance overlay : OVERLAYS) {
                overlay.render(event.getGuiGraphics(), event.getPartialTick());
            }
        }
    }
}
