package org.mivira.skulllib.server.anim;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-entity walk animation state tracker.
 * Stores the last processed cycle number for each event ID to prevent
 * duplicate event triggers within the same animation cycle.
 */
public final class WalkState {

    /** Maps event IDs to their last processed cycle number. */
    private final Map<String, Integer> lastCycleMap = new HashMap<>();

    /**
     * Retrieves the last processed cycle number for an event.
     *
     * @param eventId Unique identifier for the event
     * @return Last processed cycle, or -1 if never processed
     */
    public int getLastCycle(String eventId) {
        // The default of -1 lets cycle 0 fire the first time an event is checked.
        return lastCycleMap.getOrDefault(eventId, -1);
    }

    /**
     * Updates the last processed cycle number for an event.
     *
     * @param eventId Unique identifier for the event
     * @param cycle   Cycle number to store
     */
    public void setLastCycle(String eventId, int cycle) {
        // Keys are event ids only, so patterns that share an id also share one record.
        lastCycleMap.put(eventId, cycle);
    }

    /**
     * Clears all stored cycle data.
     * Call when the entity's walk state becomes invalid.
     */
    public void reset() {
        // After a reset, every event fires again on its current cycle once its trigger tick is
        // reached.
        lastCycleMap.clear();
    }
}
