package org.mivira.skulllib.client.locomotion.math;

/**
 * Lifts or lowers the sole of a hip/knee leg by rotating both joints about X only, so the leg
 * stays in its own Y/Z plane.
 *
 * <p>Positions are model units in the usual part frames: the knee pivot in the hip's frame, the
 * sole in the knee's frame, and the hip's rotation turning both into the frame the hip hangs in,
 * where the lift is measured along Y. Model Y points down, so a positive lift moves the sole up
 * (towards smaller Y). A rotation θ about X turns (y, z) into
 * (y·cos θ − z·sin θ, y·sin θ + z·cos θ), the same as a {@code ModelPart}'s xRot.</p>
 *
 * <p>With no lift the solve hands back the rotations it was given, as long as the knee still
 * folds the way {@link #foldDirection} read at bind.</p>
 */
public final class PlanarLegSolver {

    /** Bones shorter than this cannot be solved; the leg is left as it is. */
    private static final float MIN_BONE = 1.0E-4F;

    private static final float TAU = (float) (Math.PI * 2.0);

    private PlanarLegSolver() {
    }

    /** What one solve produced; reused by the caller across frames. */
    public static final class Result {
        /** The hip's new xRot, radians. */
        public float rootRotation;
        /** The knee's new xRot, radians. */
        public float jointRotation;
        /** The lift asked for, in model units. */
        public float requestedLift;
        /** The lift the leg could deliver, in model units. */
        public float achievedLift;
        /** Hip-to-knee plus knee-to-sole length. */
        public float fullReach;
        /** Distance from the hip to the asked-for sole position. */
        public float targetDistance;

        public Result() {
        }
    }

    /**
     * Which way the knee folds: +1 when the knee-to-sole bone turns towards +Z-from-+Y of the
     * hip-to-knee bone (a counter-clockwise bend in the Y/Z plane), -1 otherwise. A straight
     * leg reads as +1.
     */
    public static float foldDirection(float kneeY, float kneeZ, float soleY, float soleZ, float kneeXRot) {
        float cos = (float) Math.cos(kneeXRot);
        float sin = (float) Math.sin(kneeXRot);
        float shinY = soleY * cos - soleZ * sin;
        float shinZ = soleY * sin + soleZ * cos;
        // The sign of the 2D cross product of thigh and shin.
        return kneeY * shinZ - kneeZ * shinY >= 0.0F ? 1.0F : -1.0F;
    }

    /**
     * How many units the sole can still be lowered, straight down in the hip's parent frame,
     * before the leg is fully stretched. Never negative.
     */
    public static float availableExtension(float kneeY, float kneeZ, float soleY, float soleZ,
                                           float hipXRot, float kneeXRot) {
        float reach = length(kneeY, kneeZ) + length(soleY, soleZ);
        float[] sole = solePosition(kneeY, kneeZ, soleY, soleZ, hipXRot, kneeXRot);
        float across = reach * reach - sole[1] * sole[1];
        // Further forward or back than the reach: the sole cannot come straight down at all.
        if (across <= 0.0F) return 0.0F;
        // The lowest point straight below the sole that the stretched leg still touches. For
        // example, a reach of 10 with the sole at y = 6, z = 0 leaves 4 units.
        return Math.max((float) Math.sqrt(across) - sole[0], 0.0F);
    }

    /**
     * Solves the hip and knee rotations that move the sole up by {@code liftUnits} (down when
     * negative). A target out of reach gets the closest the leg can do, pointing at it.
     *
     * @param foldDirection the knee's fold sign from {@link #foldDirection}
     * @param out           receives the rotations and the figures of the solve
     */
    public static void solve(float kneeY, float kneeZ, float soleY, float soleZ,
                             float hipXRot, float kneeXRot, float foldDirection, float liftUnits,
                             Result out) {
        float upper = length(kneeY, kneeZ);
        float lower = length(soleY, soleZ);
        float[] sole = solePosition(kneeY, kneeZ, soleY, soleZ, hipXRot, kneeXRot);
        float targetY = sole[0] - liftUnits;
        float targetZ = sole[1];

        out.requestedLift = liftUnits;
        out.fullReach = upper + lower;
        out.targetDistance = length(targetY, targetZ);

        if (upper < MIN_BONE || lower < MIN_BONE || out.targetDistance < MIN_BONE) {
            out.rootRotation = hipXRot;
            out.jointRotation = kneeXRot;
            out.achievedLift = 0.0F;
            return;
        }

        TwoBoneIK.Result angles = TwoBoneIK.solve(upper, lower, out.targetDistance);
        float fold = foldDirection >= 0.0F ? 1.0F : -1.0F;
        float targetAngle = angle(targetY, targetZ);
        // The thigh sits rootAngle off the line to the target, on the side away from the bend.
        float thighAngle = targetAngle - fold * angles.rootAngle;
        float shinAngle = thighAngle + fold * angles.bendAngle;

        // Back from directions to joint rotations: the thigh leaves the hip at the knee offset's
        // own angle, and the shin leaves the knee at the sole offset's own angle.
        float hip = thighAngle - angle(kneeY, kneeZ);
        float knee = shinAngle - hip - angle(soleY, soleZ);
        // Kept on the same turn as the animated rotations, so the gate blend between the two
        // never sweeps through a full circle.
        out.rootRotation = hipXRot + wrap(hip - hipXRot);
        out.jointRotation = kneeXRot + wrap(knee - kneeXRot);

        float[] reached = solePosition(kneeY, kneeZ, soleY, soleZ, out.rootRotation, out.jointRotation);
        out.achievedLift = sole[0] - reached[0];
    }

    /** The sole in the hip's parent frame, as {y, z}. */
    private static float[] solePosition(float kneeY, float kneeZ, float soleY, float soleZ,
                                        float hipXRot, float kneeXRot) {
        float kneeCos = (float) Math.cos(kneeXRot);
        float kneeSin = (float) Math.sin(kneeXRot);
        // The sole in the hip's frame: the knee offset plus the knee-rotated sole offset.
        float y = kneeY + soleY * kneeCos - soleZ * kneeSin;
        float z = kneeZ + soleY * kneeSin + soleZ * kneeCos;
        float hipCos = (float) Math.cos(hipXRot);
        float hipSin = (float) Math.sin(hipXRot);
        return new float[] {y * hipCos - z * hipSin, y * hipSin + z * hipCos};
    }

    /** Direction of (y, z) in the Y/Z plane, measured from +Y towards +Z. */
    private static float angle(float y, float z) {
        return (float) Math.atan2(z, y);
    }

    private static float length(float y, float z) {
        return (float) Math.sqrt(y * y + z * z);
    }

    /** Wraps an angle into [-π, π]. */
    private static float wrap(float radians) {
        return radians - TAU * Math.round(radians / TAU);
    }
}
