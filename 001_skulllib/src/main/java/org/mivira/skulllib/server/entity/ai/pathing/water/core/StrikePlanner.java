package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Per-target strike state machine: approach → dash → recover. A {@code PASS} style leaves recovery
 * by opening distance or timing out; other styles stay close and re-bite from recovery.
 *
 * <p>Distances are in BODY LENGTHS so one set of constants reads the same for every mob size.
 */
public final class StrikePlanner {

    public enum Phase { APPROACH, DASH, RECOVER }

    /** Base gate for starting the dash, in body lengths. */
    public static final double APPROACH_BODIES = 3.0;
    /** A PASS recovery returns to approach once this many body lengths out. */
    public static final double PASS_EXIT_BODIES = 1.5;

    /** Extra body lengths added to the approach gate when deciding to dash. */
    private static final double DASH_SLACK_BODIES = 0.5;
    /** A latched recovery breaks back into a dash once the target is this many bodies past the bite gap. */
    private static final double LATCH_BREAK_BODIES = 1.5;
    /** A dash that hasn't bitten within this many ticks falls back to approach. */
    private static final int MAX_DASH_TICKS = 60;
    /** A PASS recovery returns to approach after this many ticks. */
    private static final int MAX_RECOVER_TICKS = 40;

    /** Bite distance as a fraction of the mob's body length. */
    private static final double BITE_BODIES = 0.25;

    /** Floor on {@link #biteGap} for small mobs. */
    private static final double MIN_BITE_GAP = 0.5;

    /** Bite distance (blocks) for a mob of {@code bodyLength}. */
    public static double biteGap(double bodyLength) {
        // For example, bodyLength 1 gives 0.25, floored to 0.5, and bodyLength 4 gives 1.0.
        return Math.max(MIN_BITE_GAP, BITE_BODIES * bodyLength);
    }

    /** One tick's decision: where the mob is, and whether it bites this tick. */
    public record Decision(Phase phase, boolean bite) {
    }

    private final SwimProfile.StrikeStyle style;
    private Phase phase = Phase.APPROACH;
    private int phaseTicks;

    public StrikePlanner(SwimProfile.StrikeStyle style) {
        this.style = style;
    }

    /**
     * Advance one tick.
     *
     * @param gap        distance to the target (blocks)
     * @param bodyLength mob body length (blocks)
     * @param ready      the attack cooldown is clear
     */
    public Decision update(double gap, double bodyLength, boolean ready) {
        double band = biteGap(bodyLength);
        // Counted before the checks, so the first tick after entering a phase reads 1.
        phaseTicks++;
        if (phase == Phase.APPROACH) {
            // The gate is 3.5 body lengths; for example, bodyLength 2 dashes from within 7 blocks,
            // but only when ready.
            if (ready && gap <= (APPROACH_BODIES + DASH_SLACK_BODIES) * bodyLength) {
                enter(Phase.DASH);
            }
        } else if (phase == Phase.DASH) {
            // A bite moves to RECOVER on the same tick and reports the bite with that phase.
            if (gap <= band && ready) {
                enter(Phase.RECOVER);
                return new Decision(Phase.RECOVER, true);
            }
            // Strict, so a dash without a bite gives up on the 61st tick.
            if (phaseTicks > MAX_DASH_TICKS) {
                enter(Phase.APPROACH);
            }
        } else { // RECOVER
            if (style == SwimProfile.StrikeStyle.PASS) {
                // PASS leaves on distance or time whether or not the cooldown is clear.
                if (gap >= PASS_EXIT_BODIES * bodyLength || phaseTicks > MAX_RECOVER_TICKS) {
                    enter(Phase.APPROACH);
                }
            } else {
                // For example, bodyLength 2 gives a band of 0.5 and breaks back into a dash beyond
                // 0.5 + 3 = 3.5 blocks.
                if (gap > band + LATCH_BREAK_BODIES * bodyLength) {
                    enter(Phase.DASH);
                } else if (ready && gap <= band) {
                    // A re-bite stays in RECOVER and restarts the count; non-PASS recovery has no
                    // tick timeout.
                    phaseTicks = 0;
                    return new Decision(Phase.RECOVER, true);
                }
            }
        }
        return new Decision(phase, false);
    }

    public Phase phase() {
        return phase;
    }

    public void reset() {
        enter(Phase.APPROACH);
    }

    /**
     * Every phase change restarts phaseTicks, which the dash and recovery timeouts depend on.
     */
    private void enter(Phase next) {
        phase = next;
        phaseTicks = 0;
    }
}
