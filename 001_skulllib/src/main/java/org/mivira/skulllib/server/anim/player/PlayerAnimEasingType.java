package org.mivira.skulllib.server.anim.player;

import org.jetbrains.annotations.Contract;

/**
 * Common easing curves for smooth interpolation between 0.0 and 1.0.
 *
 * <p>
 * Usage:
 * <pre>{@code
 * float t = progress; // 0.0 to 1.0
 * float eased = easing.apply(t);
 * float value = start + (end - start) * eased;
 * }</pre>
 *
 * <p>All functions are pure, stateless, and safe for multithreaded use.
 */
public enum PlayerAnimEasingType {
    LINEAR(t -> t),
    EASE_IN(t -> t * t),
    EASE_OUT(t -> t * (2 - t)),
    /**
     * Both halves meet at t = 0.5: 2 * 0.25 = 0.5 and -1 + (4 - 1) * 0.5 = 0.5.
     */
    EASE_IN_OUT(t -> t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t),
    /**
     * 7.5625 is 2.75 squared, so the first arc reaches exactly 1 at t = 1 / 2.75. Each later arc
     * starts lower and peaks nearer 1.
     */
    BOUNCE(t -> {
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        } else {
            t -= 2.625f / 2.75f;
            return 7.5625f * t * t + 0.984375f;
        }
    }),
    ELASTIC(t -> {
        // Without these guards, t = 0 would give about -0.001 instead of 0.
        if (t == 0) return 0;
        if (t == 1) return 1;
        return (float) (-Math.pow(2, 10 * (t - 1)) * Math.sin((t - 1.1) * 5 * Math.PI));
    });

    /**
     * Applies the easing curve to a normalized progress value.
     *
     * @param t Progress in range [0, 1]
     * @return Eased progress (may leave [0,1] for elastic)
     */
    @Contract(pure = true)
    public float apply(float t) {
        // t is not clamped, so values outside [0, 1] go straight into the curve.
        return function.apply(t);
    }

    private final EasingFunction function;

    PlayerAnimEasingType(EasingFunction function) {
        this.function = function;
    }

    public EasingFunction getFunction() {
        return function;
    }

    @FunctionalInterface
    public interface EasingFunction {
        /**
         * Maps normalized time [0,1] to eased value.
         *
         * @param t time in [0,1]
         * @return eased value
         */
        float apply(float t);
    }
}
