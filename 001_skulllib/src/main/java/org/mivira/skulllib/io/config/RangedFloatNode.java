/*
 * Float specialisation of RangedNumberNode; the bounds, the constructor checks and the range check
 * in set all live in the superclass.
 */
package org.mivira.skulllib.io.config;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores a {@link Float} with a defined min and max.
 */
public final class RangedFloatNode extends RangedNumberNode<Float> {
    private static final Logger log = LoggerFactory.getLogger(RangedFloatNode.class);

    /**
     * Floats are boxed before the superclass checks, so a default of 2f with min 0f and max 1f
     * throws IllegalArgumentException.
     */
    public RangedFloatNode(@NotNull String name, float defaultValue, float min, float max) {
        super(name, defaultValue, min, max);
    }

    @Override
    @Contract(pure = true)
    protected @NotNull String getTypeName() {
        return "RangedFloatNode";
    }
}
