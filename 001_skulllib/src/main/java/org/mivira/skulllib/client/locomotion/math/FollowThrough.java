package org.mivira.skulllib.client.locomotion.math;

/**
 * A damped spring following a target, with a damping ratio: below 1 it overshoots and swings
 * back before it settles, which is what makes a trailing bone follow through. At a ratio of 1 it
 * moves exactly like a {@link SpringDamper} of the same half-life.
 *
 * <p>Each step uses the closed-form solution for a target held over the step, so it stays
 * stable however large {@code dt} is, and it allocates nothing.</p>
 */
public final class FollowThrough {

    /** The natural frequency, per second, that a half-life of one second implies. */
    private static final float DECAY_PER_HALF_LIFE = 1.678347F;

    /** Half-lives below this snap straight to the target. */
    private static final float MIN_HALF_LIFE = 1.0E-5F;

    /** Ratios this close to 1 are treated as critically damped. */
    private static final float CRITICAL_BAND = 1.0E-3F;

    private float value;
    private float velocity;
    private float halfLife;
    private float dampingRatio;

    public FollowThrough(float halfLife, float dampingRatio) {
        setHalfLife(halfLife);
        setDampingRatio(dampingRatio);
    }

    public void reset(float to) {
        this.value = to;
        this.velocity = 0.0F;
    }

    public float value() {
        return value;
    }

    public void setHalfLife(float halfLife) {
        this.halfLife = Math.max(halfLife, 0.0F);
    }

    /**
     * A negative ratio is clamped to zero, which swings forever but never grows.
     */
    public void setDampingRatio(float dampingRatio) {
        this.dampingRatio = Math.max(dampingRatio, 0.0F);
    }

    /**
     * Moves the value by {@code delta} at once, keeping the velocity; the spring then pulls it
     * back as usual.
     */
    public void nudge(float delta) {
        this.value += delta;
    }

    /** Step towards {@code target} over {@code dt}, returning the new value. */
    public float update(float target, float dt) {
        // A zero or negative step leaves both value and velocity unchanged.
        if (dt <= 0.0F) {
            return value;
        }
        if (halfLife < MIN_HALF_LIFE) {
            value = target;
            velocity = 0.0F;
            return value;
        }

        float omega = DECAY_PER_HALF_LIFE / halfLife;
        float zeta = dampingRatio;
        float x = value - target;
        float v = velocity;
        float nextX;
        float nextV;

        if (Math.abs(zeta - 1.0F) < CRITICAL_BAND) {
            // x(t) = (x + (v + ωx)t)e^(-ωt)
            float e = (float) Math.exp(-omega * dt);
            float c = v + omega * x;
            nextX = (x + c * dt) * e;
            nextV = (v - omega * c * dt) * e;
        } else if (zeta < 1.0F) {
            // Underdamped: a decaying swing at the damped frequency ωd. For example, a ratio of
            // 0.5 overshoots by about 16% of a step in the target.
            float decay = zeta * omega;
            float damped = omega * (float) Math.sqrt(1.0F - zeta * zeta);
            float e = (float) Math.exp(-decay * dt);
            float cos = (float) Math.cos(damped * dt);
            float sin = (float) Math.sin(damped * dt);
            nextX = e * (x * cos + (v + decay * x) / damped * sin);
            nextV = e * (v * cos - (decay * v + omega * omega * x) / damped * sin);
        } else {
            // Overdamped: the sum of a fast and a slow decay.
            float root = (float) Math.sqrt(zeta * zeta - 1.0F);
            float fast = -omega * (zeta + root);
            float slow = -omega * (zeta - root);
            float fastShare = (v - slow * x) / (fast - slow);
            float slowShare = x - fastShare;
            float eFast = (float) Math.exp(fast * dt);
            float eSlow = (float) Math.exp(slow * dt);
            nextX = fastShare * eFast + slowShare * eSlow;
            nextV = fast * fastShare * eFast + slow * slowShare * eSlow;
        }

        value = target + nextX;
        velocity = nextV;
        return value;
    }
}
