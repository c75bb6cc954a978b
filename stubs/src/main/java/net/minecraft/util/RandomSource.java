// Stand-in for Minecraft's net.minecraft.util.RandomSource, written for SkullLIB from the mod's calls.
// A source of random numbers; create() gives one backed by java.util.Random.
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

    /** A new randomly seeded source. */
    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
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
        };
    }
}
