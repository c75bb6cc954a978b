package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * Split water drag: damp the velocity component along the heading by {@code forward} and the
 * perpendicular remainder by {@code lateral}.
 */
public final class SwimDrag {

    private SwimDrag() {
    }

    /**
     * Drag a velocity against a unit heading.
     *
     * @param vx  velocity X before damping
     * @param vy  velocity Y before damping
     * @param vz  velocity Z before damping
     * @param fx  heading X (unit vector)
     * @param fy  heading Y (unit vector)
     * @param fz  heading Z (unit vector)
     * @param out receives {@code [vx, vy, vz]} post-drag
     */
    public static void apply(double vx, double vy, double vz, double fx, double fy, double fz,
                             SwimProfile.Drag drag, double[] out) {
        // along is the velocity's projection on the heading, and the split is exact only for a
        // unit heading. For example, velocity (1,1,0), heading (1,0,0), forward 0.9 and lateral
        // 0.5 give (0.9, 0.5, 0).
        double along = vx * fx + vy * fy + vz * fz;
        double alongX = fx * along;
        double alongY = fy * along;
        double alongZ = fz * along;
        out[0] = alongX * drag.forward() + (vx - alongX) * drag.lateral();
        out[1] = alongY * drag.forward() + (vy - alongY) * drag.lateral();
        out[2] = alongZ * drag.forward() + (vz - alongZ) * drag.lateral();
    }
}
