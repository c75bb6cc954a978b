// Stand-in for Minecraft's net.minecraft.util.RandomSource, written for SkullLIB from the mod's calls.
// A source of random numbers backed by java.util.Random: create() seeds it randomly, create(seed) by a seed.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** A uniform int in [0, bound). */
    int m_188503_(int bound);

    /** A uniform float in [0, 1). */
    float m_188501_();

    /** A uniform double in [0, 1). */
    double m_188500_();

    boolean m_188499_();

    long m_188505_();

    void m_188584_(long seed);

    /** A uniform int in [min, max], ends included. */
    default int m_216332_(int min, int max) {
        return min + m_188503_(max - min + 1);
    }

    /** A new randomly seeded source. */
    static RandomSource m_216327_() {
        return new JavaRandom(new Random());
    }

    /** A new source with the given seed. */
    static RandomSource m_216335_(long seed) {
        return new JavaRandom(new Random(seed));
    }

    /** The java.util.Random backed source. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        private JavaRandom(Random random) {
            this.random = random;
        }

        @Override
        public int m_188503_(int bound) {
            if (bound <= 0) {
                throw new IllegalArgumentException("Bound must be positive");
            }
            return random.nextInt(bound);
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public void m_188584_(long seed) {
            random.setSeed(seed);
        }
    }
}
