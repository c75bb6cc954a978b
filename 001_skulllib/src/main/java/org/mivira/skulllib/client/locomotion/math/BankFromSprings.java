package org.mivira.skulllib.client.locomotion.math;

/**
 * A bank (roll) angle read from how fast a heading is turning: a fast and a slow spring both
 * follow the heading, and the fast one runs ahead of the slow one by an amount that grows with
 * the rate of turn. That lead, scaled and capped, is the bank.
 *
 * <p>The heading is followed unwrapped, so crossing ±180 degrees is a small turn and not a
 * full circle. A steady heading settles to no bank; turning towards increasing yaw banks
 * positive.</p>
 */
public final class BankFromSprings {

    private final float fastHalfLife;
    private final float slowHalfLife;
    private final float degreesPerUnit;
    private final float maxDegrees;

    private final SpringDamper fast;
    private final SpringDamper slow;

    /** The heading followed without wrapping, in degrees. */
    private float heading;
    /** The last wrapped yaw fed in. */
    private float lastYaw;
    private boolean seeded;

    /**
     * @param fastHalfLife   half-life of the leading spring, seconds
     * @param slowHalfLife   half-life of the trailing spring, seconds
     * @param degreesPerUnit bank degrees per degree of lead between the two springs
     * @param maxDegrees     bank limit either way, degrees
     */
    public BankFromSprings(float fastHalfLife, float slowHalfLife, float degreesPerUnit, float maxDegrees) {
        this.fastHalfLife = fastHalfLife;
        this.slowHalfLife = slowHalfLife;
        this.degreesPerUnit = degreesPerUnit;
        this.maxDegrees = maxDegrees;
        this.fast = new SpringDamper(fastHalfLife);
        this.slow = new SpringDamper(slowHalfLife);
    }

    /** A fresh bank with the same configuration and no history. */
    public BankFromSprings copy() {
        return new BankFromSprings(fastHalfLife, slowHalfLife, degreesPerUnit, maxDegrees);
    }

    /**
     * Feed this frame's yaw and return the bank, in degrees. The first call only seeds the
     * springs and returns 0.
     */
    public float update(float yawDegrees, float dt) {
        if (!seeded) {
            seeded = true;
            heading = yawDegrees;
            lastYaw = yawDegrees;
            fast.reset(heading);
            slow.reset(heading);
            return 0.0F;
        }
        // The short way round: 179 to -179 adds 2 degrees, not -358.
        float step = (yawDegrees - lastYaw) % 360.0F;
        if (step >= 180.0F) step -= 360.0F;
        if (step < -180.0F) step += 360.0F;
        heading += step;
        lastYaw = yawDegrees;

        float lead = fast.update(heading, dt) - slow.update(heading, dt);
        // For example, a lead of 10 degrees at 0.9 per unit gives a bank of 9 degrees; a cap of
        // 25 only bites past a lead of about 27.8.
        float bank = lead * degreesPerUnit;
        return Math.max(-maxDegrees, Math.min(maxDegrees, bank));
    }
}
