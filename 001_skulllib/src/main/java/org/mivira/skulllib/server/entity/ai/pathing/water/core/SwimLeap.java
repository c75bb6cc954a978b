package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Leap tuning.
 *
 * <ul>
 *   <li>{@code clearanceHeights} sizes the leap at the body's own scale:
 *       {@code clearanceHeights × bodyHeight}, capped at {@code maxClearance}.
 *   <li>{@code cooldownTicks <= 0} or {@code clearanceHeights <= 0} disables the leap.
 *   <li>{@code minSpeed} and {@code forwardSpeed} are the speed settings for a leap.
 * </ul>
 */
public record SwimLeap(int cooldownTicks, double clearanceHeights, double maxClearance, double minSpeed,
                       double forwardSpeed) {

    /** No leap at all. */
    public static final SwimLeap NONE = new SwimLeap(0, 0.0, 0.0, 0.0, 0.0);

    /** True when leaping is enabled. */
    public boolean enabled() {
        // Both settings must be positive, so NONE is disabled.
        return cooldownTicks > 0 && clearanceHeights > 0.0;
    }

    /** The clearance height for a body of {@code bodyHeight}, capped at {@code maxClearance}. */
    public double clearance(double bodyHeight) {
        // For example, clearanceHeights 1.5, bodyHeight 2 and maxClearance 2.5 give min(3, 2.5) =
        // 2.5.
        return Math.min(clearanceHeights * bodyHeight, maxClearance);
    }
}
