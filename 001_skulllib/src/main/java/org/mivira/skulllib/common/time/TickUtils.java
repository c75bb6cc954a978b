package org.mivira.skulllib.common.time;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * Ticks utility class.
 * This class provides methods to manage tick-based events in Minecraft.
 * It allows you to execute actions at specified intervals of ticks.
 */
public final class TickUtils {

    /**
     * Executes an action every specified number of ticks.
     *
     * @param entity    The entity whose ticks are being tracked.
     * @param intervals The interval in ticks at which the action should be executed.
     * @param action    The action to be executed at each interval.
     */
    public static void doEvery(@NotNull Entity entity, int intervals, @NotNull Runnable action) {
        // Runs when the counter is a multiple of intervals, for example at 0, 20 and 40 for an
        // interval of 20. An interval of zero throws ArithmeticException.
        if (entity.f_19797_ % intervals == 0) action.run();
    }

    /**
     * Private constructor to prevent instantiation.
     * This class is a utility class and should not be instantiated.
     */
    private TickUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
