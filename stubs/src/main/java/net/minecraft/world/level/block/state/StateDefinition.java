// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition, written for SkullLIB from the mod's calls.
// The properties of an owner (a block) and its states. States are made on first use, one per
// combination of values, so large property sets cost nothing until their states are asked for.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    protected StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.propertiesByName = Map.copyOf(properties);
        this.factory = factory;
    }

    /** The state with every property at its first value. */
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : propertiesByName.values()) {
            values.put(property, property.getPossibleValues().get(0));
        }
        return state(values);
    }

    /** The state whose values are base with one value replaced. */
    <T extends Comparable<T>> S with(Map<Property<?>, Comparable<?>> base, Property<T> property, T value) {
        Map<Property<?>, Comparable<?>> values = new HashMap<>(base);
        values.put(property, value);
        return state(values);
    }

    private synchronized S state(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = Map.copyOf(values);
        S state = states.get(key);
        if (state == null) {
            state = factory.create(owner, key);
            state.bind(this);
            states.put(key, state);
        }
        return state;
    }

    /** Makes a state of an owner with the given values. */
    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    /** Collects an owner's properties, then builds its definition. */
    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /** Adds properties; a second property of the same name throws. */
        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                if (properties.containsKey(property.getName())) {
                    throw new IllegalArgumentException(owner + " has duplicate property " + property.getName());
                }
                properties.put(property.getName(), property);
            }
            return this;
        }

        /** The definition; defaultState says how to find the owner's default state (not used here). */
        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
