package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Deceleration curve that scales speed down across a braking zone short of a node or target.
 *
 * <p>Scaling the drive force by the remaining distance lets a mob approach a point smoothly instead
 * of arriving at full speed. Reusable for any approach-a-point controller. Pure function.
 */
public final class ArriveCurve {

    private ArriveCurve() {
    }

    /**
     * Speed factor in {@code [minimum, 1]} for a mob {@code distance} from the stop point. Full speed
     * at or beyond {@code brakeDistance}; linearly easing down to {@code minimum} as it closes to the stop.
     *
     * @param distance      remaining distance to the node / target
     * @param brakeDistance radius of the braking zone (full speed at or beyond it); {@code <= 0} disables braking
     * @param minimum       floor factor approaching zero distance (keeps it moving, avoids stalling)
     */
    public static float factor(double distance, double brakeDistance, float minimum) {
        // A non-positive zone turns braking off, and this check must stay ahead of the division by
        // brakeDistance below.
        if (brakeDistance <= 0.0) {
            return 1.0F;
        }
        if (distance >= brakeDistance) {
            return 1.0F;
        }
        // A negative distance clamps to zero, so the factor never drops below minimum. For
        // example, brakeDistance 4, distance 1 and minimum 0.2 give t = 0.25 and a factor of 0.2 +
        // 0.8 * 0.25 = 0.4.
        float t = (float) (Math.max(0.0, distance) / brakeDistance);
        return minimum + (1.0F - minimum) * t;
    }
}
