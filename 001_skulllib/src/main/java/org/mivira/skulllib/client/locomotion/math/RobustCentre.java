package org.mivira.skulllib.client.locomotion.math;

/**
 * A robust centre for a set of weighted samples: the weighted mean of the central
 * {@link #CONSENSUS_SHARE} of their total weight, taken in ascending order of value.
 *
 * <p>The lowest and highest quarters of the weight are discarded, so a few outlying samples
 * cannot pull the result. Because the samples are ranked by value before the band is cut, the
 * result moves continuously as weights and values change.</p>
 *
 * <p>Nothing here allocates; the caller supplies the scratch ordering array.</p>
 */
public final class RobustCentre {

    /** The share of the total weight that the central band covers. */
    public static final float CONSENSUS_SHARE = 0.5F;

    private RobustCentre() {
    }

    /**
     * The weighted mean of the central band, ranked by ascending value. {@code order} is
     * caller-owned scratch of at least {@code count} entries and is overwritten. Returns 0 when
     * the total weight is not positive.
     */
    public static float of(float[] values, float[] weights, int[] order, int count) {
        // Negative weights lower the total too. A total at or below zero has no band to average,
        // so 0 comes back before order is touched.
        float total = 0.0F;
        for (int i = 0; i < count; i++) {
            total += weights[i];
        }
        if (total <= 0.0F) {
            return 0.0F;
        }

        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        // Insertion sort of the indices by value.
        for (int i = 1; i < count; i++) {
            int key = order[i];
            int j = i - 1;
            while (j >= 0 && values[order[j]] > values[key]) {
                order[j + 1] = order[j];
                j--;
            }
            order[j + 1] = key;
        }

        // With CONSENSUS_SHARE 0.5 the band runs from a quarter to three quarters of the total. A
        // total of 8 keeps the weight lying between 2 and 6.
        float lo = total * CONSENSUS_SHARE / 2.0F;
        float hi = total * CONSENSUS_SHARE;
        float cumulative = 0.0F;
        float weighted = 0.0F;
        float chosen = 0.0F;
        // Stops once the band's full width has been collected, since every later sample lies
        // wholly above it.
        for (int i = 0; i < count && chosen < hi; i++) {
            int idx = order[i];
            float w = weights[idx];
            // A weight at or below zero takes no room along the cumulative axis.
            if (w <= 0.0F) {
                continue;
            }
            float start = cumulative;
            float end = cumulative + w;
            // A sample straddling an edge counts with only the part of its weight inside the band.
            float overlapLo = Math.max(start, lo);
            float overlapHi = Math.min(end, lo + hi);
            cumulative = end;
            if (overlapHi <= overlapLo) {
                continue;
            }
            weighted += (overlapHi - overlapLo) * values[idx];
            chosen += overlapHi - overlapLo;
        }
        return chosen > 0.0F ? weighted / chosen : 0.0F;
    }
}
