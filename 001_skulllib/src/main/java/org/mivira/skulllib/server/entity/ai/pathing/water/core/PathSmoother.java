package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Smoothed steering target: a weighted local average of the upcoming path nodes, validated by line
 * of sight and pulled back toward the raw node when occluded.
 *
 * <p>Each node is weighted by {@code 1 / (1 + arc length from the current node)}, so nearer nodes
 * count more. By default the average runs over the next {@link #LOOKAHEAD} nodes; the overload
 * taking a maximum arc length instead stops once the accumulated arc would exceed it.
 *
 * <h3>Safety</h3>
 * Line of sight to the smoothed point is tested from the mob and, when blocked, the target is pulled
 * toward the raw node over {@link #CLIP_STEPS} steps; if none is clear the raw node is used.
 *
 * <p>Nodes are passed as a flat {@code [x0, y0, z0, x1, y1, z1, ...]} array. The result is written
 * into {@code out} as {@code [x, y, z]}.
 */
public final class PathSmoother {

    /** Number of upcoming nodes blended by the default overload. */
    private static final int LOOKAHEAD = 3;

    /** Occluded-target pullback iterations before falling back to the raw node. */
    private static final int CLIP_STEPS = 4;

    /** Below this total weight the average is degenerate — fall back to the raw node. */
    private static final double MIN_WEIGHT = 1.0e-6;

    private PathSmoother() {
    }

    /** Target over the next {@link #LOOKAHEAD} nodes with no arc-length limit. */
    public static boolean target(double[] nodes, int nodeCount, int legIndex,
                                 double mobX, double mobY, double mobZ, LineOfSight lineOfSight, double[] out) {
        // Capping nodeCount at legIndex + LOOKAHEAD limits the average to nodes legIndex, legIndex
        // + 1 and legIndex + 2.
        return target(nodes, Math.min(nodeCount, legIndex + LOOKAHEAD), legIndex, Double.POSITIVE_INFINITY,
                mobX, mobY, mobZ, lineOfSight, out);
    }

    /**
     * Weighted local-average target for the current node.
     *
     * @param maxArcLength the average stops before the node at which the accumulated arc length from
     *                     {@code legIndex} would exceed this
     * @return {@code false} if {@code legIndex} is outside {@code [0, nodeCount)}, otherwise {@code true}
     */
    public static boolean target(double[] nodes, int nodeCount, int legIndex, double maxArcLength,
                                 double mobX, double mobY, double mobZ, LineOfSight lineOfSight, double[] out) {
        if (legIndex < 0 || legIndex >= nodeCount) {
            return false;
        }
        double rawX = nodes[legIndex * 3];
        double rawY = nodes[legIndex * 3 + 1];
        double rawZ = nodes[legIndex * 3 + 2];

        double sumX = 0.0;
        double sumY = 0.0;
        double sumZ = 0.0;
        double sumW = 0.0;
        double cumulativeArc = 0.0;
        // prev starts at the current node, so its segment is zero long and it always gets weight
        // 1.
        double prevX = rawX;
        double prevY = rawY;
        double prevZ = rawZ;
        for (int n = legIndex; n < nodeCount; n++) {
            double nx = nodes[n * 3];
            double ny = nodes[n * 3 + 1];
            double nz = nodes[n * 3 + 2];

            double segmentLength = segmentLength(prevX, prevY, prevZ, nx, ny, nz);
            // The n > legIndex test keeps the current node in the average even when maxArcLength
            // is zero or negative.
            if (n > legIndex && cumulativeArc + segmentLength > maxArcLength) {
                break;
            }
            cumulativeArc += segmentLength;
            // For example, nodes at arc lengths 0, 1 and 3 get weights 1, 0.5 and 0.25.
            double w = 1.0d / (1.0d + cumulativeArc);
            sumX += nx * w;
            sumY += ny * w;
            sumZ += nz * w;
            sumW += w;

            prevX = nx;
            prevY = ny;
            prevZ = nz;
        }

        if (sumW < MIN_WEIGHT) {
            out[0] = rawX;
            out[1] = rawY;
            out[2] = rawZ;
            return true;
        }

        double averageX = sumX / sumW;
        double averageY = sumY / sumW;
        double averageZ = sumZ / sumW;

        for (int i = 0; i < CLIP_STEPS; i++) {
            if (lineOfSight.clear(mobX, mobY, mobZ, averageX, averageY, averageZ)) {
                out[0] = averageX;
                out[1] = averageY;
                out[2] = averageZ;
                return true;
            }
            // Retreats of 1/4, 1/3, 1/2 and then 1 test points at 100%, 75%, 50% and 25% of the
            // original offset from the raw node. The raw node itself is returned without a sight
            // test.
            double retreat = 1.0d / (CLIP_STEPS - i);
            averageX = lerp(averageX, rawX, retreat);
            averageY = lerp(averageY, rawY, retreat);
            averageZ = lerp(averageZ, rawZ, retreat);
        }
        out[0] = rawX;
        out[1] = rawY;
        out[2] = rawZ;
        return true;
    }

    private static double segmentLength(double startX, double startY, double startZ,
                                        double endX, double endY, double endZ) {
        double dx = endX - startX;
        double dy = endY - startY;
        double dz = endZ - startZ;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static double lerp(double from, double to, double fraction) {
        return from + (to - from) * fraction;
    }

    /** Thin line-of-sight test; true = the segment is open. */
    @FunctionalInterface
    public interface LineOfSight {
        boolean clear(double fromX, double fromY, double fromZ, double toX, double toY, double toZ);
    }
}
