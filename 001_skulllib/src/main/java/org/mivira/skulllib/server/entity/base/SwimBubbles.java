package org.mivira.skulllib.server.entity.base;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class SwimBubbles {

    /**
     * The movement states that have their own bubble intensity.
     */
    public enum Cue {
        /**
         * Fleeing.
         */
        FLEE,

        /**
         * Attacking a target.
         */
        ATTACK,

        /**
         * Charging.
         */
        CHARGE,

        /**
         * Moving fast enough to spray more bubbles.
         */
        FAST
    }

    /**
     * A table with no bubbles in any state.
     */
    public static final SwimBubbles NONE = builder().build();

    /**
     * Holds only positive counts; a missing cue means 0.
     */
    private final Map<Cue, Integer> counts;
    private final double fastSpeed;
    private final boolean floorDust;

    private SwimBubbles(Builder builder) {
        // The copy keeps later builder calls from changing a built table, so one builder can
        // produce several tables.
        this.counts = new EnumMap<>(builder.counts);
        this.fastSpeed = builder.fastSpeed;
        this.floorDust = builder.floorDust;
    }

    /**
     * Gets the bubble count emitted per swimming tick (0.05 second) for a movement state.
     *
     * @param cue the movement state
     * @return the bubble count per tick (0 for no bubbles)
     */
    public int count(@NotNull Cue cue) {
        return this.counts.getOrDefault(cue, 0);
    }

    /**
     * Gets the speed threshold, in blocks per tick (0.05 second), above which {@link Cue#FAST} applies.
     *
     * @return the fast threshold, or {@code 0} when there is no fast bubble tier
     */
    public double fastSpeed() {
        // The threshold reads 0 unless FAST has a positive count, even when fastAbove stored a
        // speed.
        return this.counts.containsKey(Cue.FAST) ? this.fastSpeed : 0.0;
    }

    /**
     * Whether cruising near the sea floor kicks up bottom dust clouds.
     *
     * @return {@code true} when floor dust is enabled
     */
    public boolean floorDust() {
        return this.floorDust;
    }

    /**
     * Creates a new builder with no bubbles set.
     *
     * @return a fresh builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a {@link SwimBubbles} table - per-state counts, optional fast tier, optional floor dust.
     */
    public static final class Builder {

        private final Map<Cue, Integer> counts = new EnumMap<>(Cue.class);
        private double fastSpeed;
        private boolean floorDust;

        /**
         * Sets the bubble count emitted per swimming tick (0.05 second) in a movement state.
         *
         * @param cue the movement state
         * @param perTick bubbles per tick - {@code 0} (the default) means none
         * @return this builder
         */
        public Builder on(@NotNull Cue cue, int perTick) {
            // Zero or negative counts are ignored and do not clear an earlier value, so on(cue, 0)
            // after on(cue, 3) keeps 3.
            if (perTick > 0) {
                this.counts.put(cue, perTick);
            }
            return this;
        }

        /**
         * Adds the {@link Cue#FAST} tier: bubbles sprayed while moving faster than a speed threshold.
         *
         * @param blocksPerTick the speed threshold
         * @param perTick bubbles per tick while fast
         * @return this builder
         */
        public Builder fastAbove(double blocksPerTick, int perTick) {
            // The speed is stored even if perTick is not positive, but fastSpeed then still
            // reports 0.
            this.fastSpeed = blocksPerTick;
            return this.on(Cue.FAST, perTick);
        }

        /**
         * Enables bottom dust clouds when cruising near the sea floor.
         *
         * @return this builder
         */
        public Builder floorDust() {
            this.floorDust = true;
            return this;
        }

        /**
         * Builds the bubble table.
         *
         * @return the resulting {@link SwimBubbles}
         */
        public SwimBubbles build() {
            return new SwimBubbles(this);
        }
    }
}
