package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Path-node passage tests: "have we reached or passed this waypoint?"
 *
 * <ol>
 *   <li><b>Within radius</b> — the mob is within a reach radius of the node.</li>
 *   <li><b>Dot-product passage</b> — the mob sits on the next node's side of the current one.</li>
 *   <li><b>Three-node passage</b> — the mob is past the node along both the outgoing and the incoming leg.</li>
 * </ol>
 */
public final class NodeProgress {

    /** Expansion beyond the body that counts as "arrived" (blocks). */
    private static final double REACH_MARGIN = 0.5;

    /** Below this, a leg is degenerate — its endpoints coincide. */
    private static final double MIN_LEG_SQR = 1.0e-9;

    private NodeProgress() {
    }

    /**
     * Reach radius for a node — how close the mob must be to count it visited.
     *
     * @param bodyLength the mob's body length
     * @return {@code 0.5 * bodyLength + 0.5}
     */
    public static double reachRadius(double bodyLength) {
        // For example, bodyLength 2 gives a reach of 1.5 blocks.
        return REACH_MARGIN * bodyLength + REACH_MARGIN;
    }

    /**
     * Is the mob within {@code reach} of the node?
     *
     * @return {@code true} if {@code |mob − node| <= reach}
     */
    public static boolean reached(double mobX, double mobY, double mobZ,
                                  double nodeX, double nodeY, double nodeZ, double reach) {
        double dx = mobX - nodeX;
        double dy = mobY - nodeY;
        double dz = mobZ - nodeZ;
        // Squared distances are compared, which avoids a square root.
        return dx * dx + dy * dy + dz * dz <= reach * reach;
    }

    /**
     * Dot-product passage: is the mob on the next leg's side of the current node?
     *
     * @return {@code true} if {@code (mob − node) · (next − node) > 0}; {@code false} for a
     * degenerate leg ({@code next} coincident with {@code node})
     */
    public static boolean passed(double mobX, double mobY, double mobZ,
                                 double nodeX, double nodeY, double nodeZ,
                                 double nextX, double nextY, double nextZ) {
        // Passed means the offset from the node has a strictly positive projection on node→next; a
        // mob exactly abeam the node has not passed.
        return ahead(mobX, mobY, mobZ, nodeX, nodeY, nodeZ,
                nextX - nodeX, nextY - nodeY, nextZ - nodeZ);
    }

    /**
     * Three-node dot-product passage: the mob must be past the node along the outgoing leg
     * {@code node→next} and along the incoming leg {@code prev→node}.
     *
     * @return {@code true} once the mob is ahead of the node on both legs; {@code false} if either leg is degenerate
     */
    public static boolean passed(double mobX, double mobY, double mobZ,
                                 double prevX, double prevY, double prevZ,
                                 double nodeX, double nodeY, double nodeZ,
                                 double nextX, double nextY, double nextZ) {
        // Both legs are required so that a sharp turn does not register early. For example, with
        // prev (0,0,0), node (1,0,0), next (1,0,1), a mob at (0.5,0,0.5) is ahead on the outgoing
        // leg but behind on the incoming one, so it has not passed.
        return passed(mobX, mobY, mobZ, nodeX, nodeY, nodeZ, nextX, nextY, nextZ)
                && ahead(mobX, mobY, mobZ, nodeX, nodeY, nodeZ,
                nodeX - prevX, nodeY - prevY, nodeZ - prevZ);
    }

    /** Dot-product passage test on an arbitrary leg direction. */
    private static boolean ahead(double mobX, double mobY, double mobZ,
                                 double nodeX, double nodeY, double nodeZ,
                                 double legX, double legY, double legZ) {
        // Compared squared, this rejects legs shorter than about 3.2e-5 blocks.
        if (legX * legX + legY * legY + legZ * legZ < MIN_LEG_SQR) {
            return false;   // degenerate leg — nowhere to "pass" toward
        }
        return (mobX - nodeX) * legX + (mobY - nodeY) * legY + (mobZ - nodeZ) * legZ > 0.0;
    }
}
