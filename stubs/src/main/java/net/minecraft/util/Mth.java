// Stand-in for Minecraft's net.minecraft.util.Mth, written for SkullLIB from the mod's calls.
// Float/double math helpers: trig on floats, clamps, floors, lerps, angle steps, squares, search and random
// helpers.
package net.minecraft.util;

import java.util.UUID;
import java.util.function.IntPredicate;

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

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    public static float m_14116_(float value) {
        return (float) Math.sqrt(value);
    }

    public static float m_14154_(float value) {
        return Math.abs(value);
    }

    /** The signed difference from a to b in degrees, wrapped into [-180, 180). */
    public static float m_14118_(float a, float b) {
        return m_14177_(b - a);
    }

    /** value turned toward against until it is within maxDiff degrees of it. */
    public static float m_14094_(float value, float against, float maxDiff) {
        float diff = m_14118_(value, against);
        float clamped = m_14036_(diff, -maxDiff, maxDiff);
        return against - clamped;
    }

    /** current moved toward target by at most step. */
    public static float m_14121_(float current, float target, float step) {
        step = Math.abs(step);
        return current < target ? m_14036_(current + step, current, target) : m_14036_(current - step, target, current);
    }

    /** An angle moved toward another by at most step degrees, the short way round. */
    public static float m_14148_(float current, float target, float step) {
        float diff = m_14118_(current, target);
        return m_14121_(current, current + diff, step);
    }

    /** Interpolation between two angles in degrees, the short way round. */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * m_14177_(end - start);
    }

    /** Interpolation from start to end with delta limited to [0, 1]. */
    public static float m_144920_(float start, float end, float delta) {
        if (delta < 0.0F) {
            return start;
        }
        return delta > 1.0F ? end : m_14179_(delta, start, end);
    }

    /** The first index in [from, to) for which the (false then true) test holds, or to if none. */
    public static int m_14049_(int from, int to, IntPredicate test) {
        int length = to - from;
        while (length > 0) {
            int half = length / 2;
            int middle = from + half;
            if (test.test(middle)) {
                length = half;
            } else {
                from = middle + 1;
                length -= half + 1;
            }
        }
        return from;
    }

    /** A random version-4 UUID from the source. */
    public static UUID m_216261_(RandomSource random) {
        long most = random.m_188505_() & -61441L | 16384L;
        long least = random.m_188505_() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(most, least);
    }

    /** A uniform float in [min, max). */
    public static float m_216267_(RandomSource random, float min, float max) {
        return random.m_188501_() * (max - min) + min;
    }

    /** A uniform float in [min, max). */
    public static float m_216283_(RandomSource random, float min, float max) {
        return random.m_188501_() * (max - min) + min;
    }

    /** Pi, as a float. */
    public static final float f_14286_ = (float) Math.PI;

    /** The smallest int not below value. */
    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }

    /** An angle in degrees brought into -180 to 180. */
    public static double m_14175_(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        }
        if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }
}
