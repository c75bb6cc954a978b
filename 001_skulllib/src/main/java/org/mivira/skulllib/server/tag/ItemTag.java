/*
 * Stores one named value in an ItemStack's compound tag, using its TagType to encode and decode it
 * and falling back to defaultValue when the tag or key is missing. get, has and remove read
 * through m_41783_ and null-check it, while set writes through m_41784_. increment and decrement
 * are overridden to use the inherited NUMERIC_MATH table and to return ItemTag for chaining.
 */
package org.mivira.skulllib.server.tag;

import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record ItemTag<T>(String name, @NotNull TagType tagType, T defaultValue) implements ITag<ItemStack, T> {

    @Override
    @NotNull
    public T get(@NotNull ItemStack stack) {
        CompoundTag stackTag = stack.m_41783_();
        // A stack with no tag or without the key reads as defaultValue, so get cannot tell absent
        // from a stored default; use has for that.
        if (stackTag == null || !stackTag.m_128441_(name)) {
            return defaultValue;
        }
        Object obj = tagType.get(stackTag, name);
        // A null decode, as BLOCK_POS, DIRECTION and VEC3 give, also maps to defaultValue; the
        // cast is unchecked, so T must match what tagType returns, e.g. Optional for UUID.
        return obj != null ? (T) obj : defaultValue;
    }

    @Override
    public void set(@NotNull ItemStack stack, T value) {
        tagType.set(stack.m_41784_(), name, value);
    }

    @Override
    public boolean has(@NotNull ItemStack stack) {
        CompoundTag stackTag = stack.m_41783_();
        return stackTag != null && stackTag.m_128441_(name);
    }

    @Override
    public void remove(@NotNull ItemStack stack) {
        CompoundTag stackTag = stack.m_41783_();
        if (stackTag != null) {
            // A stack without a tag has nothing to remove, so this does nothing there.
            stackTag.m_128473_(name);
        }
    }

    @Contract("_ -> this")
    @NotNull
    @Override
    public ItemTag<T> increment(@NotNull ItemStack stack) {
        T current = get(stack);
        // Uses NUMERIC_MATH directly; a stack without the key increments from defaultValue, e.g. a
        // default of 0 is written back as 1.
        NumericOperation<?> operation = NUMERIC_MATH.get(current.getClass());
        if (operation != null) {
            @SuppressWarnings("unchecked")
            T incremented = ((UnaryOperator<T>) operation.getIncrementFunction()).apply(current);
            set(stack, incremented);
        } else {
            throw new UnsupportedOperationException("Type " + current.getClass().getName() + " cannot be incremented inside ItemTag");
        }
        return this;
    }

    @Contract("_ -> this")
    @NotNull
    @Override
    public ItemTag<T> decrement(@NotNull ItemStack stack) {
        T current = get(stack);
        NumericOperation<?> operation = NUMERIC_MATH.get(current.getClass());
        if (operation != null) {
            @SuppressWarnings("unchecked")
            UnaryOperator<T> decrementFn = (UnaryOperator<T>) operation.getDecrementFunction();
            T decremented = decrementFn.apply(current);
            set(stack, decremented);
        } else {
            throw new UnsupportedOperationException("Type " + current.getClass().getName() + " cannot be decremented inside ItemTag");
        }
        return this;
    }

    public void merge(@NotNull ItemStack stack, @Nullable CompoundTag tag) {
        // Writes only if tag is non-null and decoding gives non-null; Optional.map turns a null
        // decode into empty, so the stack is left unchanged.
        Optional.ofNullable(tag)
                .map(t -> tagType.get(t, name))
                .ifPresent(value -> set(stack, (T) value));
    }

    @Override
    public @NotNull TagType tagType() {
        return tagType;
    }
}
