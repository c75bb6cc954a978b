// Stand-in for Forge's net.minecraftforge.client.event.InputEvent, written for SkullLIB from the mod's calls.
// Client input events on the Forge bus.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    protected InputEvent() {
    }

    /**
     * Fired when the attack, use-item or pick-block key mapping is triggered. Cancelling it stops the
     * action; the hand swings unless setSwingHand(false) was called. The stand-in names the mapping by a
     * button code: 0 attack, 1 use item, 2 pick block.
     */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        public boolean isUseItem() {
            return button == 1;
        }

        /** Sets whether the hand swings when the action is cancelled. */
        public void setSwingHand(boolean value) {
            swingHand = value;
        }
    }
}
