// Stand-in helper for DataFixerUpper's com.mojang.serialization package, written for SkullLIB.
// Package-private pieces shared by Codec and MapCodec (not part of the mod-facing API).
package com.mojang.serialization;

import java.util.Objects;
import java.util.function.Supplier;

final class Codecs {
    private Codecs() {
    }

    interface NumberWriter<N> {
        <T> T write(DynamicOps<T> ops, N value);
    }

    /** A primitive or list value can only be written into an empty prefix. */
    static <T> DataResult<T> primitiveEncode(DynamicOps<T> ops, T prefix, T value) {
        return Objects.equals(prefix, ops.empty())
                ? DataResult.success(value)
                : DataResult.error(() -> "Cannot merge " + value + " into non-empty prefix " + prefix);
    }

    /** The error message of a failed result, prefixed with where it happened. */
    static Supplier<String> context(String where, DataResult<?> failed) {
        String message = failed.error().map(DataResult.PartialResult::message).orElse("unknown error");
        return () -> where + ": " + message;
    }
}
