package org.mivira.skulllib.server.entity.ai.look;

/** Hysteresis for a "looking" check.
 *  Keeps reporting true for a short hold after the check stops passing, so one-tick flickers are ignored. */
public final class LookTargetLatch {
    /**
     * With a hold of 1, the first false after a true still reports true and the second reports
     * false.
     */
    private static final int HOLD_TICKS = 1;
    private int held;
    public boolean update(boolean lookingNow) {
        if (lookingNow) { held = HOLD_TICKS; return true; }
        if (held > 0) { held--; return true; }
        return false;
    }
}
