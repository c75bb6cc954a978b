package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Per-node stall detector + recovery ladder. When a mob makes no progress against a node for
 * {@code stallTicks}, it escalates:
 *
 * <ol>
 *   <li><b>Node-skip</b> — {@link Action#SKIP_NODE}: advance past the node.
 *   <li><b>Re-pathfind</b> — {@link Action#REPATH}: the caller re-runs the pathfind.
 *   <li><b>Abandon</b> — {@link Action#ABANDON}: give up on the target.
 * </ol>
 *
 * <p>Progress resets the ladder; {@link #reset()} clears all state.
 */
public final class StuckRecovery {

    /** Recovery step returned by {@link #update}. */
    public enum Action {
        /** Still making progress (or not yet stalled) — keep going. */
        NONE,
        /** Stalled once: skip this node and advance. */
        SKIP_NODE,
        /** Stalled again: re-run the pathfinder. */
        REPATH,
        /** Stalled after that: give up on this target. */
        ABANDON
    }

    /** Sentinel for "no node tracked yet" (first call latches). */
    private static final long UNTRACKED = Long.MIN_VALUE;

    private final SwimProfile.Stall settings;

    private long trackedNode = UNTRACKED;
    private double bestDistance = Double.MAX_VALUE;
    private int ticksWithoutProgress;
    private int stage;

    public StuckRecovery(SwimProfile.Stall settings) {
        this.settings = settings;
    }

    /**
     * Record one tick of progress against {@code nodeKey}.
     *
     * @param nodeKey          identity of the node being moved to (a node change re-arms the detector)
     * @param distanceToNode   current distance to that node (blocks)
     * @return the recovery action to take this tick, or {@link Action#NONE}
     */
    public Action update(long nodeKey, double distanceToNode) {
        // A node change re-arms the window but leaves stage alone, so escalation carries across
        // nodes. After SKIP_NODE, the next stall yields REPATH.
        if (nodeKey != trackedNode) {
            // New node — re-arm on the first sample.
            trackedNode = nodeKey;
            bestDistance = distanceToNode;
            ticksWithoutProgress = 0;
            return Action.NONE;
        }
        // Progress must beat the best distance by more than progressEpsilon; smaller gains count
        // as stalled ticks.
        if (distanceToNode < bestDistance - settings.progressEpsilon()) {
            bestDistance = distanceToNode;
            ticksWithoutProgress = 0;
            stage = 0;
            return Action.NONE;
        }
        // Pre-increment, so the stall fires on the stallTicks-th consecutive sample without
        // progress after the first.
        if (++ticksWithoutProgress < settings.stallTicks()) {
            return Action.NONE;
        }
        // Stalled — escalate the ladder, then reset the window.
        ticksWithoutProgress = 0;
        // stage keeps climbing past 2, so every further stall, one per stallTicks window, returns
        // ABANDON until progress or reset().
        return switch (stage++) {
            case 0 -> Action.SKIP_NODE;
            case 1 -> Action.REPATH;
            default -> Action.ABANDON;
        };
    }

    /** Clear all progress state. */
    public void reset() {
        trackedNode = UNTRACKED;
        bestDistance = Double.MAX_VALUE;
        ticksWithoutProgress = 0;
        stage = 0;
    }
}
