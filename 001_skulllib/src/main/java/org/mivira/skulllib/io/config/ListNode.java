package org.mivira.skulllib.io.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.UnmodifiableView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stores a mutable list of values of type T */
public class ListNode<T> implements ConfigNode {
    private static final Logger log = LoggerFactory.getLogger(ListNode.class);

    private final String name;
    private final List<T> values = new ArrayList<>();

    /**
     * The name is not checked here; a null name makes toMap throw NullPointerException from
     * Map.of.
     */
    public ListNode(String name) { this.name = name; }

    /** Adds a value to the list. */
    public void add(@NotNull T value) {
        values.add(value);
    }

    /** Removes a specific value from the list, if present. */
    public void remove(@NotNull T value) {
        // Removes only the first equal element; duplicates after it stay, and an absent value
        // changes nothing.
        values.remove(value);
    }

    /** Returns an unmodifiable view of the list to prevent external modification. */
    @Contract(pure = true)
    public @NotNull @UnmodifiableView List<T> get() {
        return Collections.unmodifiableList(values);
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    @Override
    public @NotNull Map<String, Object> toMap() {
        // Map.of holds the backing list itself, so later add or remove calls show through the
        // returned map.
        return Map.of(name, values);
    }
}
