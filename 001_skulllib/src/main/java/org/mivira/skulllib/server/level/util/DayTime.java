package org.mivira.skulllib.server.level.util;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a part of the day in Minecraft, which is divided into four main parts:
 * sunrise, day, sunset, and night. Each part has a start and end tick.
 *
 * @param from The starting tick of the part.
 * @param to The ending tick of the part.
 */
public enum DayTime {

    /**
     * Ranges include from and exclude to, so the four parts cover 0 to 23999 with no gaps.
     */
    SUNRISE(0, 6000),
    DAY(6000, 12000),
    SUNSET(12000, 18000),
    NIGHT(18000, 24000);

    /**
     * Creates a DayTime object for the given tick.
     *
     * @param tick The tick of the day, which should be between 0 and 23999.
     * @return The DayTime object for the given tick, or {@link #NIGHT} if
     *         the tick is outside the range of a normal Minecraft day.
     */
    public static @NotNull DayTime fromTick(final long tick) {
        // Wraps to a single day, for example 30000 becomes 6000, which is DAY. A negative tick
        // stays negative (-1 % 24000 is -1), so no range matches and the result falls back to
        // NIGHT.
        final int time = (int) (tick % LevelUtils.TICKS_PER_DAY);
        return Arrays.stream(values()).filter(dayTime -> time >= dayTime.from && time < dayTime.to).findFirst().orElse(NIGHT);
    }

    private final int from;
    private final int to;

    DayTime(final int from, final int to) {
        this.from = from;
        this.to = to;
    }
}
