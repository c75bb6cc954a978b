// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional, written for SkullLIB from the mod's calls.
// A value made by its supplier on first use and kept; once invalidated it is empty.
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private T resolved;
    private boolean valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    private T getValue() {
        if (!valid || supplier == null) {
            return null;
        }
        if (resolved == null) {
            // A null from the supplier throws NullPointerException in this stub, where Forge
            // throws IllegalStateException.
            resolved = Objects.requireNonNull(supplier.get(), "LazyOptional supplier gave null");
        }
        return resolved;
    }

    /**
     * Resolves the supplier as a side effect; Forge's isPresent only checks validity and never
     * calls it.
     */
    public boolean isPresent() {
        return getValue() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T value = getValue();
        if (value != null) {
            consumer.accept(value);
        }
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return Optional.ofNullable(getValue()).map(mapper);
    }

    public T orElse(T other) {
        T value = getValue();
        return value != null ? value : other;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public void invalidate() {
        valid = false;
    }
}
