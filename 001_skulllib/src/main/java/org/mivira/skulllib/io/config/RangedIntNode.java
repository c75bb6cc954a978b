/*
 * Integer specialisation of RangedNumberNode, which keeps min and max and rejects defaults and set
 * values outside them.
 */
package org.mivira.skulllib.io.config;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores an {@link Integer} with a defined min and max.
 */
public final class RangedIntNode extends RangedNumberNode<Integer> {
    private static final Logger log = LoggerFactory.getLogger(RangedIntNode.class);

    public RangedIntNode(@NotNull String name, int defaultValue, int min, int max) {
        // Bounds are inclusive: with min 0 and max 100, a default of 0 or 100 passes, while 101
        // throws IllegalArgumentException.
        super(name, defaultValue, min, max);
    }

    @Override
    @Contract(pure = true)
    protected @NotNull String getTypeName() {
        return "RangedIntNode";
    }
}
