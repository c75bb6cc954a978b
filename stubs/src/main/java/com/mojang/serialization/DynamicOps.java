// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps, written for SkullLIB from the mod's calls.
// Builds and reads values of one serialized form T (JSON elements, NBT tags) for the codecs.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    /** The value meaning "nothing", the prefix a fresh encode starts from. */
    T empty();

    T createNumeric(Number value);

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    T createString(String value);

    T createList(Stream<T> values);

    /** A map from the given key/value pairs (keys made by createString). */
    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    /** The elements of a list value. */
    DataResult<Stream<T>> getStream(T input);

    /** The key/value pairs of a map value. */
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** Adds entries to prefix, which is empty() or a map. */
    default DataResult<T> mergeToMap(T prefix, Map<T, T> entries) {
        Stream<Pair<T, T>> added = entries.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()));
        if (Objects.equals(prefix, empty())) {
            return DataResult.success(createMap(added));
        }
        return getMapValues(prefix).map(old -> createMap(Stream.concat(old, added)));
    }
}
