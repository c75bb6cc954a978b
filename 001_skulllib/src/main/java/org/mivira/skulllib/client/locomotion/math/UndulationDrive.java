package org.mivira.skulllib.client.locomotion.math;

/**
 * A continuous travelling-wave drive: a sine whose frequency and amplitude both rise with
 * forward speed up to a cruise speed, so a swimming body writhes harder the faster it goes and
 * is still at rest.
 */
public final class UndulationDrive {

    private static final float TAU = (float) (Math.PI * 2.0);

    private final float hzAtRest;
    private final float hzAtCruise;
    private final float cruiseSpeed;
    private final float amplitudeDegrees;

    private float phase;

    public UndulationDrive(float hzAtRest, float hzAtCruise, float cruiseSpeed, float amplitudeDegrees) {
        this.hzAtRest = hzAtRest;
        this.hzAtCruise = hzAtCruise;
        this.cruiseSpeed = cruiseSpeed;
        this.amplitudeDegrees = amplitudeDegrees;
    }

    /** A fresh drive with the same configuration and its phase at zero. */
    public UndulationDrive copy() {
        // A copy shares the configuration but not the phase, so each user steps its own wave.
        return new UndulationDrive(hzAtRest, hzAtCruise, cruiseSpeed, amplitudeDegrees);
    }

    public void reset() {
        phase = 0.0F;
    }

    public float phase() {
        return phase;
    }

    /**
     * Advance the wave and return the body angle, in degrees, for this frame. Both the rate
     * and the amplitude follow speed, reaching their full values at {@code cruiseSpeed}.
     */
    public float update(float speed, float dt) {
        // A cruise speed at or near zero counts every speed as cruise. Negative speeds clamp to
        // rest.
        float speedFraction = cruiseSpeed <= 1.0E-6F ? 1.0F : clamp(speed / cruiseSpeed, 0.0F, 1.0F);
        // With hzAtRest 0.5 and hzAtCruise 2, half of cruise speed gives 1.25 Hz.
        float hz = hzAtRest + (hzAtCruise - hzAtRest) * speedFraction;

        // The phase keeps running at the rest rate even while the amplitude is zero, so the wave
        // resumes without a jump.
        phase += hz * TAU * dt;
        // Only one cycle is removed per call, which keeps the phase under τ only while a step
        // advances less than a full cycle.
        if (phase > TAU) {
            phase -= TAU;
        }

        float amplitude = amplitudeDegrees * speedFraction;
        return (float) Math.sin(phase) * amplitude;
    }

    private static float clamp(float value, float low, float high) {
        return value < low ? low : Math.min(value, high);
    }
}
