// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult, written for SkullLIB from the mod's calls.
// The outcome of an encode or decode: either a value, or an error message (no partial values are made here).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    /** The value when this is a success. */
    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error when this is a failure. */
    public Optional<PartialResult<R>> error() {
        return error == null ? Optional.empty() : Optional.of(new PartialResult<>(error));
    }

    /** The value, or empty after handing the error message to onError. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.get());
        }
        return result();
    }

    /** The value, or throws after handing the error message to onError (there are no partial values). */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) {
            return value;
        }
        String message = error.get();
        onError.accept(message);
        throw new RuntimeException(message);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return error == null ? success(function.apply(value)) : error(error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return error == null ? function.apply(value) : error(error);
    }

    @Override
    public String toString() {
        return error == null ? "DataResult[" + value + "]" : "DataResult.Error[" + error.get() + "]";
    }

    /** A failure's message (holding no partial value here). */
    public static final class PartialResult<R> {
        private final Supplier<String> message;

        PartialResult(Supplier<String> message) {
            this.message = message;
        }

        public String message() {
            return message.get();
        }
    }
}
