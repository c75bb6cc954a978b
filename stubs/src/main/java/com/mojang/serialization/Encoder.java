// Stand-in for DataFixerUpper's com.mojang.serialization.Encoder, written for SkullLIB from the mod's calls.
// Writes a value into a serialized form through DynamicOps.
package com.mojang.serialization;

public interface Encoder<A> {
    /** Encodes input, merged into prefix (ops.empty() for a fresh value). */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }
}
