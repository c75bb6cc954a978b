package org.mivira.skulllib.client.locomotion.math;

/**
 * A weighted least-squares plane {@code h = a·x + b·z + height} through a set of samples.
 *
 * <p>Samples that lie on one line only say how the plane tilts along that line: the plane is
 * then flat across it. Two samples are enough for that, and no weight at all gives the flat plane
 * at height 0. Nothing here allocates except the returned plane.</p>
 */
public final class PlaneFit {

    /**
     * Spread, relative to the squared total spread, below which the samples count as lying on
     * one line.
     */
    private static final float COLLINEAR = 1.0E-6F;

    private PlaneFit() {
    }

    /** A fitted plane. */
    public static final class Plane {
        /** Height change per unit of x. */
        public final float a;
        /** Height change per unit of z. */
        public final float b;
        /** Height at x = 0, z = 0. */
        public final float height;

        Plane(float a, float b, float height) {
            this.a = a;
            this.b = b;
            this.height = height;
        }
    }

    /**
     * Fits the first {@code count} samples. Weights at or below zero leave a sample out.
     */
    public static Plane fit(float[] x, float[] z, float[] h, float[] w, int count) {
        float total = 0.0F;
        float meanX = 0.0F;
        float meanZ = 0.0F;
        float meanH = 0.0F;
        for (int i = 0; i < count; i++) {
            if (w[i] <= 0.0F) continue;
            total += w[i];
            meanX += w[i] * x[i];
            meanZ += w[i] * z[i];
            meanH += w[i] * h[i];
        }
        if (total <= 0.0F) {
            return new Plane(0.0F, 0.0F, 0.0F);
        }
        meanX /= total;
        meanZ /= total;
        meanH /= total;

        // Weighted spreads around the mean; the normal equations are
        // [sxx sxz; sxz szz]·[a; b] = [sxh; szh].
        float sxx = 0.0F, sxz = 0.0F, szz = 0.0F, sxh = 0.0F, szh = 0.0F;
        for (int i = 0; i < count; i++) {
            if (w[i] <= 0.0F) continue;
            float dx = x[i] - meanX;
            float dz = z[i] - meanZ;
            float dh = h[i] - meanH;
            sxx += w[i] * dx * dx;
            sxz += w[i] * dx * dz;
            szz += w[i] * dz * dz;
            sxh += w[i] * dx * dh;
            szh += w[i] * dz * dh;
        }

        float spread = sxx + szz;
        float a;
        float b;
        if (spread <= 1.0E-12F) {
            // Every sample sits on one spot: only the height is known.
            a = 0.0F;
            b = 0.0F;
        } else {
            float det = sxx * szz - sxz * sxz;
            if (det > COLLINEAR * spread * spread) {
                a = (sxh * szz - szh * sxz) / det;
                b = (szh * sxx - sxh * sxz) / det;
            } else {
                // The samples lie on one line with direction (ux, uz). The slope along it is
                // fitted, and the plane is level across it. For example, two feet at x = -3 and
                // x = 3 with heights 1 and 2 give a = 1/6 and b = 0.
                float ux = sxx >= szz ? sxx : sxz;
                float uz = sxx >= szz ? sxz : szz;
                float length = (float) Math.sqrt(ux * ux + uz * uz);
                ux /= length;
                uz /= length;
                float along = (ux * sxh + uz * szh) / spread;
                a = ux * along;
                b = uz * along;
            }
        }
        return new Plane(a, b, meanH - a * meanX - b * meanZ);
    }
}
