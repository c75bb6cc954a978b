package org.mivira.skulllib.io.input;

/**
 * The state of one key between ticks. Key events arrive only when the key changes; tick advances
 * the double-press clock once per tick, and clear resets the one-tick flags after they have been
 * read, so a held key stays pressed across ticks.
 */
public final class KeyState {
    /**
     * Two presses at most this many ticks apart count as a double press.
     */
    static final int DOUBLE_PRESS_TICKS = 10;

    private boolean pressed;
    private boolean pressedOnce;
    private boolean releasedOnce;
    private boolean doublePressed;
    private int ticksSincePress = Integer.MAX_VALUE;

    public void setPressed(boolean pressed) {
        if (pressed && !this.pressed) {
            this.pressedOnce = true;
            this.doublePressed = this.ticksSincePress <= DOUBLE_PRESS_TICKS;
            this.ticksSincePress = 0;
        } else if (!pressed && this.pressed) {
            this.releasedOnce = true;
        }
        this.pressed = pressed;
    }

    public void tick() {
        if (this.ticksSincePress < Integer.MAX_VALUE) {
            this.ticksSincePress++;
        }
    }

    public void clear() {
        this.pressedOnce = false;
        this.releasedOnce = false;
        this.doublePressed = false;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public boolean isPressedOnce() {
        return this.pressedOnce;
    }

    public boolean isReleasedOnce() {
        return this.releasedOnce;
    }

    public boolean isDoublePressed() {
        return this.doublePressed;
    }
}
