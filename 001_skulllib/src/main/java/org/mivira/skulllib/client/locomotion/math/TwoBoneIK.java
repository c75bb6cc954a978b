package org.mivira.skulllib.client.locomotion.math;

/**
 * Joint angles for a two-bone chain from the distance between its root and its end, by the law
 * of cosines.
 */
public final class TwoBoneIK {

    private static final float MIN_DISTANCE = 1.0E-4F;

    private TwoBoneIK() {
    }

    /** The angles to articulate each bone by, in radians. */
    public static final class Result {
        public final float rootAngle;
        public final float bendAngle;

        Result(float rootAngle, float bendAngle) {
            this.rootAngle = rootAngle;
            this.bendAngle = bendAngle;
        }
    }

    /**
     * Solve for an upper/lower pair reaching a target {@code distance} away, clamped to the
     * reachable range.
     *
     * <p>The bend is π minus the interior angle at the joint: 0 at full reach (a straight chain),
     * rising as the target comes closer. The root angle is the angle between the upper bone and
     * the line to the target.</p>
     */
    public static Result solve(float upper, float lower, float distance) {
        // The floor keeps d above zero, so cosRoot never divides by zero, even with equal bones.
        float min = Math.max(Math.abs(upper - lower), MIN_DISTANCE);
        float max = upper + lower;
        // This also catches a zero-length bone, whose reach range collapses, before anything
        // divides by upper × lower.
        if (max <= min) {
            return new Result(0.0F, 0.0F);
        }
        float d = clamp(distance, min, max);

        float cosRoot = (upper * upper + d * d - lower * lower) / (2.0F * upper * d);
        float cosKnee = (upper * upper + lower * lower - d * d) / (2.0F * upper * lower);

        // Rounding can push a cosine just past ±1, where acos would give NaN.
        float rootAngle = (float) Math.acos(clamp(cosRoot, -1.0F, 1.0F));
        float kneeInterior = (float) Math.acos(clamp(cosKnee, -1.0F, 1.0F));
        // With both bones 1 and distance 1 the interior angle is 60°, so the bend is 120° and the
        // root angle 60°.
        return new Result(rootAngle, (float) Math.PI - kneeInterior);
    }

    private static float clamp(float value, float low, float high) {
        return value < low ? low : Math.min(value, high);
    }
}
