/*
 * Holds one spine response as public final fields that can only be created through the static
 * factories below. Each factory sets the kind and zeroes the tuning fields that kind does not use.
 * The rig builder collects these in declaration order.
 */
package org.mivira.skulllib.client.locomotion.rig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * An authored spine response: the bone, its {@link SpineRule.Kind} and its tuning.
 * Immutable; {@link PlantigradeRig} resolves it to a {@link SpineRule} at bind.
 */
@OnlyIn(Dist.CLIENT)
public final class SpineDeclaration {
    public final String bone;
    public final SpineRule.Kind kind;
    /**
     * Response share. The lag factory fixes it at 1; the stabilise, counterweight and turn
     * factories pass their fraction, and the inertia factories pass their factor.
     */
    public final float amount;
    public final float halfLife;
    public final float dampingRatio;
    /**
     * Only the turn and inertia factories set a ceiling; every other kind leaves it at zero.
     */
    public final float ceiling;
    /**
     * This field and the steering gain are non-zero only for inertia declarations.
     */
    public final float steerHalfLife;
    public final float steerGain;

    private SpineDeclaration(@NotNull final String bone, @NotNull final SpineRule.Kind kind,
                             final float amount, final float halfLife, final float dampingRatio,
                             final float ceiling, final float steerHalfLife,
                             final float steerGain) {
        this.bone = bone;
        this.kind = kind;
        this.amount = amount;
        this.halfLife = halfLife;
        this.dampingRatio = dampingRatio;
        this.ceiling = ceiling;
        this.steerHalfLife = steerHalfLife;
        this.steerGain = steerGain;
    }

    public static SpineDeclaration lag(@NotNull final String bone, final float halfLife,
                                       final float dampingRatio) {
        return new SpineDeclaration(bone, SpineRule.Kind.LAG, 1f, halfLife, dampingRatio, 0f, 0f, 0f);
    }

    public static SpineDeclaration stabilise(@NotNull final String bone, final float fraction) {
        // Stabilise has no spring tuning of its own, so its half-life is zero and its damping
        // ratio is one.
        return new SpineDeclaration(bone, SpineRule.Kind.STABILISE, fraction, 0f, 1f, 0f, 0f, 0f);
    }

    public static SpineDeclaration counterweight(@NotNull final String bone, final float fraction,
                                                 final float halfLife, final float dampingRatio) {
        // The builder passes staggered values per tail bone: with its defaults of 0.1 and 0.45,
        // the third bone gets a half-life of 0.3 and a damping ratio of 0.29.
        return new SpineDeclaration(bone, SpineRule.Kind.COUNTERWEIGHT, fraction, halfLife, dampingRatio, 0f, 0f, 0f);
    }

    public static SpineDeclaration turn(@NotNull final String bone, final float fraction,
                                        final float ceiling, final float halfLife,
                                        final float dampingRatio) {
        // When called from the builder's turnLink, the half-life comes from a response rate: 1 Hz
        // gives about 0.2 seconds, and the damping ratio is fixed at 0.55.
        return new SpineDeclaration(bone, SpineRule.Kind.TURN, fraction, halfLife, dampingRatio, ceiling, 0f, 0f);
    }

    public static SpineDeclaration inertia(@NotNull final String bone, final float factor,
                                           final float ceiling, final float halfLife,
                                           final float dampingRatio) {
        // Direct callers get a steering half-life of 0.18 and a gain of 1. The builder's
        // five-argument inertiaLink instead passes a steering half-life of zero through the
        // seven-argument form.
        return inertia(bone, factor, ceiling, halfLife, dampingRatio, 0.18f);
    }

    public static SpineDeclaration inertia(@NotNull final String bone, final float factor,
                                           final float ceiling, final float halfLife,
                                           final float dampingRatio, final float steerHalfLife) {
        return inertia(bone, factor, ceiling, halfLife, dampingRatio, steerHalfLife, 1f);
    }

    public static SpineDeclaration inertia(@NotNull final String bone, final float factor,
                                           final float ceiling, final float halfLife,
                                           final float dampingRatio, final float steerHalfLife,
                                           final float steerGain) {
        return new SpineDeclaration(bone, SpineRule.Kind.INERTIA, factor, halfLife, dampingRatio, ceiling,
                steerHalfLife, steerGain);
    }
}
