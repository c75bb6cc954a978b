package org.mivira.skulllib.client.sound.effect;

/**
 * One biquad filter section in direct form II: the normalized coefficients and the two state
 * values kept between chunks. ALSoundProcessor runs the filter as w0 = x - a1*w1 - a2*w2 and
 * y = b0*w0 + b1*w1 + b2*w2. With the coefficients it starts with, the output equals the input.
 */
public final class DSPCore {

    private final double b0 = 1.0;
    private final double b1 = 0.0;
    private final double b2 = 0.0;
    private final double a1 = 0.0;
    private final double a2 = 0.0;

    private double w1 = 0.0;
    private double w2 = 0.0;

    public double getB0() {
        return b0;
    }

    public double getB1() {
        return b1;
    }

    public double getB2() {
        return b2;
    }

    public double getA1() {
        return a1;
    }

    public double getA2() {
        return a2;
    }

    public double getW1() {
        return w1;
    }

    public double getW2() {
        return w2;
    }

    public void setW1(double w1) {
        this.w1 = w1;
    }

    public void setW2(double w2) {
        this.w2 = w2;
    }
}
