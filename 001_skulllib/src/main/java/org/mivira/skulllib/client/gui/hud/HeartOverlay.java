/*
 * Pairs a priority with a heart-style factory and caches the created style, so each overlay builds
 * its style on first use and reuses it. HeartManager sorts overlays into SORTED_OVERLAYS, and
 * getActiveStyle scans them in that order.
 */
package org.mivira.skulllib.client.gui.hud;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record HeartOverlay(
        int priority,
        HeartManager.@NotNull Factory factory,
        @NotNull AtomicReference<IHeartStyle> cachedStyle
) {

    // Overlays sorted by descending priority; built lazily on first render.
    public static HeartOverlay @Nullable [] SORTED_OVERLAYS = null;

    public HeartOverlay(int priority, HeartManager.@NotNull Factory factory) {
        this(priority, factory, new AtomicReference<>());
    }

    /**
     * Returns the cached style; on a miss the factory runs, and whichever style is in the
     * reference afterwards is returned.
     */
    public @NotNull IHeartStyle getStyle() {
        IHeartStyle renderer = cachedStyle.get();
        if (renderer == null) {
            // Only the first created style is kept if several callers race here.
            cachedStyle.compareAndSet(null, factory.create());
            renderer = cachedStyle.get();
        }
        return renderer;
    }

    public static @Nullable IHeartStyle getActiveStyle(HeartOverlay @NotNull [] sortedOverlays, @NotNull Player player) {
        IHeartStyle activeStyle = null;
        for (int i = 0, sortedOverlaysLength = sortedOverlays.length; i < sortedOverlaysLength; i++) {
            HeartOverlay overlay = sortedOverlays[i];
            if (overlay.getStyle().isApplicable(player)) {
                activeStyle = overlay.getStyle();
                // Setting i to the length ends the loop at the first match, so earlier entries
                // win; an empty array or no match yields null.
                i = sortedOverlaysLength;
            }
        }
        return activeStyle;
    }

}
