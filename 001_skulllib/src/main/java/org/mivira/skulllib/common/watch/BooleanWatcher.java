package org.mivira.skulllib.common.watch;

import org.jetbrains.annotations.NotNull;

/**
 * A class capable of watching a boolean, and calling a listener if it changes.
 */
@SuppressWarnings({"ClassCanBeRecord", "FieldCanBeLocal"})
public final class BooleanWatcher {
    // Starts false, so the first update with true fires onTrue, and the first with false fires
    // nothing.
    private boolean last;

    /**
     * Updates the watcher, and calls the listener if the value changes.
     *
     * @param current  the current value
     * @param listener the listener to call
     */
    public void update(boolean current, @NotNull Listener listener) {
        if (current != this.last) {
            if (current) listener.onTrue();
            else listener.onFalse();
            // This is stored only after the listener returns. If the listener throws, the same
            // change is reported again on the next update.
            this.last = current;
        }
    }

    public interface Listener {
        /**
         * Called when the boolean changes from false to true.
         */
        default void onTrue() {}

        /**
         * Called when the boolean changes from true to false.
         */
        default void onFalse() {}
    }
}
