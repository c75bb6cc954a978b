package org.mivira.skulllib.math.interpolation;

import com.mojang.serialization.Codec;

import java.util.Locale;
import java.util.function.Function;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

/**
 * A collection of interpolation functions.
 */
public enum Curve implements StringRepresentable {
    /**
     * Linear interpolation, the default and fastest form.
     */
    LINEAR(a ->
            a
    ),
    /**
     * Sigmoid interpolation, using the smoothstep equation.
     */
    SMOOTH(a ->
            a * a * a * (a * (a * 6f - 15f) + 10f)
    ),
    /**
     * Quadratic ease in interpolation.
     */
    EASE_IN(a ->
            a * a
    ),
    /**
     * Quadratic ease out interpolation.
     */
    EASE_OUT(a ->
            1f - (1f - a) * (1f - a)
    ),
    /**
     * Quadratic ease in and out interpolation.
     */
    EASE_IN_OUT(a ->
            a < 0.5f ? 2f * a * a : 1f - (float) Math.pow(-2f * a + 2f, 2) / 2f
    ),
    /**
     * Sine ease in and out interpolation.
     */
    SINE(a ->
            (float) (1f - Math.cos(a * Math.PI)) / 2f
    ),
    /**
     * Exponential ease in interpolation.
     */
    EXPONENTIAL(a ->
            a == 0f ? 0f : (float) Math.pow(2f, 10f * (a - 1f))
    ),
    /**
     * Back (overshoot) interpolation.
     */
    BACK(a -> {
        // c3 is c1 + 1, so at a = 1 the result is c3 - c1 = 1 exactly, while small a dips below 0.
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        return c3 * a * a * a - c1 * a * a;
    }),
    /**
     * Bounce interpolation.
     */
    BOUNCE(Curve::bounce),
    /**
     * Elastic (overshoot/spring) interpolation.
     */
    ELASTIC(a -> {
        // Pins both ends exactly; at a = 1 the formula alone gives about 1 + 0.5 / 1024, not 1.
        if (a == 0f || a == 1f) return a;
        float c4 = (2f * (float) Math.PI) / 3f;
        return (float) (Math.pow(2.0, -10f * a) * Math.sin((a * 10f - 0.75) * c4) + 1f);
    });

    /**
     * The codec for an {@link Curve interpolation function}.
     *
     * @see #values()
     * @see Codec
     */
    public static final Codec<Curve> CODEC = StringRepresentable.m_216439_(Curve::values);

    private final Function<Float, Float> func;

    /**
     * Interpolates an alpha value on this function.
     *
     * @param alpha the value to interpolate
     * @return the interpolated value
     */
    public float apply(float alpha) {
        // Every curve only ever sees [0, 1], so apply(1.5) equals apply(1) and apply(-2) equals
        // apply(0). A NaN alpha stays NaN, since Math.max and Math.min pass it through.
        return func.apply(clamp(alpha));
    }

    /**
     * Clamps the given value to [0, 1].
     */
    private static float clamp(float a) {
        return Math.max(0f, Math.min(1f, a));
    }

    /**
     * Bounce easing built from a series of parabolic segments.
     */
    private static float bounce(float a) {
        // All four segments share the factor 7.5625 (2.75 squared). At a = 1 the last branch gives
        // 7.5625 * (0.125 / 2.75)² + 0.984375 = 1.
        if (a < 1 / 2.75f) return 7.5625f * a * a;
        // The compound assignment runs before the second factor reads a, so both factors use the
        // shifted value.
        if (a < 2f / 2.75f) return 7.5625f * (a -= 1.5f / 2.75f) * a + 0.75f;
        if (a < 2.5 / 2.75) return 7.5625f * (a -= 2.25f / 2.75f) * a + 0.9375f;
        return 7.5625f * (a -= 2.625f / 2.75f) * a + 0.984375f;
    }

    @Override
    @NotNull
    public String m_7912_() {
        // Lowercased constant name, e.g. EASE_IN becomes "ease_in". Locale.ROOT keeps the result
        // the same under any default locale.
        return name().toLowerCase(Locale.ROOT);
    }

    Curve(Function<Float, Float> func) {
        this.func = func;
    }
}
