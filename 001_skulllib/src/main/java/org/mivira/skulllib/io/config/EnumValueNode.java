package org.mivira.skulllib.io.config;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A configurable node holding a single enum value of type {@code E}.
 * <p>
 * Allows retrieving, setting and cycling enum values.
 *
 * @param <E> the concrete enum type
 */
public class EnumValueNode<E extends Enum<E>> implements ConfigNode {

    private static final Logger log = LoggerFactory.getLogger(EnumValueNode.class);

    /** Name of this node. */
    private final String name;

    /** Currently selected enum value. */
    private E value;

    /** Default enum value. */
    private final E defaultValue;

    /** Class of the enum type. */
    private final Class<E> enumClass;

    /**
     * Constructs an enum config node with a default value.
     *
     * @param name         the node name
     * @param defaultValue the initial and default value
     * @param enumClass    the class of the enum type
     */
    public EnumValueNode(@NotNull String name, @NotNull E defaultValue, @NotNull Class<E> enumClass) {
        this.name = name;
        this.value = defaultValue;
        this.defaultValue = defaultValue;
        this.enumClass = enumClass;
    }

    /**
     * Cycles to the next enum constant in declaration order.
     */
    public void next() {
        var constants = enumClass.getEnumConstants();
        int index = Arrays.asList(constants).indexOf(value);
        // Wraps from the last constant to the first: with 3 constants, index 2 gives (2 + 1) % 3 =
        // 0. A value that is not found gives index -1, which selects the first constant.
        value = constants[(index + 1) % constants.length];
    }

    /**
     * Sets the enum value.
     *
     * @param value the new enum constant
     */
    public void set(@NotNull E value) {
        // Only this method and next change the value; defaultValue stays as it was given to the
        // constructor.
        this.value = value;
    }

    /**
     * Returns the current enum value.
     *
     * @return the current enum constant
     */
    @NotNull
    public E get() {
        return value;
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    /**
     * Serializes this node to a map as {@code name -> enum name}.
     */
    @Override
    public @NotNull Map<String, Object> toMap() {
        // Stores the constant's name, not the enum itself; Map.of rejects null, so a null value
        // throws here.
        return Map.of(name, value.name());
    }

    public Class<E> getEnumClass() {
        return enumClass;
    }
}
