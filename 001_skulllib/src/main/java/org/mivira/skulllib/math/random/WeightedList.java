package org.mivira.skulllib.math.random;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A weighted list that supports random element selection based on positive weights.
 * <p>
 * Elements with higher weights have a proportionally higher chance of being selected.
 *
 * @param <T> the type of element in the list
 */
public final class WeightedList<T> extends AbstractList<T> {
    /** List of elements */
    private final List<T> elements = new ArrayList<>();
    /** List of weights */
    private final List<Float> weights = new ArrayList<>();
    /** Total weight */
    private float totalWeight = 0;

    /**
     * Adds an element with a specific weight to the list.
     *
     * @param element the element to add
     * @param weight the weight of the element
     * @throws IllegalArgumentException if the weight is not positive
     */
    public void add(@NotNull T element, float weight) {
        // Zero and negative weights are rejected, so each stored element has a chance above zero
        // and totalWeight only grows.
        if (weight <= 0) {
            throw new IllegalArgumentException("Weight must be positive");
        }

        // elements and weights must stay index-aligned. The inherited add(T) and remove(int) of
        // AbstractList throw UnsupportedOperationException, so this method is the only way to add.
        elements.add(element);
        weights.add(weight);
        totalWeight += weight;
    }

    /**
     * Returns the element at the specified index.
     *
     * @param index the index of the element to return
     * @return the element at the specified index
     */
    @Override
    public T get(int index) {
        return elements.get(index);
    }

    /**
     * Returns the number of elements in the list.
     *
     * @return the number of elements in the list
     */
    @Override
    public int size() {
        return elements.size();
    }

    /**
     * Checks if the list is empty.
     *
     * @return true if the list is empty, false otherwise
     */
    @Override
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /**
     * Returns a random element based on the weights.
     *
     * @param random the random generator to use
     * @return the randomly selected element, or null if the list is empty
     */
    @Nullable
    public T getRandomElement(@NotNull RandomSource random) {
        // An empty list gives null rather than throwing.
        if (!this.isEmpty()) {
            float rand = random.m_188501_() * totalWeight;
            float weight = 0;

            // Cumulative scan: with weights 1 and 3 (total 4), rand 0.5 picks the first element
            // and rand 2.0 the second.
            for (int i = 0; i < weights.size(); i++) {
                weight += weights.get(i);

                if (rand < weight) {
                    return this.get(i);
                }
            }

            // Reached only when rand is not below the full running sum; the last element is
            // returned instead of null.
            return this.get(size() - 1);
        }

        return null;
    }
}
