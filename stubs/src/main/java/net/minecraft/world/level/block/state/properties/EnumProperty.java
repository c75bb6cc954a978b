// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty, written for SkullLIB from the mod's calls.
// A block state property over some constants of an enum, named by their serialized names.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> valueClass, Collection<T> values) {
        super(name, valueClass);
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Property " + name + " needs at least one value");
        }
        this.values = values.stream().sorted().toList();
    }


    @Override
    public List<T> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(T value) {
        return value.m_7912_();
    }
}
