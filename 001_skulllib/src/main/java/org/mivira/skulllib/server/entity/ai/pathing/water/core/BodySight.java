package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Body-width line of sight.
 *
 * <p>A thin ray can pass where the mob's body would not. This tests the centre segment
 * {@code cur→target} plus two parallel rays offset sideways by most of {@code halfWidth}, so the
 * body's width stays inside the tested volume. Pure function.
 */
public final class BodySight {

    /** Fraction of the half-width at which the side rays are placed, keeping them just inside the hull. */
    private static final double EDGE_INSET = 0.9;

    /** Below this the horizontal travel direction is undefined. */
    private static final double MIN_HORIZONTAL = 1.0e-6;

    private BodySight() {
    }

    /**
     * The centre segment plus two parallel rays offset horizontally perpendicular to the travel
     * direction. With {@code halfWidth <= 0} only the centre segment is tested.
     */
    public static boolean clear(PathSmoother.LineOfSight thin, double halfWidth,
            double curX, double curY, double curZ, double tgtX, double tgtY, double tgtZ) {
        // The centre ray runs first, so a blocked centre returns without the two side tests.
        if (!thin.clear(curX, curY, curZ, tgtX, tgtY, tgtZ)) {
            return false;
        }
        if (halfWidth <= 0.0) {
            return true;
        }

        double inset = halfWidth * EDGE_INSET;
        double dx = tgtX - curX;
        double dz = tgtZ - curZ;
        double travel = Math.sqrt(dx * dx + dz * dz);

        double px;
        double pz;
        if (travel < MIN_HORIZONTAL) {
            px = inset;     // vertical travel: offset the side rays along X
            pz = 0.0;
        } else {
            // (px, pz) is the horizontal travel direction turned a quarter turn and scaled to the
            // inset. For example, travel along +X with halfWidth 1 gives an offset of (0, 0.9).
            px = -dz / travel * inset;
            pz = dx / travel * inset;
        }

        // Y is never offset, so the side rays widen the test only horizontally, and both must be
        // open.
        return thin.clear(curX + px, curY, curZ + pz, tgtX + px, tgtY, tgtZ + pz)
                && thin.clear(curX - px, curY, curZ - pz, tgtX - px, tgtY, tgtZ - pz);
    }
}
