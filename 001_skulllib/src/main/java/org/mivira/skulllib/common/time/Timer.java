package org.mivira.skulllib.common.time;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a timer mechanic in ticks.
 * Can optionally be ticked externally by the owning object.
 * This class allows for resetting, starting, and stopping the timer.
 */
public final class Timer {
    private int ticks;
    private boolean running;

    /**
     * A new timer starts running and counts up from the given value.
     */
    public Timer(int ticks) {
        this.ticks = ticks;
        this.running = true;
    }

    /**
     * Returns true if the timer has reached or exceeded the given tick count.
     *
     * @param ticks The tick count to compare.
     * @return true if the timer has reached or exceeded the given tick count.
     */
    public boolean reached(int ticks) {
        return this.ticks >= ticks;
    }

    /**
     * Resets the timer to zero.
     *
     * @return this Timer object.
     */
    public @NotNull Timer reset() {
        ticks = 0;
        return this;
    }

    /**
     * Returns true if the current tick count lies within the given range.
     *
     * @param start The start tick count (inclusive).
     * @param end The end tick count (exclusive).
     *
     * @return true if start &lt;= current tick count &lt; end.
     */
    public boolean inRange(int start, int end) {
        // The range is half-open, so start >= end is always false.
        return ticks >= start && ticks < end;
    }

    /**
     * Starts the timer.
     *
     * @return this Timer object.
     */
    public @NotNull Timer start() {
        running = true;
        return this;
    }

    /**
     * Stops the timer.
     */
    public void stop() {
        running = false;
    }

    /**
     * Returns the current tick count of the timer.
     *
     * @return the current tick count of the timer.
     */
    public int getTicks() {
        return ticks;
    }

    /**
     * Sets whether the timer is running.
     *
     * @param running true to let the timer run, false to pause it.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Returns true if the timer is running.
     *
     * @return true if the timer is running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Sets the current tick count of the timer.
     *
     * @param ticks The new tick count.
     */
    public void setTicks(int ticks) {
        this.ticks = ticks;
    }

    /**
     * Ticks the timer, if it is running, and returns true if it has reached the given tick count.
     *
     * @param ticks  The tick count to reach.
     * @param reset  Whether to reset the timer once the tick count is reached.
     * @param action The action to execute when the timer reaches the given tick count.
     * @return true if the timer has reached or exceeded the given tick count.
     */
    public boolean tickAndTrigger(int ticks, boolean reset, @NotNull Runnable action) {
        // A stopped timer returns false even if it has already passed the target.
        if(!running) return false;

        // The counter increments before the check, so a timer at 0 with target 3 returns false,
        // false, then true.
        this.ticks++;
        if(this.ticks >= ticks) {
            // Resetting before the action lets the action set its own tick count without it being
            // cleared. Without reset, every later call runs the action again.
            if(reset) reset();
            action.run();
            return true;
        }
        return false;
    }

    /**
     * Advances the timer by one tick if it is running.
     */
    public void tick() {
        if(running) ++ticks;
    }

}
