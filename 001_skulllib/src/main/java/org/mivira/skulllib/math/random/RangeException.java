package org.mivira.skulllib.math.random;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * An {@link IllegalArgumentException} that is thrown when an invalid range is specified, or when
 * a value is not within the maximum bounds.
 */
public final class RangeException extends IllegalArgumentException implements Serializable {
    /** The actual value. */
    private final Number actual;
    /** The minimum value. */
    private final Number min;
    /** The maximum value. */
    private final Number max;

    /**
     * @param actual the actual value
     * @param min the minimum value
     * @param max the maximum value
     */
    public RangeException(@NotNull Number actual, @NotNull Number min, @NotNull Number max) {
        // E.g. Randoms.roll with "150%" gives "Value out of range: 150 not in [0,100]".
        super(String.format("Value out of range: %s not in [%s,%s]", actual, min, max));
        this.actual = actual;
        this.min = min;
        this.max = max;
    }

    /**
     * @param min the minimum value
     * @param max the maximum value
     */
    public RangeException(@NotNull Number min, @NotNull Number max) {
        // For a range that is itself invalid, e.g. "Invalid range: [5,1]"; no value is involved.
        super(String.format("Invalid range: [%s,%s]", min, max));
        // getActual() returns null for exceptions built with this constructor, so callers must
        // check it.
        this.actual = null;
        this.min = min;
        this.max = max;
    }

    /** The minimum value. */
    public Number getMin() { return min; }

    /** The maximum value. */
    public Number getMax() { return max; }

    /** The actual value. */
    public Number getActual() { return actual; }
}
