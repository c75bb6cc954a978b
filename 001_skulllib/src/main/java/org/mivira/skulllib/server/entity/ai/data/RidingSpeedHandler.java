package org.mivira.skulllib.server.entity.ai.data;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.NotNull;

/**
 * Conditional modifier system for {@link Mob} speed logic using fluent, type-safe chaining.
 * <p>
 * Allows dynamic speed adjustments based on runtime conditions such as weather, biomes,
 * status effects, equipment, or other state information.
 * <p>
 * Useful for implementing situational movement behaviors like:
 * <ul>
 *   <li>Speed penalties in snow or rain</li>
 *   <li>Bonuses for sneaking, riding, or looking at certain blocks</li>
 *   <li>Environment or equipment-specific effects</li>
 * </ul>
 *
 * @param <T> The type of Mob this handler applies to, allowing typed access to predicate state.
 */
public final class RidingSpeedHandler<T extends Mob> {

    /**
     * Entries keep insertion order. Adding the same condition twice makes its value count twice.
     */
    private final List<Entry<T>> entries = new ArrayList<>();

    /**
     * Adds a conditional speed modifier.
     *
     * @param value     The additive modifier (positive or negative).
     * @param condition The runtime condition to apply this modifier.
     * @return this handler for chaining.
     */
    @NotNull
    public RidingSpeedHandler<T> add(float value, @NotNull Predicate<T> condition) {
        // The condition is stored as given and tested again on every getTotal call.
        entries.add(new Entry<>(value, condition));
        return this;
    }

    /**
     * Computes the total speed modifier based on active conditions.
     *
     * @param animal The entity instance to evaluate.
     * @param base   The base speed value to modify.
     * @return The modified total speed.
     */
    public float getTotal(@NotNull T animal, float base) {
        // Values are summed onto base with no clamping, so the result can go negative. With base
        // 0.3 and matching entries of +0.1 and -0.2, the result is 0.2.
        float result = base;
        for (Entry<T> entry : entries) {
            if (entry.condition.test(animal)) {
                result += entry.value;
            }
        }

        return result;
    }

    /**
     * Represents a modifier condition and its speed delta.
     *
     * @param value     Additive value to the speed.
     * @param condition Predicate evaluated per entity instance.
     * @param <E> the entity type tested by the condition.
     */
    private record Entry<E>(float value, @NotNull Predicate<E> condition) {}
}
