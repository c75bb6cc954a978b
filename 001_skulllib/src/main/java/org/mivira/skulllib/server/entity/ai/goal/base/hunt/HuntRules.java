package org.mivira.skulllib.server.entity.ai.goal.base.hunt;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fluent builder for {@link SLIBHuntTargetGoal} predicates. Handles common mob hunting
 * patterns:
 * - Type exclusion, size checks, health thresholds.
 * <p>
 * Chain methods with {@link #and(HuntRules)} or {@link #or(HuntRules)} to
 * create complex rules.
 * Type-specific overrides take priority over the default rule.
 */
public class HuntRules {

    /**
     * When a target matches several keys, which override wins depends on HashMap iteration order.
     */
    private final Map<Class<? extends LivingEntity>, BiPredicate<Mob, LivingEntity>> targetConditions = new HashMap<>();

    private BiPredicate<Mob, LivingEntity> defaultCondition;

    private HuntRules(@Nullable BiPredicate<Mob, LivingEntity> defaultCondition) {
        if (defaultCondition == null)
            throw new IllegalArgumentException("Default condition must not be null");

        this.defaultCondition = defaultCondition;
    }

    // default behaviours
    /**
     * Target must be strictly smaller than the attacker in both width and height.
     */
    @Contract(" -> new")
    public static @NotNull HuntRules smallerThanHunter() {
        return new HuntRules((self, target) -> target.m_20205_() < self.m_20205_() &&
                target.m_20206_() < self.m_20206_());
    }

    /**
     * Target must have less health than the given threshold (absolute HP value).
     */
    @Contract("_ -> new")
    public static @NotNull HuntRules healthBelow(float threshold) {
        return new HuntRules((self, target) -> target.m_21223_() < threshold);
    }

    /**
     * Only target entities that are instances of the given type.
     */
    @Contract("_ -> new")
    public static @NotNull HuntRules ofType(Class<? extends LivingEntity> type) {
        // Subclasses of type match too.
        return new HuntRules((self, target) -> type.isAssignableFrom(target.getClass()));
    }

    /**
     * Only target entities whose entity type is tagged with the given tag.
     */
    @Contract("_ -> new")
    public static @NotNull HuntRules ofTypeTag(@NotNull TagKey<EntityType<?>> tag) {
        return new HuntRules((self, target) -> target.m_6095_().m_204039_(tag));
    }

    /**
     * Always allow targets, explicitly excluding a type (e.g. skip same species).
     */
    @Contract("_ -> new")
    public static @NotNull HuntRules excludeTargetType(Class<? extends LivingEntity> type) {
        return new HuntRules((self, target) -> !type.isAssignableFrom(target.getClass()));
    }

    // chaining
    /**
     * Add a type-specific condition. When a target matches {@code targetClazz},
     * only this condition runs (overrides the default).
     *
     * @param targetClazz the target type to match against
     * @param condition a bifunction (hunter, target) -> hunt
     */
    public <T extends LivingEntity> HuntRules addCondition(Class<T> targetClazz, BiPredicate<Mob, T> condition) {
        // Unchecked cast; test only applies this entry to targets whose class is assignable to
        // targetClazz. Adding the same class again replaces the earlier condition.
        targetConditions.put(targetClazz, (BiPredicate<Mob, LivingEntity>) condition);
        return this;
    }

    /**
     * Set the default fallback condition.
     */
    public @NotNull HuntRules withDefaultCondition(BiPredicate<Mob, LivingEntity> condition) {
        this.defaultCondition = condition;
        return this;
    }

    /**
     * Add an additional AND condition to the existing default.
     */
    public @NotNull HuntRules andCondition(@NotNull BiPredicate<Mob, LivingEntity> condition) {
        BiPredicate<Mob, LivingEntity> existing = defaultCondition;
        // Wraps the default as it is now, so a later withDefaultCondition replaces this added
        // condition as well.
        this.defaultCondition = (self, target) -> existing.test(self, target) && condition.test(self, target);
        return this;
    }

    /**
     * Combine with another HuntRules — both must return true.
     */
    public @NotNull HuntRules and(@NotNull HuntRules other) {
        // The result has no overrides of its own; each side applies its own overrides inside test.
        // Later changes to either side change the combined result.
        return new HuntRules((self, target) -> this.test(self, target) && other.test(self, target));
    }

    /**
     * Combine with another HuntRules — at least one must return true.
     */
    public @NotNull HuntRules or(@NotNull HuntRules other) {
        return new HuntRules((self, target) -> this.test(self, target) || other.test(self, target));
    }

    public @NotNull HuntRules copy() {
        // Shares predicate objects, but overrides added to the copy do not reach the original's
        // map.
        HuntRules cloned = new HuntRules(this.defaultCondition);
        cloned.targetConditions.putAll(this.targetConditions);
        return cloned;
    }

    @Contract("null, _ -> false; _, null -> false")
    public boolean test(@Nullable Mob self, @Nullable LivingEntity target) {
        if (self == null || target == null) return false;

        for (Map.Entry<Class<? extends LivingEntity>, BiPredicate<Mob, LivingEntity>> entry :
                targetConditions.entrySet()) {
            // The first matching override decides alone; the default is not consulted.
            if (entry.getKey().isAssignableFrom(target.getClass())) return entry.getValue().test(self, target);
        }

        return defaultCondition.test(self, target);
    }
}
