package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Flee planner: the direction to break for, the leg length, and when to re-plan.
 *
 * <h3>The heading</h3>
 * The away-from-threat vector is blended with the current heading; on retry the blended direction
 * is fanned across {@link #FAN_DEGREES}.
 *
 * <h3>The leg</h3>
 * The leg length scales with body length ({@code (4 + 2 * roll) * bodyLength}), so bigger mobs flee
 * in bigger strides.
 *
 * <h3>Re-planning</h3>
 * A leg re-plans when it is over, or mid-leg when the threat sits inside {@code 4 * bodyLength}
 * of the mob and the threat's bearing has changed by more than {@code 45°}.
 *
 * <p>The <b>speed burst</b>: for the first {@link #BURST_TICKS} ticks of a flee the flee speed is
 * multiplied by the dash multiplier, then the plain flee speed applies.
 */
public final class FleePlanner {

    /** Yaw offsets tried in order, off the blended direction. */
    public static final double[] FAN_DEGREES = {0, 30, -30, 60, -60, 90, -90};

    /** Weight of the current heading in the blend. */
    public static final double HEADING_BLEND = 0.5;

    /** Leg length: {@code MIN + 2 * roll} body lengths. */
    public static final double MIN_LEG_BODIES = 4.0;
    public static final double MAX_LEG_BODIES = 6.0;

    /** A threat at least this many body lengths away means the mob is safe — stop fleeing. */
    public static final double SAFE_BODIES = 8.0;

    /** Mid-leg re-plan only when the threat is this near. */
    public static final double DANGER_BODIES = 4.0;

    /** …and its bearing has changed this far (degrees). */
    public static final double REPLAN_BEARING_DEGREES = 45.0;

    /** Burst window (ticks) for the flee speed boost. */
    public static final int BURST_TICKS = 20;

    private FleePlanner() {
    }

    /**
     * Blended flee direction: the away vector ({@code awayX, awayZ}, normalised here) added to half
     * the unit heading from {@code headingYaw} (yaw degrees, facing = {@code (-sin yaw, cos yaw)}).
     * Writes a UNIT horizontal vector {@code [dirX, dirZ]}. A zero-length away vector degrades to the
     * heading alone.
     */
    public static void direction(double awayX, double awayZ, double headingYaw, double[] out) {
        double yaw = Math.toRadians(headingYaw);
        double hx = -Math.sin(yaw);
        double hz = Math.cos(yaw);

        double alen = Math.hypot(awayX, awayZ);
        // A zero away vector degrades to the heading alone.
        double ax = alen < 1.0e-6 ? hx : awayX / alen;
        double az = alen < 1.0e-6 ? hz : awayZ / alen;

        // For example, away (1, 0) with heading yaw 0 (facing (0, 1)) blends to (1, 0.5), which
        // normalises to about (0.894, 0.447).
        double bx = ax + HEADING_BLEND * hx;
        double bz = az + HEADING_BLEND * hz;
        // A unit away vector plus half a unit heading is at least 0.5 long, so blen is never zero
        // here.
        double blen = Math.hypot(bx, bz);
        out[0] = bx / blen;
        out[1] = bz / blen;
    }

    /** The fan direction for attempt {@code attempt}: the direction rotated by {@code FAN_DEGREES[attempt]}.
     *  Writes {@code [dirX, dirZ]}; attempt 0 is the direction itself. */
    public static void fan(double dirX, double dirZ, int attempt, double[] out) {
        // attempt must be 0..6, the indices of FAN_DEGREES; anything else throws
        // ArrayIndexOutOfBoundsException. Positive angles rotate from +X toward +Z.
        double rad = Math.toRadians(FAN_DEGREES[attempt]);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        out[0] = dirX * cos - dirZ * sin;
        out[1] = dirX * sin + dirZ * cos;
    }

    /** Leg length in blocks for a mob of {@code bodyLength} and the roll {@code fleeRoll}:
     *  {@code (MIN + 2 * roll) * bodyLength}. */
    public static double legLength(double bodyLength, double fleeRoll) {
        // For example, bodyLength 2 and roll 0.5 give (4 + 1) * 2 = 10 blocks. A roll in 0..1
        // spans 4 to 6 body lengths.
        return (MIN_LEG_BODIES + 2.0 * fleeRoll) * bodyLength;
    }

    /** True once the threat is {@code >= SAFE_BODIES * bodyLength} away — the flee is over. */
    public static boolean safe(double distanceToThreat, double bodyLength) {
        // Inclusive, so a threat exactly 8 body lengths away already counts as safe.
        return distanceToThreat >= SAFE_BODIES * bodyLength;
    }

    /**
     * Re-plan gate: leg over, or the threat's bearing has changed by more than 45° while it is within
     * the danger range.
     *
     * @param legComplete         the leg is over
     * @param bearingDriftDegrees change in the threat's bearing, degrees (absolute value used)
     * @param distanceToThreat    blocks to the threat
     */
    public static boolean shouldReplan(boolean legComplete, double bearingDriftDegrees,
            double distanceToThreat, double bodyLength) {
        // Drift alone never re-plans mid-leg; the threat must also be strictly inside 4 body
        // lengths. Drift of exactly 45° does not count.
        return legComplete
                || (Math.abs(bearingDriftDegrees) > REPLAN_BEARING_DEGREES
                && distanceToThreat < DANGER_BODIES * bodyLength);
    }

    /** Flee speed: {@code baseSpeed * burstMultiplier} for the first {@link #BURST_TICKS} ticks of a
     *  flee, {@code baseSpeed} after. */
    public static double speed(int ticksFleeing, double baseSpeed, double burstMultiplier) {
        // With ticksFleeing counted from 0, ticks 0..19 get the burst, which is 20 ticks in all.
        return ticksFleeing < BURST_TICKS ? baseSpeed * burstMultiplier : baseSpeed;
    }
}
