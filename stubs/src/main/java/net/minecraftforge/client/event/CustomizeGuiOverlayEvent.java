// Stand-in for Forge's net.minecraftforge.client.event.CustomizeGuiOverlayEvent, written for SkullLIB from the mod's calls.
// Forge-bus events that let mods change parts of the HUD; DebugText carries the F3 screen's two text columns.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {
    /** Fired while the debug screen's text is gathered; listeners add lines to either column. */
    public static class DebugText extends CustomizeGuiOverlayEvent {
        private final List<String> left;
        private final List<String> right;

        public DebugText(List<String> left, List<String> right) {
            this.left = left;
            this.right = right;
        }

        public List<String> getLeft() {
            return left;
        }

        public List<String> getRight() {
            return right;
        }
    }
}
