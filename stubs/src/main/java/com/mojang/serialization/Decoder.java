// Stand-in for DataFixerUpper's com.mojang.serialization.Decoder, written for SkullLIB from the mod's calls.
// Reads a value from a serialized form through DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

public interface Decoder<A> {
    /** Decodes input; the pair's second value is what the decoder left of the input. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }
}
