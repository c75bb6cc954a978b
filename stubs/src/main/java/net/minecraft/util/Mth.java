// Stand-in for Minecraft's net.minecraft.util.Mth, written for SkullLIB from the mod's calls.
// Float/double math helpers: trig on floats, clamp, lerp, squares, length and a random range.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** sin of an angle in radians. */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    /** cos of an angle in radians. */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** value limited to [min, max]; below min gives min, above max gives max. */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** The angle of (x, y) from the x axis, in radians: atan2(y, x). */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** An angle in degrees wrapped into [-180, 180). */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /** Linear interpolation from start (delta 0) to end (delta 1). */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** Linear interpolation from start (delta 0) to end (delta 1). */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float m_14207_(float value) {
        return value * value;
    }

    public static double m_144952_(double value) {
        return value * value;
    }

    /** Length of the vector (x, y, z). */
    public static double m_211592_(double x, double y, double z) {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** A uniform float in [min, max). */
    public static float m_216283_(RandomSource random, float min, float max) {
        return random.m_188501_() * (max - min) + min;
    }
}
