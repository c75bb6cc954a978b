// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateHolder, written for SkullLIB from the mod's calls.
// One combination of property values of an owner (a block). States are shared: setting a value hands
// back the owner's one state with that combination, so states compare by identity.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S extends StateHolder<O, S>> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private StateDefinition<O, S> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
    }

    /** Called by the definition that made this state. */
    void bind(StateDefinition<O, S> definition) {
        this.definition = definition;
    }

    /** Whether this state has the property. */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** The value of a property; throws when the state doesn't have it. */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.getValueClass().cast(value);
    }

    /** The state with one value changed; throws when the property or value doesn't belong here. */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner
                    + ", it is not an allowed value");
        }
        @SuppressWarnings("unchecked")
        S self = (S) this;
        if (current.equals(value)) {
            return self;
        }
        return definition.with(values, property, value);
    }

    @Override
    public String toString() {
        if (values.isEmpty()) {
            return String.valueOf(owner);
        }
        return owner + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + nameOf(e.getKey(), e.getValue()))
                .sorted()
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
