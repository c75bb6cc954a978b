package org.mivira.skulllib.common.time;

/**
 * This enum represents different units of time and their conversions.
 * It allows for converting an amount of one unit to ticks, seconds, minutes, and hours.
 */
public enum TimeUnit {
    /**
     * Values are ticks per unit at 20 ticks per second.
     */
    TICKS(1),
    SECONDS(20),
    MINUTES(20 * 60),
    HOURS(20 * 60 * 60);

    /**
     * The number of ticks in this time unit.
     */
    private final int ticks;

    /**
     * Constructor for TimeUnit enum.
     *
     * @param ticks The number of ticks in this time unit.
     */
    TimeUnit(int ticks) {
        this.ticks = ticks;
    }

    /**
     * Converts an amount of this unit to ticks.
     * @param amount The amount of this unit to convert.
     * @return The amount of ticks.
     *
     * @throws UnsupportedOperationException if the current unit is TICKS.
     */
    public int toTicks(int amount) {
        // Converting to the same unit throws rather than returning amount.
        if (this == TICKS) throw new UnsupportedOperationException("Cannot convert ticks to ticks");
        // The arithmetic is int, so HOURS overflows above 29826 hours, each hour being 72000
        // ticks.
        return amount * ticks;
    }

    /**
     * Converts an amount of this unit to seconds.
     *
     * @param amount The amount of this unit to convert.
     * @return The amount of seconds.
     *
     * @throws UnsupportedOperationException if the current unit is SECONDS.
     */
    public int toSeconds(int amount) {
        if (this == SECONDS) throw new UnsupportedOperationException("Cannot convert seconds to seconds");
        // Multiplies before dividing and truncates toward zero: TICKS.toSeconds(30) is 1,
        // MINUTES.toSeconds(1) is 60.
        return (amount * ticks) / 20;
    }

    /**
     * Converts an amount of this unit to minutes.
     *
     * @param amount The amount of this unit to convert.
     * @return The amount of minutes.
     *
     * @throws UnsupportedOperationException if the current unit is MINUTES.
     */
    public int toMinutes(int amount) {
        if (this == MINUTES) throw new UnsupportedOperationException("Cannot convert minutes to minutes");
        // SECONDS.toMinutes(90) is 1800 / 1200, truncated to 1.
        return (amount * ticks) / (20 * 60);
    }

    /**
     * Converts an amount of this unit to hours.
     *
     * @param amount The amount of this unit to convert.
     * @return The amount of hours.
     *
     * @throws UnsupportedOperationException if the current unit is HOURS.
     */
    public int toHours(int amount) {
        if (this == HOURS) throw new UnsupportedOperationException("Cannot convert hours to hours");
        return (amount * ticks) / (20 * 60 * 60);
    }
}
