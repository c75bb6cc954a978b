package org.mivira.skulllib.common.watch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"ClassCanBeRecord", "FieldCanBeLocal"})
public final class ValueWatcher<T> {
    // This is nullable despite the package's non-null field default, because null is a legal
    // watched value.
    @Nullable private T last;

    /**
     * Creates a new {@link ValueWatcher} with the given initial value.
     *
     * @param initial the initial value
     */
    public ValueWatcher(@Nullable T initial) {
        this.last = initial;
    }

    /**
     * Updates the watcher, and calls the listener if the value changes.
     *
     * @param current  the current value
     * @param listener the listener to call
     */
    public void update(@Nullable T current, @NotNull Listener<T> listener) {
        // The null checks come first so equals is never called on null. A change from null to null
        // fires nothing.
        if (this.last == null) {
            if (current != null) {
                listener.onChanged(null, current);
                this.last = current;
            }
        } else if (current == null) {
            listener.onChanged(this.last, null);
            this.last = null;
        } else if (!current.equals(this.last)) {
            // This is reached only when current.equals(last) is false. An equal but distinct
            // instance leaves last unchanged.
            listener.onChanged(this.last, current);
            this.last = current;
        }
    }

    public interface Listener<T> {
        /**
         * Called when the value changes.
         *
         * @param oldValue the old value
         * @param newValue the new value
         */
        default void onChanged(@Nullable T oldValue, @Nullable T newValue) {}
    }
}
