package org.mivira.skulllib.server.entity.ai.data;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Immutable rule that determines entity hitbox dimensions based on a condition.
 * Rules are evaluated by priority, with higher values checked first.
 *
 * @param name        the name of the rule
 * @param condition   predicate that activates this rule
 * @param dimensions  entity dimensions when condition is met
 * @param eyeHeight   optional eye height override (null uses default calculation)
 * @param priority    priority for evaluation order (higher values are checked first)
 */

public record HitboxRule(@NotNull String name,
                         @NotNull Predicate<LivingEntity> condition,
                         @NotNull EntityDimensions dimensions,
                         @Nullable Float eyeHeight,
                         int priority) {

    /**
     * Gets the effective eye height, falling back to default calculation if not specified.
     *
     * @return eye height in blocks
     */
    @Contract(pure = true)
    public float getEffectiveEyeHeight() {
        // When no eye height is given, it is derived from f_20378_. For example, 1.8 × 0.85 =
        // 1.53.
        return eyeHeight != null ? eyeHeight : dimensions.f_20378_ * 0.85f;
    }

    /**
     * Creates a debug string representation of the rule for logging or display purposes.
     *
     * @return formatted string containing rule name, priority, dimensions, and eye height
     */
    @Override
    public @NotNull String toString() {
        // Prints the effective eye height, so a rule without an override shows the derived value.
        return String.format("HitboxRule['%s', priority=%d, dims=[%.2fx%.2f], eye=%.2f]",
                name, priority, dimensions.f_20377_, dimensions.f_20378_, getEffectiveEyeHeight());
    }
}
