// Stand-in for Forge's net.minecraftforge.client.event.CustomizeGuiOverlayEvent, written for SkullLIB from the mod's calls.
// Forge-bus events that let mods change HUD parts; DebugText carries the lines of the F3 screen's two columns.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {
    /** Fired while the F3 debug text is built; handlers add lines to either column. */
    public static class DebugText extends CustomizeGuiOverlayEvent {
        private final List<String> left = new ArrayList<>();
        private final List<String> right = new ArrayList<>();

        /** The lines of the left column. */
        public List<String> getLeft() {
            return left;
        }

        /** The lines of the right column. */
        public List<String> getRight() {
            return right;
        }
    }
}
