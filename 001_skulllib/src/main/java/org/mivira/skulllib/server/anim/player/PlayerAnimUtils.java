package org.mivira.skulllib.server.anim.player;

import org.jetbrains.annotations.Contract;

/**
 * Utility helpers for time conversion between seconds and ticks.
 *
 * <p>
 * Minecraft uses 20 ticks per second (TPS). All conversions assume this constant.
 *
 * <h3>API</h3>
 * <pre>{@code
 * float sec = PlayerAnimUtils.ticksToSeconds(40); // 2.0f
 * int ticks = PlayerAnimUtils.secondsToTicks(2.5f); // 50
 * }</pre>
 *
 * <p>All methods are pure and stateless.
 */
public final class PlayerAnimUtils {

    /**
     * Converts ticks to seconds.
     *
     * @param ticks time in ticks
     * @return equivalent time in seconds
     */
    @Contract(pure = true)
    public static float ticksToSeconds(int ticks) {
        // Uses float division: 30 ticks gives 1.5f, whereas integer division would give 1.
        return ticks / 20f;
    }

    /**
     * Converts seconds to ticks (rounded).
     *
     * @param seconds time in seconds
     * @return equivalent time in ticks
     */
    @Contract(pure = true)
    public static int secondsToTicks(float seconds) { return Math.round(seconds * 20f); }

    /**
     * Throws even when reached through reflection, so no instance can exist.
     */
    private PlayerAnimUtils() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }

}
