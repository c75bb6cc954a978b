package org.mivira.skulllib.io.config;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.random.RangeException;

/**
 * RangedNumberNode is an abstract node for storing numeric values (T extends Number)
 * with a defined minimum ({@link RangedNumberNode#min}) and maximum value ({@link #max})
 * <p>
 * It enforces range constraints and provides getters for the bounds.
 *
 * @param <T> the numeric type (must implement Comparable)
 */
public abstract class RangedNumberNode<T extends Number & Comparable<T>> extends ValueNode<T> {

    protected final T min, max;

    /**
     * Constructs a new RangedNumberNode.
     *
     * @param name         the name of the config entry
     * @param defaultValue the default value (must be within [min, max])
     * @param min          the minimum allowed value (inclusive)
     * @param max          the maximum allowed value (inclusive)
     * @throws IllegalArgumentException if min > max or defaultValue is out of range
     */
    public RangedNumberNode(@NotNull String name, @NotNull T defaultValue, @NotNull T min, @NotNull T max) {
        super(name, defaultValue);
        // Equal min and max are allowed and pin the node to a single value.
        if (min.compareTo(max) > 0)
            throw new IllegalArgumentException("min cannot be greater than max");
        // Both ends are inclusive: with min 0 and max 100, the values 0 and 100 pass and 101
        // throws.
        if (defaultValue.compareTo(min) < 0 || defaultValue.compareTo(max) > 0)
            throw new IllegalArgumentException("Default value out of range");
        this.min = min;
        this.max = max;
    }

    /**
     * Sets the node's value after verifying it is within [min, max].
     * @param value the new value, must be in the valid range
     * @throws RangeException if value is out of bounds
     */
    @Override
    public void set(@NotNull T value) {
        // noinspection ConstantValue
        if (value.compareTo(min) < 0 || value.compareTo(max) > 0)
            throw new RangeException(value, min, max);
        // Reached only for in-range values; unlike the constructor, an out-of-range set throws
        // RangeException.
        super.set(value);
    }

    @Override
    public @NotNull Map<String, Object> toMap() {
            // Nests the bounds under the name, e.g. spawnRate gives {spawnRate={value=10, min=0,
            // max=100}}; Map.of rejects null entries.
            return Map.of(getName(),
                        Map.of("value", (Number) get(),
                        "min", min,
                        "max", max));
    }

    protected abstract @NotNull String getTypeName();

    public T getMin() { return min; }
    public T getMax() { return max; }
}
