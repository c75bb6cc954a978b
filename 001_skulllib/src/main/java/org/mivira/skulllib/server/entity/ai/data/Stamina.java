package org.mivira.skulllib.server.entity.ai.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.common.watch.ValueWatcher;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.tag.EntityTag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the stamina system for a {@link BaseAnimal} entity.
 * <p>
 * Handles stamina consumption, regeneration, cooldown lock times,
 * and provides safe access via {@link EntityTag}.
 * <p>
 * Should be bound to a specific entity instance via {@link #bind(BaseAnimal)}.
 *
 * @param <T> The entity type extending {@link BaseAnimal}.
 */
public final class Stamina<T extends BaseAnimal<T>> {

    private static final Logger log = LoggerFactory.getLogger(Stamina.class);
    public static final boolean DEBUG = false;

    /**
     * The entity instance this stamina belongs to.
     * <p>
     * Instances created by the codec have no entity; use {@link #bind(BaseAnimal)} to get a bound one.
     */
    public final T animal;

    /**
     * The synced stamina value being managed by this system.
     */
    public final EntityTag<Float> stamina;

    /**
     * The maximum allowed stamina.
     */
    public final float max;

    /**
     * The default regeneration settings.
     */
    public static final Regen DEFAULT_REGEN = new Regen(1.0F, 3);

    /**
     * The regeneration settings.
     */
    public final Regen regen;

    /**
     * Cooldown in ticks before stamina regeneration resumes.
     * <p>
     * This value is decremented every tick. A non-zero value blocks regeneration, allowing
     * for fine-grained control of timed cooldowns between stamina consumption and recovery.
     * <p>
     * The cooldown can be set to a positive value to enforce a delay before regeneration resumes.
     * <p>
     * Defaults to {@code 0}, meaning regeneration can occur immediately unless explicitly paused.
     *
     * @see #pause(int)
     */
    public int blockCooldown;

    /**
     * Watcher for stamina value changes, used to trigger {@link #onIncrease} and {@link #onDecrease}.
     */
    private final ValueWatcher<Float> watcher = new ValueWatcher<>(0F);

    /**
     * Creates a new stamina handler.
     *
     * @param animal the entity instance, or {@code null} if unbound
     * @param stamina synced stamina tag
     * @param max maximum stamina
     * @param regen regeneration settings
     */
    public Stamina(T animal, EntityTag<Float> stamina, float max, Regen regen) {
        // animal is null for codec-built instances. update and canRegen dereference it, so bind
        // must be called before either is used.
        this.animal = animal;
        this.stamina = stamina;
        this.max = max;
        this.regen = regen;
    }

    /**
     * Codec for serialization of a {@link Stamina} instance.
     * <p>
     * Includes the maximum stamina value and the regeneration settings.
     * The caller must provide the entity's {@link EntityTag} instance if needed.
     *
     * @param tag the entity tag reference.
     * @param <T> entity type.
     * @return a new Codec instance bound to the tag.
     */
    public static <T extends BaseAnimal<T>> Codec<Stamina<T>> codec(@NotNull EntityTag<Float> tag) {
        // Only max and regen are encoded. The current value lives in the tag, and blockCooldown
        // starts again at 0.
        return RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("max").forGetter(stamina -> stamina.max),
                Regen.CODEC.fieldOf("regen").forGetter(stamina -> stamina.regen)
        ).apply(instance, (max, regen) -> new Stamina<>(null, tag, max, regen)));
    }

    /**
     * Creates a copy of this stamina instance bound to an actual entity reference.
     * Used for runtime operation.
     *
     * @param animal The entity instance.
     * @return a new Stamina instance with bound reference.
     */
    @Contract("_ -> new")
    public @NotNull Stamina<T> bind(@NotNull T animal) {
        // The bound copy shares the tag and regen, but gets a fresh watcher and blockCooldown 0.
        return new Stamina<>(animal, stamina, max, regen);
    }

    /**
     * Gets the current stamina value.
     *
     * @return The current amount of stamina.
     */
    public float get() {
        return this.stamina.get(animal);
    }

    /**
     * Sets the stamina value and triggers corresponding stamina change events.
     * <p>
     * Clamps the value between 0 and {@link #max}.
     * Triggers {@link #onIncrease} if the new value is higher than the old,
     * or {@link #onDecrease} otherwise.
     *
     * @param value the amount to set.
     */
    public void set(float value) {
        final float next = Mth.m_14036_(value, 0, this.max);
        // The watcher is created at 0 for each instance rather than seeded from the tag. An
        // unchanged or lower value is routed to onDecrease.
        this.watcher.update(next, new ValueWatcher.Listener<>() {
            @Override
            public void onChanged(Float oldVal, Float newVal) {
                if (newVal > oldVal) Stamina.this.onIncrease(oldVal, newVal);
                else Stamina.this.onDecrease(oldVal, newVal);
            }
        });
        this.stamina.set(animal, next);
    }

    /**
     * Gets the current stamina as a percentage (0.0 to 1.0) of the maximum.
     * @return The stamina ratio.
     */
    public float getRatio() {
        // A guard for max <= 0 avoids dividing by zero; for example, 30 of 120 gives 0.25.
        return this.max > 0 ? this.get() / this.max : 0;
    }

    /**
     * Tries to consume a specific amount of stamina for a one-time event.
     * Unlike {@link #consume(Action)}, this does not trigger a cooldown.
     *
     * @param amount The amount of stamina to consume.
     * @return {@code true} if enough stamina was available and was consumed, {@code false} otherwise.
     */
    public boolean consume(float amount) {
        final float current = this.get();
        // All or nothing: with 5 left, a cost of 10 takes nothing and returns false. A cost equal
        // to the current value succeeds and leaves 0.
        if (current >= amount) {
            this.set(current - amount);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries to consume stamina for a given action (e.g., sprint, attack, roar).
     * Also applies the action's cooldown to pause regeneration.
     *
     * @param action The {@link Action} being performed.
     * @return {@code true} if enough stamina was available and consumed, {@code false} otherwise.
     */
    public boolean consume(@NotNull Stamina.Action action) {
        // The cooldown is applied only when the cost was actually paid.
        if (this.consume(action.cost)) {
            this.pause(action.cooldown);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Regenerates a specified amount of stamina.
     * The resulting stamina value is automatically clamped to not exceed the maximum.
     *
     * @param amount The positive amount of stamina to regenerate.
     */
    public void regen(float amount) {
        // A full bar skips set, so no callback fires. Overshoot is clamped, so 99.5 + 1 with max
        // 100 gives 100.
        if (!this.isFull()) {
            this.set(this.get() + amount);
        }
    }

    /**
     * Pauses the stamina regeneration for a given number of ticks.
     * The cooldown is only extended if the new duration is greater than the current cooldown.
     *
     * @param cooldown The number of ticks to wait before regeneration can resume.
     */
    @Contract(mutates = "this")
    public void pause(int cooldown) {
        // Never shortens an active pause: a remaining cooldown of 15 followed by pause(10) stays
        // at 15.
        this.blockCooldown = Math.max(this.blockCooldown, cooldown);
    }

    /**
     * Callback invoked when stamina increases.
     *
     * @param oldVal The value before the increase.
     * @param newVal The new value after the increase.
     */
    @Contract(pure = true)
    public void onIncrease(float oldVal, float newVal) {}

    /**
     * Callback invoked when stamina decreases.
     *
     * @param oldVal The value before the decrease.
     * @param newVal The new value after the decrease.
     */
    @Contract(pure = true)
    public void onDecrease(float oldVal, float newVal) {}

    /**
     * Checks if stamina regeneration is currently allowed.
     * Regeneration is prevented while sprinting, on a cooldown, or if stamina is already full.
     *
     * @return {@code true} if regeneration can occur, {@code false} otherwise.
     */
    public boolean canRegen() {
        return !this.animal.m_20142_() && blockCooldown <= 0 && !this.isFull();
    }

    /**
     * Per-tick update logic, to be called from the entity's tick method.
     * This handles:
     * <ul>
     *   <li>Stopping sprinting if not enough stamina remains.</li>
     *   <li>Decrementing the regeneration cooldown.</li>
     *   <li>Applying stamina regeneration.</li>
     * </ul>
     */
    public void update() {
        // logic for sprinting if the animal has a controlling passenger.
        if (this.animal.m_6688_() != null && this.animal.m_20142_()) {
            // Each successful SPRINT drain costs 0.25 and re-pauses regen for 15 ticks. Regen
            // therefore cannot resume until 15 ticks after the last drain, and 100 stamina lasts
            // 400 ticks.
            if (!this.consume(Action.SPRINT)) this.animal.m_6858_(false);
        }

        // cooldown timer for regeneration after consuming stamina.
        this.blockCooldown = Math.max(0, --this.blockCooldown);

        // periodic stamina regeneration.
        if (this.canRegen() && this.animal.f_19797_ % this.regen.interval == 0) {
            // interval is used as a modulus, so it must be positive. DEFAULT_REGEN gives 1 point
            // every 3 ticks, refilling 0 to 100 in 300 ticks.
            this.regen(this.regen.amount);
        }
    }

    /**
     * @return {@code true} if current stamina is at or above the maximum.
     */
    public boolean isFull() {
        return this.get() >= this.max;
    }

    /**
     * @return {@code true} if current stamina has reached or fallen below zero.
     */
    public boolean isEmpty() {
        return this.get() <= 0;
    }

    @Override
    public @NotNull String toString() {
        return String.format("Max stamina: %s, regen: %s, current: %s", this.max, this.regen, this.get());
    }

    /**
     * Data value type for stamina regeneration.
     *
     * @param amount The amount of stamina to regenerate.
     * @param interval The interval in ticks.
     */
    public record Regen(float amount, int interval) {

        public static final Codec<Regen> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("amount").forGetter(Regen::amount),
                Codec.INT.fieldOf("interval").forGetter(Regen::interval)
        ).apply(instance, Regen::new));

        @Contract(pure = true)
        @Override
        public @NotNull String toString() {
            return String.format("amount: %.2f, interval: %d", this.amount, this.interval);
        }
    }

    /**
     * Enum of stamina-consuming actions with default costs and cooldowns.
     */
    public enum Action {
        /**
         * Costs are in stamina points and cooldowns in ticks. Only SPRINT is used inside this
         * class.
         */
        ATTACK(10.0F, 10), SPRINT(0.25F, 15), ROAR(15.0F, 20);

        private final float cost;
        private final int cooldown;

        public float getCost() {
            return this.cost;
        }

        public int getCooldown() {
            return this.cooldown;
        }

        Action(float cost, int cooldown) {
            this.cost = cost;
            this.cooldown = cooldown;
        }
    }
}
