/*
 * Extracts ARGB channels from a packed int as floats from 0 to 1.
 */
package org.mivira.skulllib.math;

public final class ColorMath {

  /**
   * Shift and mask isolate one byte: 0xFF804020 gives red 128/255 ≈ 0.502.
   */
  public static float getRed(final int argb) { return ((argb >> 16) & 0xFF) / 255f; }

  public static float getGreen(final int argb) { return ((argb >> 8) & 0xFF) / 255f; }

  public static float getBlue(final int argb) {
    return (argb & 0xFF) / 255f;
  }

  public static float getAlpha(final int argb) { return ((argb >> 24) & 0xFF) / 255f; }

  private ColorMath() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
