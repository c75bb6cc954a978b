/*
 * Describes a named, typed value kept on a holder H: implementations provide get, set, has and
 * remove, and the default methods compose those four into read-then-write helpers such as update,
 * computeIfAbsent and copyTo. has is what separates stored from absent, since get may fall back to
 * a default. increment and decrement dispatch on the value's runtime class through a table of
 * +1/-1 functions and write the result back with set.
 */
package org.mivira.skulllib.server.tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import lombok.NonNull;

import net.minecraft.Util;

import org.jetbrains.annotations.NotNull;

/**
 * <h1>ITag</h1>
 * Base interface for managing custom tags in Minecraft entities and items.
 * This interface provides methods to manipulate and retrieve tag data,
 * as well as numeric operations for supported types.
 */
public interface ITag<H, T> {

    /**
     * Keyed by the boxed runtime class of a value. Byte arithmetic is done in int and cast back,
     * so 127 incremented wraps to -128; Integer and Long wrap the same way at their limits.
     */
    Map<Class<?>, NumericOperation<?>> NUMERIC_MATH = Util.m_137469_(new HashMap<>(), map -> {
        map.put(Integer.class, new NumericOperation<Integer>(val -> val + 1, val -> val - 1));
        map.put(Long.class, new NumericOperation<Long>(val -> val + 1L, val -> val - 1L));
        map.put(Float.class, new NumericOperation<Float>(val -> val + 1.0F, val -> val - 1.0F));
        map.put(Byte.class, new NumericOperation<Byte>(val -> (byte) (val + 1), val -> (byte) (val - 1)));
    });

    @NotNull
    String name();

    @NotNull
    TagType tagType();

    T defaultValue();

    T get(@NotNull H holder);

    void set(@NotNull H holder, T value);

    boolean has(@NotNull H holder);

    void remove(@NotNull H holder);

    default T getAndSet(@NotNull H holder, T value) {
        T old = get(holder);
        set(holder, value);
        return old;
    }

    default void setAndGet(@NotNull H holder, T value) {
        set(holder, value);
    }

    /**
     * Stores and returns the operator's result; e.g. v -> v * 2 on a stored 3 writes and returns
     * 6.
     */
    default T update(@NotNull final H holder, @NonNull final UnaryOperator<T> operator) {
        T updated = operator.apply(get(holder));
        set(holder, updated);
        return updated;
    }

    default void computeIfPresent(@NotNull final H holder, @NonNull final Consumer<T> consumer) {
        if (has(holder)) {
            consumer.accept(get(holder));
        }
    }

    /**
     * The supplier runs only when has is false, so a present value, even one equal to the default,
     * is never replaced.
     */
    default T computeIfAbsent(@NotNull final H holder, @NonNull final Supplier<T> supplier) {
        if (has(holder)) {
            return get(holder);
        } else {
            T fallback = supplier.get();
            set(holder, fallback);
            return fallback;
        }
    }

    default boolean test(@NotNull final H holder, @NonNull final Predicate<T> predicate) {
        return predicate.test(get(holder));
    }

    default boolean isDefault(@NotNull final H holder) {
        return Objects.equals(get(holder), defaultValue());
    }

    default void reset(@NotNull H holder) {
        set(holder, defaultValue());
    }

    @NotNull
    default Optional<T> asOptional(@NotNull final H holder) {
        // A missing entry gives empty even when get would return a default, and a null from get
        // also gives empty.
        return has(holder) ? Optional.ofNullable(get(holder)) : Optional.empty();
    }

    @NotNull
    default ITag<H, T> increment(@NotNull H holder) {
        T current = get(holder);
        // A null current value fails at getClass with NullPointerException, and a class with no
        // entry throws UnsupportedOperationException; e.g. an Integer 4 becomes 5 and is written
        // back.
        NumericOperation<?> operation = EntityTag.NUMERIC_MATH.get(current.getClass());
        if (operation != null) {
            @SuppressWarnings("unchecked")
            T incremented = ((UnaryOperator<T>) operation.getIncrementFunction()).apply(current);
            set(holder, incremented);
        } else {
            throw new UnsupportedOperationException("Type " + current.getClass().getName() + " cannot be incremented inside ITag");
        }
        return this;
    }

    @NotNull
    default ITag<H, T> decrement(@NotNull H holder) {
        T current = get(holder);
        // Mirrors increment with the decrement function, so a Long 0 becomes -1.
        NumericOperation<?> operation = EntityTag.NUMERIC_MATH.get(current.getClass());
        if (operation != null) {
            @SuppressWarnings("unchecked")
            T decremented = ((UnaryOperator<T>) operation.getDecrementFunction()).apply(current);
            set(holder, decremented);
        } else {
            throw new UnsupportedOperationException("Type " + current.getClass().getName() + " cannot be decremented inside ITag");
        }
        return this;
    }

    default void copyTo(@NotNull H source, @NotNull H target) {
        if (has(source)) {
            set(target, get(source));
        } else {
            // An absent source clears target rather than copying a default, so target ends up
            // absent too.
            remove(target);
        }
    }

    /**
     * Holds the +1 and -1 functions for one boxed type; callers cast them to UnaryOperator of
     * their own T.
     */
    class NumericOperation<N> {
        private final UnaryOperator<N> incrementFunction;
        private final UnaryOperator<N> decrementFunction;

        public NumericOperation(UnaryOperator<N> incrementFunction, UnaryOperator<N> decrementFunction) {
            this.incrementFunction = incrementFunction;
            this.decrementFunction = decrementFunction;
        }

        public UnaryOperator<N> getIncrementFunction() {
            return incrementFunction;
        }

        public UnaryOperator<N> getDecrementFunction() {
            return decrementFunction;
        }
    }
}
