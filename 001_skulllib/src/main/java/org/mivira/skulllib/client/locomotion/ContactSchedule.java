package org.mivira.skulllib.client.locomotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares which feet are planted at each fraction of a looping animation's cycle, by bone name.
 * <p>
 * Register one schedule per looping animation. Each named bone is in contact over one or more fraction intervals of
 * the cycle; outside those intervals the foot is in swing. Intervals wrap around the
 * cycle seam, so {@code [0.8, 0.2]} covers both ends. Bones that are never declared follow no schedule and keep their
 * lift.
 */
@OnlyIn(Dist.CLIENT)
public final class ContactSchedule {

    /**
     * Returned for a bone that no schedule declares, marking it as following no schedule so it keeps its lift.
     */
    public static final float NO_SCHEDULE = -1.0f;

    /**
     * One static registry keyed by animation name. Entries are never removed, so a schedule
     * persists for every later lookup.
     */
    private static final Map<String, ContactSchedule> REGISTRY = new HashMap<>();

    private final Map<String, List<float[]>> intervals = new HashMap<>();
    /**
     * Stays 0 until cycleTicks is called. weightFor never reads it.
     */
    private int cycleTicks;

    private ContactSchedule() { }

    /**
     * Returns the schedule for an animation, creating and registering it on first use.
     *
     * @param animationName the looping animation's {@code ResourceLocation} string
     * @return the schedule to configure
     */
    public static @NotNull ContactSchedule of(@NotNull String animationName) {
        // Repeated calls with the same name return the same instance, so contact declarations
        // accumulate across calls.
        return REGISTRY.computeIfAbsent(animationName, name -> new ContactSchedule());
    }

    /**
     * Returns the schedule for an animation, or {@code null} when none is registered, leaving the animation free to
     * omit a schedule.
     *
     * @param animationName the looping animation's {@code ResourceLocation} string
     * @return the schedule, or {@code null}
     */
    public static @Nullable ContactSchedule find(@NotNull String animationName) {
        return REGISTRY.get(animationName);
    }

    /**
     * Declares the animation's loop length in ticks. The contact intervals are fractions of this cycle.
     *
     * @param ticks the cycle length in ticks
     * @return this schedule
     */
    public @NotNull ContactSchedule cycleTicks(int ticks) {
        this.cycleTicks = ticks;
        return this;
    }

    /**
     * Returns the declared cycle length.
     *
     * @return the cycle length in ticks
     */
    public int cycleTicks() {
        return cycleTicks;
    }

    /**
     * Declares that a bone is in contact over {@code [startFraction, endFraction]} of the cycle.
     * <p>
     * Calling this again for the same bone appends another interval instead of replacing it.
     *
     * @param boneName the stored bone name to treat as planted
     * @param startFraction the contact start as a fraction of the cycle in {@code [0, 1)}
     * @param endFraction the contact end as a fraction in {@code [0, 1)}, wrapping past the seam when below start
     * @return this schedule
     */
    public @NotNull ContactSchedule contact(@NotNull String boneName, float startFraction, float endFraction) {
        // Intervals are stored as given, with no range check. Duplicate or overlapping intervals
        // are allowed.
        intervals.computeIfAbsent(boneName, unused -> new ArrayList<>()).add(new float[]{startFraction, endFraction});
        return this;
    }

    /**
     * Returns how strongly the schedule says a bone is planted at a position in the cycle.
     *
     * @param boneName the bone to query
     * @param cycleFraction the position in the cycle; it wraps, so any non-negative value is accepted
     * @return {@link #NO_SCHEDULE} when no interval is declared for the bone, {@code 1} when the bone is in contact
     *     at that position, and {@code 0} when it is in swing
     */
    public float weightFor(@NotNull String boneName, float cycleFraction) {
        final List<float[]> declared = intervals.get(boneName);
        // NO_SCHEDULE (-1) is distinct from 0, which means the bone is scheduled but in swing.
        if (declared == null || declared.isEmpty()) {
            return NO_SCHEDULE;
        }
        // Keeps only the fractional part via floor: 2.25 becomes 0.25, and -0.25 becomes 0.75.
        final float position = cycleFraction - (float) Math.floor(cycleFraction);
        for (final float[] interval : declared) {
            final float start = interval[0];
            final float end = interval[1];
            // Both ends are inclusive. For [0.8, 0.2], positions 0.9 and 0.1 are inside and 0.5 is
            // not.
            final boolean inside = start <= end
                    ? position >= start && position <= end
                    : position >= start || position <= end;
            if (inside) {
                // The first matching interval decides. The weight is only ever 1 or 0, never
                // blended.
                return 1.0f;
            }
        }
        return 0.0f;
    }
}
