package org.mivira.skulllib.client.gui.debug;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.PlayerAnimLayer;
import org.mivira.skulllib.server.anim.player.PlayerAnims;

/**
 * Debug overlay that displays active player animations on the F3 screen.
 *
 * <h2>Displayed Information:</h2>
 * <p>For each active animation, the following data is shown:</p>
 * <ul>
 *     <li>Layer ID and animation type</li>
 *     <li>Current tick / duration</li>
 *     <li>Priority, speed, playback state (playing / paused / reversed)</li>
 *     <li>Loop mode, easing type, mask mode</li>
 *     <li>Blend-in / blend-out durations</li>
 * </ul>
 *
 * <p><i>
 * This overlay is designed as a development and debugging tool.
 * </i></p>
 *
 * @apiNote Client-only. Registered on {@link Dist#CLIENT}.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "skulllib", value = Dist.CLIENT)
public final class PlayerAnimDebugOverlay {

    // ================== [ ATTRIBUTES ] ==================

    static final Minecraft mc = Minecraft.m_91087_();

    // ================== [ CONSTRUCTORS ] ==================

    private PlayerAnimDebugOverlay() {
        // Throwing here also stops reflective instantiation; the class only holds static event
        // handlers.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // ================== [ METHODS ] ==================

    /**
     * Handles the Forge debug overlay event (F3 screen).
     *
     * <p>
     * Lists all active player animations when F3 is open.
     * </p>
     *
     * @param event The debug text event (left/right side).
     */
    @SubscribeEvent
    public static void onCustomizeGuiOverlay(CustomizeGuiOverlayEvent.@NotNull DebugText event) {
        // Null while no client player exists, e.g. before a world is joined.
        Player player = mc.f_91074_;

        // Nothing is added unless there is a player and this options flag is set.
        if (player == null || !mc.f_91066_.f_92063_) return;

        List<String> right = event.getRight();
        // The blank line separates this block from the entries already on the right column.
        right.add("");
        // The heading is added even when no layer is active.
        right.add("=== Player Anims ===");

        // Lists only layers that report an active type. Each layer adds six lines.
        for (Map.Entry<PlayerAnimLayer, ResourceLocation> entry : PlayerAnims.getActiveAnimTypes(player).entrySet()) {
            PlayerAnimLayer layer = entry.getKey();

            ResourceLocation typeId = entry.getValue();

            // A layer with a type but no internal animation is skipped without any line of its
            // own.
            PlayerAnims.getActiveAnimInternal(player, layer).ifPresent(anim -> {
                right.add(String.format("Layer [%s] -> Type: %s", layer.getId(), typeId));
                // String.format without a Locale uses the client's default locale, so the decimal
                // separator for speed can differ.
                right.add(String.format("  Tick: %d/%d | Priority: %d | Speed: %.2f",
                        anim.tick, anim.duration, anim.priority, anim.speed));
                right.add(String.format("  Play: %b | Pause: %b | Reverse: %b | Clean: %b",
                        anim.playing, anim.paused, anim.reversed, anim.dirty));
                right.add(String.format("  Loop: %s | Easing: %s | AutoRemove: %b",
                        anim.loopMode, anim.easingType, anim.autoRemove));
                right.add(String.format("  Blend In/Out: %d/%d | NoBlend: %b",
                        anim.blendIn, anim.blendOut, anim.noBlend));
                right.add(String.format("  MaskMode: %s | Bones: %s",
                        anim.maskMode, anim.boneMask));
            });
        }
    }
}
