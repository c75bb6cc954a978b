package org.mivira.skulllib.client.locomotion.math;

/**
 * How far the ground under each foot is trusted when lifting the pelvis, so that a foot whose
 * ground is higher only because the body is tilted does not drive the pelvis.
 */
public final class SupportWeight {

    /** At or below this weight a foot is not planted and claims no ground at all. */
    public static final float MIN_PLANT = 0.05F;

    /** The share of the tilt's reach that counts toward the envelope. */
    public static final float TILT_REALISATION = 0.85F;

    /** Past {@code FADE_END} × allowance a foot is out of reach and ignored. */
    public static final float FADE_END = 1.5F;

    private SupportWeight() {
    }

    /**
     * The foot whose raw lift is closest to zero, among feet that are planted, or -1 if none is.
     */
    public static int reference(float[] rawLifts, float[] plantWeights, int count) {
        int index = -1;
        float best = 0.0F;
        for (int i = 0; i < count; i++) {
            if (plantWeights[i] <= MIN_PLANT) {
                continue;
            }
            float lift = Math.abs(rawLifts[i]);
            // The first planted foot is taken unconditionally, and ties keep the lower index.
            if (index < 0 || lift < best) {
                index = i;
                best = lift;
            }
        }
        return index;
    }

    /**
     * The slack the tilt is allowed: its reach from the hip offsets at the maximum pitch and roll,
     * scaled by {@link #TILT_REALISATION}, plus the stretch slack.
     */
    public static float envelope(float restDx, float restDz, float sinMaxPitch, float sinMaxRoll,
            float stretchSlack) {
        // Pitch lifts a foot in proportion to its z offset, and roll in proportion to its x
        // offset.
        return TILT_REALISATION * (Math.abs(sinMaxPitch * restDz) + Math.abs(sinMaxRoll * restDx))
                + stretchSlack;
    }

    /**
     * How fully the ground under a foot is trusted: the smaller of the two fade factors, so the
     * tighter bound wins.
     */
    public static float support(float tiltExcess, float envelope, float ceiling, float maxRise) {
        return Math.min(factor(tiltExcess, envelope), factor(ceiling, maxRise));
    }

    /** Full up to {@code allowance}, linear to zero at {@code FADE_END} times it. */
    public static float factor(float excess, float allowance) {
        if (excess <= allowance) {
            return 1.0F;
        }
        // With FADE_END 1.5, an allowance of 0.2 gives a fold of 0.1. An excess of 0.25 then
        // yields 0.5, and 0.3 or more yields 0.
        float fold = allowance * (FADE_END - 1.0F);
        // A zero or negative allowance has no fade range, so any excess beyond it drops the foot
        // at once.
        if (fold <= 0.0F) {
            return 0.0F;
        }
        return Math.max(0.0F, 1.0F - (excess - allowance) / fold);
    }
}
