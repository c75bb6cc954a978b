package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Pure speed-ramp math: eases the current speed toward a desired speed built from the maximum
 * speed, an alignment factor and an arrive factor.
 */
public final class SpeedRamp {

    private SpeedRamp() {
    }

    /** Advance {@code current} one tick toward {@code maxSpeed × alignmentFactor × arriveFactor}, easing by
     *  {@code smoothing} (0..1). */
    public static float next(float current, float maxSpeed, float alignmentFactor, float arriveFactor, float smoothing) {
        float desired = maxSpeed * alignmentFactor * arriveFactor;
        // smoothing 1 jumps straight to desired and 0 holds the current speed. For example,
        // starting at 0 toward 1 with smoothing 0.2 gives 0.2, then 0.36.
        return current + (desired - current) * smoothing;
    }
}
