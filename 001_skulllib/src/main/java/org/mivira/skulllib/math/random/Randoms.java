package org.mivira.skulllib.math.random;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for advanced random generation operations.
 * <p>
 * Provides specialized random number generation methods with support for
 * percentage-based probability, permutation generation, sampling, and
 * statistical distributions. Uses Minecraft's {@code RandomSource} for
 * consistent behavior in game contexts.
 */
public final class Randoms {

    /**
     * Determines whether a random event occurs based on percentage probability.
     *
     * @param rand Random source
     * @param chance Percentage probability string (must end with '%')
     * @return {@code true} if event occurs, {@code false} otherwise
     * @throws IllegalArgumentException if chance format is invalid
     * @throws RangeException if percentage is out of [0-100] range
     */
    public static boolean roll(@NotNull RandomSource rand, @NotNull String chance) {
        // Spaces are allowed around the whole string and before the sign, so " 25 % " is read as
        // 25.
        chance = chance.trim();

        if (!chance.endsWith("%")) {
            throw new IllegalArgumentException("Chance must end with %: " + chance);
        }

        String number = chance.substring(0, chance.length() - 1).trim();

        int percent;
        try {
            // Only whole numbers pass: "12.5%" is rejected. parseInt accepts a leading sign, so
            // "+5%" is read as 5.
            percent = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid percentage number: " + number, e);
        }

        // Both bounds are inclusive. RangeException extends IllegalArgumentException, so one catch
        // covers every rejection in this method.
        if (percent < 0 || percent > 100) {
            throw new RangeException(percent, 0, 100);
        }

        return rand.m_188503_(100) < percent;
    }

    /**
     * Generates a random permutation of integers from 0 to n-1.
     * <p>
     * The Fisher-Yates shuffle algorithm is used.
     *
     * @param rand Random source
     * @param n Number of elements in permutation
     * @return Iterator over the permutation elements
     */
    @NotNull
    public static Iterator<Integer> permutation(@NotNull RandomSource rand, int n) {
        return new Iterator<>() {
            // An n of zero or less yields an empty iterator. Shuffling is lazy: each next()
            // performs one swap, so taking k of n values costs k draws.
            int i = 0;
            // Values not yet returned are kept in values[i..n-1]
            final int[] values = new int[Math.max(n, 0)];

            {
                for (int k = 0; k < values.length; k++) values[k] = k;
            }

            @Override
            public boolean hasNext() {
                return i < n;
            }

            @Override
            public Integer next() {
                if (!hasNext()) throw new NoSuchElementException();
                // Swapping the drawn slot into position i and then advancing i keeps the
                // unreturned values in values[i..n-1].
                int j = i + rand.m_188503_(n - i);
                int tmp = values[i];
                values[i] = values[j];
                values[j] = tmp;
                return values[i++];
            }
        };
    }

    /**
     * Generates an array of random fractional values within constraints.
     *
     * @param rand Random source
     * @param count Number of fractional values to generate
     * @param total Total sum of fractions
     * @param stepMin Minimum step size
     * @param stepMax Maximum step size
     * @return Array of generated fractional values
     */
    public static double[] fractionalSteps(@NotNull RandomSource rand, int count, double total, double stepMin, double stepMax) {
        double[] steps = new double[count];
        double remaining = total;

        for (int i = 0; i < count; i++) {
            // max leaves at least stepMin for each later step; min keeps later steps from needing
            // more than stepMax. On the last step both bounds reduce to remaining when it lies in
            // [stepMin, stepMax], so the steps add up to total. E.g. count 3, total 1, steps 0.2
            // to 0.5: the first step is bounded to [0.2, 0.5].
            double max = Math.min(stepMax, remaining - stepMin * (count - i - 1));
            double min = Math.max(stepMin, remaining - stepMax * (count - i - 1));
            steps[i] = min + rand.m_188500_() * (max - min);
            remaining -= steps[i];
        }

        return steps;
    }

    /**
     * Generates a random boolean sequence with exact proportion of true values.
     *
     * @param rand Random source
     * @param count Total number of boolean values
     * @param trueRatio Proportion of true values (0.0 to 1.0)
     * @return Randomly shuffled boolean array
     */
    public static boolean[] booleanSequence(@NotNull RandomSource rand, int count, float trueRatio) {
        boolean[] seq = new boolean[count];
        // The cast truncates: count 5 at ratio 0.5 gives exactly 2 true values, not 3.
        int trueCount = (int) (count * trueRatio);

        for (int i = 0; i < count; i++) seq[i] = i < trueCount;

        // Fisher-Yates from the end. A count of 0 or 1 skips the loop; a negative count already
        // fails at the array allocation.
        for (int i = count - 1; i > 0; i--) {
            int j = rand.m_188503_(i + 1);
            boolean tmp = seq[i];
            seq[i] = seq[j];
            seq[j] = tmp;
        }

        return seq;
    }

    /**
     * Generates the integers from 0 to n-1 in a random order.
     * <p>
     * Swap targets are drawn from [i, max) and wrapped into the array.
     *
     * @param rand Random source
     * @param n Number of sample elements
     * @param max Upper bound for the drawn swap indices (exclusive)
     * @return Array of shuffled integers
     * @throws IllegalArgumentException if n > max
     */
    public static int[] sample(@NotNull RandomSource rand, int n, int max) {
        // n equal to max is allowed.
        if (n > max) throw new IllegalArgumentException("n > max");

        int[] result = new int[n];

        for (int i = 0; i < n; i++) result[i] = i;

        for (int i = 0; i < n; i++) {
            int j = i + rand.m_188503_(max - i);
            int tmp = result[i];
            // j % n keeps any j of n or more inside the array, e.g. n 4 and j 7 swap with slot 3.
            // Only swaps happen, so the result always holds each of 0..n-1 exactly once.
            result[i] = result[j % n];
            result[j % n] = tmp;
        }

        return result;
    }

    /**
     * Private constructor to prevent instantiation.
     * <p>
     * Throws {@code UnsupportedOperationException} to enforce utility class nature.
     */
    private Randoms() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
