package org.mivira.skulllib.server.entity.ai.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import lombok.val;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dynamic hitbox system that allows entities to change their dimensions based on conditions.
 * Supports multiple rules with priority-based evaluation and custom eye height calculations.
 *
 * <p>Example usage:</p>
 * <pre>{@code
 * Hitboxes hitboxes = Hitboxes.create(0.6f, 1.8f, 1.62f); // default dimensions
 * hitboxes.addRule("baby", entity -> entity.getAge() < 0, 0.3f, 0.89f, 10);
 * }</pre>
 *
 * @see HitboxRule
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class Hitboxes {
    private static final Logger log = LoggerFactory.getLogger(Hitboxes.class);
    // Kept sorted by descending priority after every addRule call. getActiveRule depends on that
    // order.
    private final List<HitboxRule> rules = new ArrayList<>();
    private EntityDimensions defaultDimensions;
    private float defaultEyeHeight;
    public static final boolean DEBUG = false;

    @Nullable
    private HitboxRule lastRule = null;

    private Hitboxes() {}
    /**
     * Creates a new Hitboxes instance with default dimensions.
     *
     * @param width default entity width in blocks
     * @param height default entity height in blocks
     * @param eye default eye height in blocks
     */
    @NotNull
    public static Hitboxes create(float width, float height, float eye) {
        val boxes = new Hitboxes();
        // The defaults are set here before any rule is added, and toString reads them.
        boxes.defaultDimensions = EntityDimensions.m_20395_(width, height);
        boxes.defaultEyeHeight = eye;
        return boxes;
    }

    @NotNull
    public static Hitboxes create(float width, float height, float eye, @NotNull Consumer<Hitboxes> configuration) {
        val boxes = Hitboxes.create(width, height, eye);
        configuration.accept(boxes);
        // addRule already keeps the list sorted, so this extra sort leaves its order unchanged.
        boxes.sortRules();
        return boxes;
    }
    /**
     * Adds a new rule with explicit eye height.
     * <p>Example usage:</p>
     * <pre>{@code
     * Hitboxes hitboxes = Hitboxes.create(0.6f, 1.8f, 1.62f).addRule("baby", entity -> entity.getAge() < 0, 0.3f, 0.89f, null, 10);
     * }</pre>
     *
     * @param name unique identifier for the rule
     * @param condition predicate that activates this rule
     * @param width entity width when rule is active
     * @param height entity height when rule is active
     * @param eye optional eye height (null for auto-calculation)
     * @param priority rule priority (higher values picked first)
     * @return this instance for method chaining
     */
    @Contract ("_, _, _, _, _, _ -> this")
    public @NotNull Hitboxes addRule(String name, @NotNull Predicate<LivingEntity> condition, float width, float height, Float eye, int priority) {
        // A null eye makes the rule fall back to the derived eye height in HitboxRule.
        this.rules.add(new HitboxRule(name, condition, EntityDimensions.m_20395_(width, height), eye, priority));
        this.sortRules();
        return this;
    }

    /**
     * Adds a new rule with automatic eye height calculation.
     *
     * <p>Example usage:</p>
     * <pre>{@code
     * Hitboxes hitboxes = Hitboxes.create(0.6f, 1.8f, 1.62f).addRule("baby", entity -> entity.getAge() < 0, 0.3f, 0.89f, 10);
     * }</pre>
     *
     * @param name unique identifier for the rule
     * @param condition predicate that activates this rule
     * @param wight entity width when rule is active
     * @param height entity height when rule is active
     * @param priority rule priority (higher values picked first)
     * @return this instance for method chaining
     */
    @Contract ("_, _, _, _, _ -> this")
    public @NotNull Hitboxes addRule(String name, Predicate<LivingEntity> condition, float wight, float height, int priority) {
        return addRule(name, condition, wight, height, null, priority);
    }

    private void sortRules() {
        // List.sort is stable, so among rules with equal priority the one added first still wins.
        this.rules.sort(Comparator.comparingInt(HitboxRule::priority).reversed());
    }

    /**
     * Evaluates rules and returns the first matching rule by priority.
     * Returns a default rule if no custom rules match.
     * <p>Example usage:</p>
     * <pre>{@code
     * Hitboxes hitboxes = Hitboxes.create(0.6f, 1.8f, 1.62f);
     * HitboxRule rule = hitboxes.getActiveRule(entity);
     * }</pre>
     *
     * @param entity the entity to evaluate rules against
     * @return the highest-priority matching rule
     */
    public @NotNull HitboxRule getActiveRule(@NotNull LivingEntity entity) {
        // findFirst stops at the first match, so conditions of lower-priority rules are not
        // evaluated once one passes.
        val active = this.rules.stream()
                .filter(rule -> rule.condition().test(entity))
                .findFirst()
                .orElseGet(() -> new HitboxRule("default", e -> true, this.defaultDimensions, this.defaultEyeHeight, -1));
        this.lastRule = active;
        return active;
    }

    /**
     * Creates a debug string representation with the rule count, default dimensions and last rule.
     * Useful for logging and debugging hitbox configurations.
     *
     * <p>Example usage:</p>
     * <pre>{@code
     * Hitboxes hitboxes = Hitboxes.create(0.6f, 1.8f, 1.62f);
     * System.out.println(hitboxes.toString());
     * }</pre>
     *
     * @return formatted string describing the configuration
     */
    @Override
    public @NotNull String toString() {
        return String.format("Hitboxes[rulesCount=%d, default=[%.2fx%.2f, eye=%.2f], lastRule=%s]",
                this.rules.size(),
                defaultDimensions.f_20377_,
                defaultDimensions.f_20378_,
                defaultEyeHeight,
                this.lastRule != null ? this.lastRule.name() : "none");
    }
}
