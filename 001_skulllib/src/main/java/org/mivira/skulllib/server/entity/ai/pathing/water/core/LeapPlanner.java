package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Leap budget as plain arithmetic: the rise a launch speed reaches, the launch speed a rise needs,
 * and the ballistic arc of a leap, all under the same per-tick gravity and drag recurrence.
 *
 * <p>Pure and static: no method reads state.
 */
public final class LeapPlanner {

    /** Gravity, blocks/tick^2. */
    public static final double GRAVITY = 0.08;
    /** Vertical drag, {@code vy *= 0.98}. */
    public static final double DRAG_Y = 0.98;
    /** Horizontal drag, {@code horizontalVelocity *= 0.91}. */
    public static final double DRAG_XZ = 0.91;

    /** Upper bound on the ticks {@link #apex} integrates. */
    public static final int MAX_TICKS = 80;

    private LeapPlanner() {
    }

    /**
     * Peak rise of a leap given its launch {@code vy}: sums the vertical velocity while it is
     * positive, applying {@code vy = (vy - GRAVITY) * DRAG_Y} each tick.
     */
    public static double apex(double vy) {
        double y = 0.0;
        int tick = 0;
        // Stops at the first non-positive velocity; MAX_TICKS only caps the count. For example, vy
        // 0.5 sums over six ticks to an apex of about 1.71.
        while (vy > 0.0 && tick < MAX_TICKS) {
            y += vy;
            vy = (vy - GRAVITY) * DRAG_Y;
            tick++;
        }
        return y;
    }

    /**
     * Launch {@code vy} whose rise reaches {@code rise}, found by bisection over {@link #apex}.
     * {@code 0} when no positive rise is wanted.
     */
    public static double launchSpeed(double rise) {
        if (rise <= 0.0) {
            return 0.0;
        }
        double lo = 0.0;
        // A higher launch vy gives a higher apex, so bisection converges. A rise beyond apex(4.0)
        // settles on 4.0, and 40 halvings leave a bracket about 3.6e-12 wide.
        double hi = 4.0;
        for (int i = 0; i < 40; i++) {
            double mid = (lo + hi) * 0.5;
            if (apex(mid) < rise) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        // Returns the upper bound, whose apex is at least rise whenever rise is within reach.
        return hi;
    }

    /**
     * Integrates a leap tick by tick, recording the accumulated horizontal advance and height.
     *
     * @param forward   horizontal velocity at launch, blocks/tick
     * @param vyLaunch  vertical velocity at launch
     * @param drop      how far below the launch height the mob must fall to land
     * @param alongOut  receives accumulated horizontal advance per tick
     * @param upOut     receives accumulated height per tick (peaks, then falls)
     * @return ticks to the landing tick inclusive; {@code -1} if the arrays run out first
     */
    public static int arc(double forward, double vyLaunch, double drop,
            double[] alongOut, double[] upOut) {
        double v = forward;
        double vy = vyLaunch;
        double along = 0.0;
        double up = 0.0;
        int limit = Math.min(alongOut.length, upOut.length);
        for (int t = 0; t < limit; t++) {
            // Sampled before this tick's update, so landing only registers on a tick that began
            // moving down. A negative drop (landing above launch) therefore cannot end the arc
            // while still rising.
            boolean falling = vy < 0.0;
            along += v;
            up += vy;
            alongOut[t] = along;
            upOut[t] = up;
            v *= DRAG_XZ;
            vy = (vy - GRAVITY) * DRAG_Y;
            // Landing is the first falling tick at or below -drop. The returned count includes
            // that tick, so its entry is alongOut[t].
            if (falling && up <= -drop) {
                return t + 1;
            }
        }
        return -1;
    }
}
