package org.mivira.skulllib.client.locomotion.rig;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * One configured spine rule with its named bone already resolved against the live model, and the mutable bookkeeping
 * it owns (the ancestry for inertia, the gathered above-set for stabilise). The spring state each one drives lives in
 * {@code LocomotionState}.
 */
@OnlyIn(Dist.CLIENT)
public final class SpineRule {

    /**
     * The live model part; the rules write its rotation directly every frame.
     */
    public final ModelPart bone;
    public final String name;

    /** What a rule does. */
    public enum Kind { LAG, STABILISE, COUNTERWEIGHT, TURN, INERTIA }
    public final Kind kind;

    /**
     * The ceiling is in degrees and bounds turn and inertia output. halfLife and dampingRatio
     * configure every spring this rule drives.
     */
    public final float amount, halfLife, dampingRatio, ceiling;

    /**
     * The steering heading's half-life (seconds) and the weight of steering changes. Only the inertia kind reads them.
     */
    public final float steerHalfLife, steerGain;

    /**
     * Position in the spec list; it orders turn rules after sorting.
     */
    public int declaredAt;

    /** The parts from the model root down to the bone, excluding the bone itself, for the inertia rule's yaw sum. */
    public ModelPart[] ancestry = new ModelPart[0];

    /** Indices (into the rule list) of rules on ancestor bones of this one, for the stabiliser's offset sum. */
    public int[] above = new int[0];
    /**
     * Levels below the spine root, always at least 1 after resolve; it orders non-turn rules.
     */
    public int depth;

    /**
     * depth, declaredAt, ancestry and above are filled in by SpineResponse.resolve.
     */
    public SpineRule(@NotNull ModelPart bone, @NotNull String name, @NotNull Kind kind, float amount, float halfLife, float dampingRatio, float ceiling, float steerHalfLife, float steerGain) {
        this.bone = bone;
        this.name = name;
        this.kind = kind;
        this.amount = amount;
        this.halfLife = halfLife;
        this.dampingRatio = dampingRatio;
        this.ceiling = ceiling;
        this.steerHalfLife = steerHalfLife;
        this.steerGain = steerGain;
    }
}
