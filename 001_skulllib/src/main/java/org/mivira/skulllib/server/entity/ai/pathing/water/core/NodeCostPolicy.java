package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Solid-cell proximity malus, baked into node cost while the path is found.
 *
 * <p>The cost is the solid FACE COUNT (0–6) of the target cell's 3x3x3 neighbourhood, scaled by
 * the wall penalty and the clearance radius (at least 1), so paths keep a margin from walls.
 */
public final class NodeCostPolicy {

    /** Neighbourhood side length (3x3x3). */
    private static final int SPAN = 3;

    /** Cells in the 3x3x3 neighbourhood, centre included. */
    public static final int NEIGHBOURHOOD = SPAN * SPAN * SPAN;

    private final float wallPenalty;
    private final int radius;

    public NodeCostPolicy(float wallPenalty, int clearanceRadius) {
        this.wallPenalty = wallPenalty;
        // Floored at 1, so a zero or negative clearance radius still charges for solid faces.
        this.radius = Math.max(1, clearanceRadius);
    }

    /** Flat index of a neighbourhood cell for offsets in {@code -1..1}; the centre is {@code index(0, 0, 0)}. */
    public static int index(int offsetX, int offsetY, int offsetZ) {
        // The layout is Y-major, then Z, then X. index(0, 0, 0) is 9 + 3 + 1 = 13, the middle of
        // 0..26, so solid needs at least NEIGHBOURHOOD entries.
        return (offsetY + 1) * SPAN * SPAN + (offsetZ + 1) * SPAN + (offsetX + 1);
    }

    /**
     * Proximity malus for a candidate target.
     *
     * @param solid the neighbourhood solid map laid out by {@link #index}; only the six face cells are read
     * @return {@code 0} for a cell with no solid face, scaling up to
     *         {@code wallPenalty * 6 * radius} for a cell boxed in on all six faces
     */
    public float malusAt(boolean[] solid) {
        int faces = 0;
        // Only the six face neighbours count; the edge and corner cells of the 3x3x3 block are
        // ignored.
        if (solid[index(-1, 0, 0)]) faces++;
        if (solid[index(1, 0, 0)]) faces++;
        if (solid[index(0, 0, -1)]) faces++;
        if (solid[index(0, 0, 1)]) faces++;
        if (solid[index(0, -1, 0)]) faces++;
        if (solid[index(0, 1, 0)]) faces++;
        // For example, wallPenalty 2, three solid faces and radius 2 give 2 * 3 * 2 = 12.
        return wallPenalty * faces * radius;
    }

    /** Folds a computed malus into an existing cost by keeping the higher of the two. */
    public static float combine(float solidMalus, float floored) {
        return Math.max(solidMalus, floored);
    }
}
