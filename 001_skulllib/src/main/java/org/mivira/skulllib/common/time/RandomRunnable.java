package org.mivira.skulllib.common.time;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

/**
 * A random runnable that can be used to execute actions with a random chance.
 * This class allows you to add actions that will be executed at specified intervals
 * with a certain probability.
 */
public final class RandomRunnable {

    /// Instance of random for random behavior generation.
    private final RandomSource random = RandomSource.m_216327_();

    /// Counter for tracking how long this runnable has been active.
    private int ticks = 0;

    /// Each action can have:
    /// - Chance of execution (Between 0 and 1)
    /// - Interval in ticks
    private final List<Action> actions = new CopyOnWriteArrayList<>();

    public RandomRunnable() {}

    /**
     * Adds an action to the list of actions to be executed.
     *
     * @param action The action to be added.
     * @return The current RandomRunnable instance for method chaining.
     */
    public @NotNull RandomRunnable addAction(@NotNull Action action) {
        actions.add(action);
        return this;
    }

    /**
     * Updates the state of the RandomRunnable, executing actions based on their
     * intervals and chances.
     */
    public void update() {
        // The counter is incremented first, so the first update sees 1 and an interval of 1 fires
        // every update.
        ticks++;
        // CopyOnWriteArrayList iterates a snapshot, so actions added during this loop, including
        // from a running action, first run on the next update.
        actions.forEach(action -> {
            // Check if action should execute based on interval
            // then execute based on chance
            if (ticks % action.interval() == 0 && random.m_188501_() < action.chance()) {
                action.runnable().run();
            }
        });
    }

    /**
     * Represents an action with a chance of execution and an interval.
     */
    public record Action(float chance, int interval, @NotNull Runnable runnable) {

        /**
         * Constructor for Action.
         *
         * @param chance   The probability of executing the action (0 to 1).
         * @param interval The interval in ticks at which the action should be checked.
         * @param runnable The action to be executed.
         *
         * @exception RuntimeException If the chance is not within the bounds of 0 to 1.
         */
        public Action {
            // Rejects any chance that the clamp to 0..1 would change.
            if (chance != Mth.m_14036_(chance, 0, 1))
                throw new RuntimeException("chance must be in bound 0 - 1");
        }

        /**
         * Returns a string representation of the action.
         *
         * @return A string containing the chance and interval of the action.
         */
        @Override
        public @NotNull String toString() {
            return String.format("Action chance: %s, interval: %s", chance, interval);
        }

    }

}
