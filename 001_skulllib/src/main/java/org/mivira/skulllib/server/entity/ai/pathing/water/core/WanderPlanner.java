package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Candidate generation and the wait/timeout policy for idle swimming, kept separate so
 * they can be checked without a world, a {@code PathNavigation}, or a live entity.
 *
 * <p>Every method is pure. Randomness enters as explicit {@code [0, 1)} rolls, so the
 * caller owns the {@link net.minecraft.util.RandomSource} and a test can fix a roll to
 * pin down the extremes.
 */
public final class WanderPlanner {

    /** Candidate attempts per plan. */
    public static final int ATTEMPTS = 8;

    /** Shortest / longest leg, as multiples of the body length. */
    private static final double MIN_LEG_BODIES = 3.0;
    private static final double MAX_LEG_BODIES = 8.0;

    /** Drift ranges, as multiples of the body length. Shorter than a roam leg. */
    private static final double MIN_DRIFT_BODIES = 0.5;
    private static final double MAX_DRIFT_BODIES = 1.0;

    /** Depth bands as fractions of the local water column, measured from the seafloor. */
    private static final double SURFACE_FRACTION = 0.85;
    private static final double MID_FRACTION = 0.5;

    /** Vertical jitter, as a fraction of the column: +/-10%. */
    private static final double JITTER_FRACTION = 0.1;

    /** The rest a fish can take at the end of a leg, in ticks. */
    private static final int PAUSE_MIN_TICKS = 40;
    private static final int PAUSE_MAX_TICKS = 160;

    private static final double MIN_TIMEOUT_SPEED = 0.1;
    private static final int MIN_TIMEOUT_TICKS = 60;
    private static final int MAX_TIMEOUT_TICKS = 400;

    /**
     * Only static methods, so no instances.
     */
    private WanderPlanner() {}

    /**
     * The half-angle of the candidate cone for {@code attempt}, in degrees.
     *
     * <p>The cone opens on a schedule: attempts 0-3 roam ahead, 4-5 turn, 6-7 reverse.
     */
    public static double coneHalfAngle(int attempt) {
        // Attempts 6 and up get 180, which spans the full circle.
        if (attempt < 4) return 60.0;
        if (attempt < 6) return 110.0;
        return 180.0;
    }

    /**
     * A roam candidate as an XZ offset from the bearing point.
     *
     * @param headingYaw the direction being travelled, in the level's yaw convention
     * @param attempt    which cone to draw from
     * @param angleRoll  fixes the heading within the cone, in {@code [0, 1)}
     * @param distanceRoll fixes the leg length within the band, in {@code [0, 1)}
     * @param bodyLength  the body length, whose multiples the leg spans
     * @param outXZ      receives {@code [dx, dz]}
     */
    public static void offset(double headingYaw, int attempt, double angleRoll,
                              double distanceRoll, double bodyLength, double[] outXZ) {
        // A roll of 0 gives heading minus the half-angle and 0.5 gives the heading itself. Rolls
        // approach heading plus the half-angle but never reach it.
        double yaw = headingYaw + (angleRoll * 2.0 - 1.0) * coneHalfAngle(attempt);
        // For example, a body length of 2 and a roll of 0.5 give 2 * (3 + 2.5) = 11.
        double distance = bodyLength * (MIN_LEG_BODIES
                + (MAX_LEG_BODIES - MIN_LEG_BODIES) * distanceRoll);
        polar(yaw, distance, outXZ);
    }

    /**
     * A drift candidate as an XZ offset: any bearing, a short leg. Heading is not
     * considered.
     */
    public static void driftOffset(double angleRoll, double distanceRoll,
                                   double bodyLength, double[] outXZ) {
        // For example, a body length of 2 gives a leg of 1 to just under 2.
        double distance = bodyLength
                * (MIN_DRIFT_BODIES + (MAX_DRIFT_BODIES - MIN_DRIFT_BODIES) * distanceRoll);
        polar(angleRoll * 360.0, distance, outXZ);
    }

    /**
     * The vertical target for the column spanning {@code [floorY, surfaceY]}.
     *
     * <p>The target sits in the species' depth band with a little jitter, clamped to the
     * usable part of the column. A column too thin for the body yields its midpoint.
     *
     * @param clearance the entity height: the surface must leave it in the air
     * @param jitterRoll small-offset decision, in {@code [0, 1)}
     */
    public static double targetY(double floorY, double surfaceY, SwimProfile.DepthBand band,
                                 double clearance, double jitterRoll) {
        // The floor needs half the clearance and the surface needs a full clearance.
        double lo = floorY + clearance * 0.5;
        double hi = surfaceY - clearance;
        // The band is ignored here.
        if (hi < lo) return (floorY + surfaceY) * 0.5; // column thinner than the body: best available depth.
        double column = surfaceY - floorY;
        double base = switch (band) {
            case SURFACE -> floorY + column * SURFACE_FRACTION;
            case MID -> floorY + column * MID_FRACTION;
            // The floor band sits at the lowest usable point rather than at a fraction of the
            // column.
            case FLOOR -> lo;
        };
        // For example, a column 10 tall gives jitter in [-1, 1).
        double jitter = (jitterRoll * 2.0 - 1.0) * JITTER_FRACTION * column;
        // The clamp runs after jitter, so a surface base at 0.85 still leaves the entity its
        // clearance below the surface.
        return Math.max(lo, Math.min(hi, base + jitter));
    }

    /**
     * Whether a leg ending should rest before the next plan: the roll is compared against
     * restlessness, so a more restless fish pauses less often.
     */
    public static boolean shouldPause(float restlessness, double roll) {
        // Restlessness 1 never pauses because rolls are below 1, and restlessness 0 always pauses.
        return roll >= restlessness;
    }

    /**
     * How long a resting fish stays still. A fish rests longer the <i>less</i> restless
     * it is.
     */
    public static int pauseTicks(float restlessness, double roll) {
        double span = PAUSE_MIN_TICKS + (PAUSE_MAX_TICKS - PAUSE_MIN_TICKS) * roll;
        // For example, a roll of 0.5 gives a span of 100, and restlessness 0.8 scales it to 100 *
        // 0.6 = 60 ticks.
        return (int) Math.round(span * (1.0 - 0.5 * restlessness));
    }

    /**
     * The watchdog deadline for a leg, in ticks: the straight-line time at an assumed slow
     * amble with generous slack, clamped to a fixed range.
     */
    public static int timeoutTicks(double distance, double speed) {
        // A speed of zero or below would divide by zero or stretch the deadline without bound.
        double assumed = Math.max(speed, MIN_TIMEOUT_SPEED);
        // The factor 3 is the slack. For example, distance 10 at speed 0.5 gives ceil(60) = 60
        // ticks.
        int ticks = (int) Math.ceil(3.0 * distance / assumed);
        return Math.min(MAX_TIMEOUT_TICKS, Math.max(MIN_TIMEOUT_TICKS, ticks));
    }

    /** Horizontal polar to cartesian in the level's yaw convention: 0 degrees is +Z, +90 is -X. */
    private static void polar(double yawDegrees, double distance, double[] outXZ) {
        double yaw = Math.toRadians(yawDegrees);
        // Yaw 0 gives (0, d) and yaw 90 gives (-d, 0).
        outXZ[0] = -Math.sin(yaw) * distance;
        outXZ[1] = Math.cos(yaw) * distance;
    }
}
