package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Pursuit aim-point geometry: the standoff point around the victim and the velocity lead point.
 * Pure math over doubles, allocation-free (writes into a caller-supplied {@code out} array).
 */
public final class Pursuit {

    /** Cap on the velocity-lead look-ahead, in ticks. */
    public static final int MAX_LEAD_TICKS = 20;

    /** Below this separation the standoff direction is undefined — fall back to a fixed +X offset. */
    private static final double COINCIDENT = 1.0e-6D;

    private Pursuit() {
    }

    /**
     * The point exactly {@code standoff} blocks out from the victim, along the victim→predator axis.
     * A coincident pair has no axis to project along, so it gets a fixed +X offset instead.
     *
     * @param standoff desired distance from the victim (blocks)
     * @param out      receives {@code [targetX, targetY, targetZ]}
     */
    public static void standoffPoint(double predX, double predY, double predZ,
                                     double victimX, double victimY, double victimZ,
                                     double standoff, double[] out) {
        double dx = predX - victimX;
        double dy = predY - victimY;
        double dz = predZ - victimZ;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // With no axis between the pair, the point is placed standoff blocks along +X from the
        // victim.
        if (dist < COINCIDENT) {
            out[0] = victimX + standoff;
            out[1] = victimY;
            out[2] = victimZ;
            return;
        }
        // For example, a predator at (10,0,0), a victim at the origin and standoff 3 give (3,0,0).
        out[0] = victimX + dx / dist * standoff;
        out[1] = victimY + dy / dist * standoff;
        out[2] = victimZ + dz / dist * standoff;
    }

    /**
     * The victim's position extrapolated along its velocity by the predator's travel time to it
     * (capped at {@link #MAX_LEAD_TICKS}).
     *
     * <p>The lead is suppressed inside {@code closeRange} and fades in linearly until full at
     * twice {@code closeRange}.
     *
     * @param closeRange the distance inside which no lead is applied, blocks; pass
     *                   {@code <= 0} to disable the suppression entirely
     * @param out        receives {@code [leadX, leadY, leadZ]}
     */
    public static void leadPoint(double predX, double predY, double predZ,
                                 double victimX, double victimY, double victimZ,
                                 double velX, double velY, double velZ,
                                 double predSpeed, double closeRange, double[] out) {
        double travelTicks = 0.0D;
        // A non-positive predator speed applies no lead and returns the victim's own position.
        // This also keeps the division by predSpeed from running.
        if (predSpeed > 0.0D) {
            double dx = victimX - predX;
            double dy = victimY - predY;
            double dz = victimZ - predZ;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // dist / closeRange - 1 is 0 at closeRange and 1 at twice closeRange. For example,
            // closeRange 4 and dist 6 give a fade of 0.5.
            double fade = closeRange > 0.0D
                    ? Math.max(0.0D, Math.min(1.0D, dist / closeRange - 1.0D))
                    : 1.0D;
            // For example, dist 6 and predSpeed 0.5 give 12 ticks, scaled by fade 0.5 to 6. A
            // victim velocity of (0.2,0,0) then leads by 1.2 blocks.
            travelTicks = Math.min(dist / predSpeed, MAX_LEAD_TICKS) * fade;
        }
        out[0] = victimX + velX * travelTicks;
        out[1] = victimY + velY * travelTicks;
        out[2] = victimZ + velZ * travelTicks;
    }

    /**
     * True once the aim point has drifted more than {@code repathDistance} from where the current path
     * was computed to reach. Squared-distance test.
     */
    public static boolean shouldRepath(double pathTargetX, double pathTargetY, double pathTargetZ,
                                       double currentTargetX, double currentTargetY, double currentTargetZ,
                                       double repathDistance) {
        double dx = currentTargetX - pathTargetX;
        double dy = currentTargetY - pathTargetY;
        double dz = currentTargetZ - pathTargetZ;
        // Strict, so a drift of exactly repathDistance does not re-path.
        return dx * dx + dy * dy + dz * dz > repathDistance * repathDistance;
    }
}
