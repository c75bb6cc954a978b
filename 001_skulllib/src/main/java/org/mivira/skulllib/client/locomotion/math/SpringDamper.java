package org.mivira.skulllib.client.locomotion.math;

/**
 * A critically damped spring following a target, integrated exactly rather than by Euler steps.
 *
 * <p>The step uses the closed-form critically damped solution, so it cannot overshoot or diverge
 * however large {@code dt} is, and it allocates nothing.</p>
 */
public final class SpringDamper {

    /** The decay rate, per second, that a half-life of one second implies. */
    private static final float DECAY_PER_HALF_LIFE = 1.678347F;

    private float value;
    private float velocity;
    private float halfLife;

    /** Half-lives below this snap straight to the target. */
    private static final float MIN_HALF_LIFE = 1.0e-5F;

    /**
     * Whether {@code held} has to be moved towards {@code target}: the target is on the other
     * side of zero, or is larger in magnitude than the held value.
     */
    public static boolean isAcquiring(float target, float held) {
        // A held value of zero acquires any nonzero target, and equal values never acquire.
        return target * held < 0.0F || Math.abs(target) > Math.abs(held);
    }

    public SpringDamper(float halfLife) {
        // A negative half-life is clamped to zero, which update treats as an instant snap.
        this.halfLife = Math.max(halfLife, 0.0F);
    }

    public void reset(float to) {
        this.value = to;
        this.velocity = 0.0F;
    }

    public float value() {
        return value;
    }

    public float velocity() {
        return velocity;
    }

    public void setHalfLife(float halfLife) {
        this.halfLife = Math.max(halfLife, 0.0F);
    }

    /** Step towards {@code target} over {@code dt}, returning the new value. */
    public float update(float target, float dt) {
        // A zero or negative step leaves both value and velocity unchanged.
        if (dt <= 0.0F) {
            return value;
        }
        // No lag: snap, and carry no velocity into whatever this is next used as.
        if (halfLife < MIN_HALF_LIFE) {
            value = target;
            velocity = 0.0F;
            return value;
        }

        // With no starting velocity the offset decays as (1 + λt)e^(-λt). At t = halfLife, λt =
        // 1.678347 and 2.678 × 0.1867 ≈ 0.5, so the gap halves each half-life.
        float lambda = DECAY_PER_HALF_LIFE / halfLife;
        float x = value - target;
        // The closed form treats the target as fixed for the whole step.
        float v = velocity + x * lambda;
        float e = (float) Math.exp(-lambda * dt);

        value = target + (x + v * dt) * e;
        velocity = (velocity - v * lambda * dt) * e;
        return value;
    }

    /** The blend fraction that a rate of {@code ratePerSecond} gives over {@code dt}. */
    public static float exponentialAlpha(float ratePerSecond, float dt) {
        // Two steps of dt compound to the same blend as one step of 2·dt. A rate of 10 over 0.05 s
        // gives 1 − e^-0.5 ≈ 0.39.
        return 1.0F - (float) Math.exp(-ratePerSecond * dt);
    }
}
