/*
 * Holds one named config value and the default it started with; set replaces the value, the
 * default stays fixed, and toMap exports the current value under the name.
 */
package org.mivira.skulllib.io.config;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores an unambiguous value of a defined type T
 */
public class ValueNode<T> implements ConfigNode {

    private static final Logger log = LoggerFactory.getLogger(ValueNode.class);

    private final String name;
    private T value;
    private final T defaultValue;

    public ValueNode(@NotNull String name, @NotNull T defaultValue) {
        this.name = name;
        // Value and default start as the same reference, so get and getDefault return one object
        // until set is called.
        this.value = defaultValue;
        this.defaultValue = defaultValue;
    }

    public void set(@NotNull T value) {
        this.value = value;
    }

    public @NotNull T get() {
        return value;
    }

    public @NotNull T getDefault() {
        return defaultValue;
    }

    @Override
    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public @NotNull Map<String, Object> toMap() {
            return Map.of(name, value);
    }
}
