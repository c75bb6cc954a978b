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

    /** Fired when the mouse wheel turns; cancelling it keeps the game from using the scroll. */
    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) {
            this.scrollDelta = scrollDelta;
        }

        /** How far the wheel turned; positive away from the user. */
        public double getScrollDelta() {
            return scrollDelta;
        }
    }

    /** Fired when a keyboard key is pressed (action 1), released (action 0) or repeated (action 2); key is a GLFW key code. */
    public static class Key extends InputEvent {
        private final int key;
        private final int action;

        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }

    /** Fired when a mouse button is pressed (action 1) or released (action 0); 0 is the left button, 1 the right. */
    public abstract static class MouseButton extends InputEvent {
        private final int button;
        private final int action;

        protected MouseButton(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() {
            return button;
        }

        public int getAction() {
            return action;
        }

        /** Fired before the game handles the button; cancelling it keeps the game from seeing it. */
        @Cancelable
        public static class Pre extends MouseButton {
            public Pre(int button, int action) {
                super(button, action);
            }
        }
    }
}
