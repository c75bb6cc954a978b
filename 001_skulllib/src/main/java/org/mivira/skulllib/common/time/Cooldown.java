package org.mivira.skulllib.common.time;

/**
 * Represents a simple cooldown mechanic in ticks.
 * Can optionally be ticked externally by the owning object.
 */
public final class Cooldown {
    public int ticks;

    public Cooldown(int ticks) {
        this.ticks = ticks;
    }

    /**
     * Ticks the cooldown down, or returns true if it has already run out.
     */
    public boolean tickAndCheck() {
        // Returns false on the call that reaches zero; new Cooldown(2) gives false, false, then
        // true.
        if (ticks > 0) {
            ticks--;
            return false;
        }
        return true;
    }

    /**
     * Sets the cooldown to a new value.
     */
    public void reset(int to) {
        this.ticks = to;
    }

    /**
     * Checks if the cooldown has reached 0.
     */
    public boolean isReady() {
        // Negative counts are also ready.
        return ticks <= 0;
    }
}
