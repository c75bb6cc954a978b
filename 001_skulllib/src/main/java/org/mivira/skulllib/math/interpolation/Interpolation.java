package org.mivira.skulllib.math.interpolation;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

/**
 * The different interpolation types between two values.
 */
public enum Interpolation implements StringRepresentable {
    /**
     * Linear interpolation, which moves towards the target at an even rate.
     */
    LINEAR {
        @Override
        public float interpolate(float start, float end, float alpha) {
            // alpha is not clamped here, unlike Curve.apply: start 0, end 10 and alpha 1.5 give
            // 15.
            return start + (end - start) * alpha;
        }
    },

    /**
     * Smoothstep interpolation.
     */
    SMOOTH {
        @Override
        public float interpolate(float start, float end, float alpha) {
            // Same polynomial as Curve.SMOOTH; alpha 0.5 gives 0.125 * 4 = 0.5, the midpoint.
            float a = alpha * alpha * alpha * (alpha * (alpha * 6f - 15f) + 10f);
            return start + (end - start) * a;
        }
    },

    /**
     * Ease in interpolation.
     */
    EASE_IN {
        @Override
        public float interpolate(float start, float end, float alpha) {
            float a = alpha * alpha;
            return start + (end - start) * a;
        }
    },

    /**
     * Ease out interpolation.
     */
    EASE_OUT {
        @Override
        public float interpolate(float start, float end, float alpha) {
            // Mirror of EASE_IN: alpha 0.5 already gives 0.75, so most of the change happens
            // early.
            float a = 1f - (1f - alpha) * (1f - alpha);
            return start + (end - start) * a;
        }
    };

    /**
     * The codec for an {@link Interpolation interpolation type}.
     *
     * @see #values()
     * @see Codec
     */
    public static final Codec<Interpolation> CODEC = StringRepresentable.m_216439_(Interpolation::values);

    /**
     * Interpolate between two values {@code start} and {@code end}, based on the given {@code alpha}.
     *
     * @param start the first value, to start from
     * @param end the second value, to end in
     * @param alpha the interpolation factor in range [0, 1]
     * @return the interpolated value
     */
    public abstract float interpolate(float start, float end, float alpha);

    @Override
    @NotNull
    public String m_7912_() {
        // Lowercased constant name, e.g. EASE_OUT becomes "ease_out". Locale.ROOT keeps it
        // independent of the default locale.
        return name().toLowerCase(Locale.ROOT);
    }
}
