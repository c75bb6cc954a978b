package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Body-lag turn integrator: the body closes a fraction of the heading gap each tick, where that
 * fraction rises with speed from {@code lagMin} (standing still) to {@code lagMax} (at cruise speed).
 *
 * <p>The caller adds the returned step to the current body yaw and feeds that back, so next tick's
 * gap closes the residual.
 */
public final class BodyLag {

    private BodyLag() {
    }

    /**
     * Signed yaw step toward the heading. Pure function of the gap, speed, and settings.
     *
     * @param gapDegrees signed, wrapped difference from the current body yaw to the target heading
     * @param speed      the mob's current speed
     */
    public static float step(float gapDegrees, float speed, SwimProfile.BodyFollow settings) {
        float cruise = settings.cruiseSpeed();
        // A near-zero cruise speed would make this division blow up, so the full lagMax rate is
        // used instead.
        float amount = cruise <= 1.0e-6f ? 1.0f : clamp(speed / cruise, 0.0f, 1.0f);
        float turnPerTick = settings.lagMin() + (settings.lagMax() - settings.lagMin()) * amount;

        float step = gapDegrees * turnPerTick;
        // ceiling is how far the gap exceeds maxGap. For example, gap 50, maxGap 30 and
        // turnPerTick 0.1 give a step of 5, which is raised to 20 so that exactly 30 remains.
        float ceiling = Math.abs(gapDegrees) - settings.maxGap();
        if (ceiling > 0.0f && Math.abs(step) < ceiling) {
            // turn at least far enough that the remaining gap does not exceed maxGap
            step = Math.copySign(ceiling, gapDegrees);
        }
        // Applied last, so this cap wins over the maxGap push above.
        if (Math.abs(step) > Math.abs(gapDegrees)) {
            step = gapDegrees;     // never overshoot the gap
        }
        return step;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
