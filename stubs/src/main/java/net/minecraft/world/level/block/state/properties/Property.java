// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property, written for SkullLIB from the mod's calls.
// A named property of a block state with a fixed, ordered set of possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** The property's name, as shown in a state's text form. */
    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    /** Every value the property can take, the first being the default. */
    public abstract List<T> getPossibleValues();

    /** The text form of one value. */
    public abstract String getName(T value);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}";
    }
}
