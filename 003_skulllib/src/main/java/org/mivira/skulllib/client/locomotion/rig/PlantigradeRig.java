package org.mivira.skulllib.client.locomotion.rig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.locomotion.LegChain;
import org.mivira.skulllib.client.locomotion.LocomotionState;
import org.mivira.skulllib.client.locomotion.StanceDetector;
import org.mivira.skulllib.client.locomotion.TerrainRig;
import org.mivira.skulllib.client.locomotion.math.PlaneFit;
import org.mivira.skulllib.client.locomotion.math.RobustCentre;
import org.mivira.skulllib.client.locomotion.math.SpringDamper;
import org.mivira.skulllib.client.locomotion.math.SupportWeight;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Terrain rig for plantigrade animals. Creates the leg chains from a handful of
 * declared bone names, then drives:
 *
 * <ul>
 *   <li>the pelvis's pitch / roll by a plane fitted to the feet, and its height by a
 *       robust centre of the foot lifts,</li>
 *   <li>each leg by scaling its hip so the foot meets the ground,</li>
 *   <li>optional soles tilted to the ground slope, and optional spine responses.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public final class PlantigradeRig<T extends BaseAnimal<T>> extends TerrainRig<T> {

    /** Below this gate the rig contributes nothing and the body keeps its pose. */
    private static final float GATE_EPSILON = 1.0e-3f;
    /** Below this the leg has no length to deform, so a scale cannot express it. */
    private static final float MIN_LEG_LENGTH = 1.0e-3f;
    /** Penetration (units) at which a foot's contact weight reaches full. */
    private static final float CONTACT_DEPTH = 1f;
    /** Total contact weight at which the terrain response reaches full authority. */
    private static final float CONTACT_KNEE = 0.35f;
    /** Airborne time over which the pelvis height fades back to the animation. */
    private static final float SINK_RELEASE = 0.08f;

    /** The foot ("sole") bone of each declared leg, same order; null = none configured. */
    private final List<ModelPart> soleBones = new ArrayList<>();
    /** Clamp on the sole tilt, in radians; default 25°. */
    private float soleAlignLimitRadians = (float) Math.toRadians(25.0);

    /**
     * Authored sole names, index-aligned with legNames. Missing or blank entries mean no sole, and
     * names past the leg count are never read.
     */
    private final List<String> soleNames = new ArrayList<>();

    private final String pelvisName;
    private final List<String> legNames = new ArrayList<>();

    /** Pitch and roll limits, stored in radians. */
    private float maxPitchRadians = (float) Math.toRadians(35.0);
    private float maxRollRadians = (float) Math.toRadians(20.0);
    /**
     * Fraction of leg 0's length that bounds the pelvis height offset. For example, 0.5 of a
     * 12-unit leg allows ±6 units.
     */
    private float maxSinkFraction = 0.5f;
    /**
     * Largest change the hip scale may take either way. Twice this, times leg 0's length, is also
     * the stride range used by the support weights.
     */
    private float scaleLimit = 0.15f;
    /** Render scale of the mob; converts block heights into model units. */
    private ToDoubleFunction<? super T> renderScale = mob -> 1d;

    // ---- per-tick scratch, reused across calls to avoid allocation ----
    private float[] hipX, hipZ, rawLift, sampledLift, strideUnits, bodyLift, weights, tiltDeltas;

    /** Faster response while a foot is acquiring the surface, slower as it releases. */
    private static final float PLANT_RATE = 20f, RELEASE_RATE = 8f;
    /** Divided by a rate to give the lift filters' half-life. */
    private static final float DECAY_PER_HALF_LIFE = 1.678347f;

    /** Scratch ordering buffer for the robust centre of the body lifts. */
    private int[] liftOrder;
    /** {minX, maxX, minZ, maxZ} of the foot contact, or null. */
    private float[] contactFootprint;

    /** Declared spine responses, resolved at {@link #bind}. */
    private final List<SpineDeclaration> spineDeclarations = new ArrayList<>();
    /** Bound, runtime form; empty until {@link #bind} (or forever, when none declared). */
    private List<SpineRule> spineRules = List.of();

    /**
     * Only the builder constructs a rig, so every field is set before the eager bind.
     */
    private PlantigradeRig(String pelvisName) {
        this.pelvisName = pelvisName;
    }

    /** The yaw the spine responses delivered at {@code bone}. */
    public float yawDeliveredAt(@NotNull final LocomotionState state, @NotNull final ModelPart bone) {
        // Until a successful bind with declared responses, this reads an empty rule list.
        return SpineResponse.yawDeliveredAt(spineRules, state, bone);
    }

    public static <T extends BaseAnimal<T>> Builder<T> builder(@NotNull final HierarchicalModel<T> model) {
        return new Builder<>(model);
    }

    @Override
    protected boolean bind(@NotNull final ModelPart modelRoot) {
        // The pelvis must resolve first, because the spine rules are checked against it further
        // down.
        if (!bindPelvis(modelRoot, this.pelvisName)) return false;
        for (final String name : this.legNames) {
            final LegChain chain = LegChain.of(modelRoot, name);
            if (chain == null) {
                failBind("leg bone '" + name + "' not found");
                return false;
            }
            // The same footprint is applied to every leg.
            if (this.contactFootprint != null) {
                chain.setContactFootprint(this.contactFootprint[0], this.contactFootprint[1],
                        this.contactFootprint[2], this.contactFootprint[3]);
            }
            this.legChains.add(chain);
            this.legTipNames.add(name);
        }
        // Resolve the optional sole per leg, index-aligned with legChains; a blank name means none.
        for (int i = 0; i < this.legChains.size(); i++) {
            // A shorter sole list leaves the remaining legs without a sole, so soleBones always
            // ends up the same length as legChains.
            final String soleName = i < this.soleNames.size() ? this.soleNames.get(i) : null;
            if (soleName == null || soleName.isEmpty()) {
                this.soleBones.add(null);
                continue;
            }
            final ModelPart sole = ModelUtils.findPartByName(modelRoot, soleName);
            if (sole == null) {
                failBind("sole bone '" + soleName + "' not found");
                return false;
            }
            this.soleBones.add(sole);
        }
        // A plane needs at least three support points.
        final int count = this.legChains.size();
        // This check runs after the legs and soles are resolved, so a missing bone is reported
        // before a low leg count.
        if (count < 3) {
            failBind("a fitted plane needs at least three legs, got " + count);
            return false;
        }
        // Resolve the authored spine responses; one bad name fails the bind.
        if (!this.spineDeclarations.isEmpty()) {
            this.spineRules = SpineResponse.resolve(modelRoot, this.pelvis, this.spineDeclarations);
            if (this.spineRules == null) {
                failBind("a spine rule names a bone that is missing or is not under the pelvis: "
                        + this.spineDeclarations.stream().map(d -> d.bone).collect(Collectors.joining(", ")));
                return false;
            }
        }
        this.hipX = new float[count];
        this.hipZ = new float[count];
        this.rawLift = new float[count];
        this.sampledLift = new float[count];
        this.strideUnits = new float[count];
        this.bodyLift = new float[count];
        this.weights = new float[count];
        this.tiltDeltas = new float[count];
        this.liftOrder = new int[count];
        for (int i = 0; i < count; i++) {
            // Hip positions are captured once, at bind time. They serve as the fixed horizontal
            // coordinates of the plane fit and of the support envelope, so later animation of the
            // hips does not move them.
            final ModelPart hip = this.legChains.get(i).getBones().get(0);
            this.hipX[i] = hip.f_104200_;
            this.hipZ[i] = hip.f_104202_;
        }
        return true;
    }

    @Override
    protected void solve(@NotNull final T mob, @NotNull final LocomotionState state, final float partialTick,
                         final float dt) {
        // Returning early below the epsilon also leaves every filter untouched. They resume from
        // their last values when the gate rises again.
        final float gate = state.gate.value();
        // Fully ungated: do nothing. The pelvis keeps its animation pose and every foot
        // keeps its solved place.
        if (gate <= GATE_EPSILON) return;

        final int legCount = this.legChains.size();
        // Converts block heights to model units. A render scale of 2 gives 8 units per block, and
        // 0.5 gives 32.
        final float unitsPerBlock = 16f / (float) this.renderScale.applyAsDouble(mob);

        // Pass 1: sample each foot against the ground, smooth it and weight it by contact.
        for (int i = 0; i < legCount; i++) {
            final LegChain chain = this.legChains.get(i);
            final LocomotionState.LegState leg = state.legs().get(i);

            StanceDetector.update(leg, this.soleHeightRelativeToPelvis(chain), dt);

            // Positive when the ground is above the sole. For example, ground 64.0, sole 63.75 and
            // scale 1 give 0.25 × 16 = 4 units.
            final float sampled = (leg.groundHeight - (float) leg.soleWorldY) * unitsPerBlock;
            this.sampledLift[i] = sampled;
            if (state.initialised) {
                // Follow quickly while the foot is acquiring the surface and more slowly
                // as it releases.
                final boolean acquiring = SpringDamper.isAcquiring(sampled, leg.footOffset.value());
                // 1.678347 / 20 ≈ 0.084 s half-life while acquiring, and 1.678347 / 8 ≈ 0.21 s
                // while releasing.
                leg.footOffset.setHalfLife(DECAY_PER_HALF_LIFE / (acquiring ? PLANT_RATE : RELEASE_RATE));
                this.rawLift[i] = leg.footOffset.update(sampled, dt);
            } else {
                // On the first frame the filter snaps to the sample, so the feet do not ease in
                // from zero.
                leg.footOffset.reset(sampled);
                this.rawLift[i] = sampled;
            }

            // Contact weight rises with penetration, full at CONTACT_DEPTH units; none
            // while falling.
            final float penetration = state.falling() ? 0f : this.rawLift[i];
            // A lift of 0.5 units gives a target of 0.5, and any negative lift gives 0.
            final float target = Mth.m_14036_(penetration / CONTACT_DEPTH, 0f, 1f);
            leg.contactWeight = state.initialised
                    ? Mth.m_14179_(SpringDamper.exponentialAlpha(PLANT_RATE * 0.9f, dt),
                                   leg.contactWeight, target)
                    : target;
            // The stronger of plant and contact weight sizes the plane fit.
            this.weights[i] = Math.max(leg.plantWeight, leg.contactWeight);

            leg.debugRawLift = this.rawLift[i];
        }
        // This must run after pass 1 has filled rawLift and weights, and before the body-lift pass
        // reads strideUnits. It also scales the weights down by each leg's support.
        this.updateSupport(state, legCount, unitsPerBlock, dt, state.initialised);
        // Body lift: the sampled lift plus the stride offset from the reference leg,
        // smoothed the same way.
        for (int i = 0; i < legCount; i++) {
            final LocomotionState.LegState leg = state.legs().get(i);
            final float bodySampled = this.sampledLift[i] + this.strideUnits[i];
            if (state.initialised) {
                final boolean acquiring = SpringDamper.isAcquiring(bodySampled, leg.bodyOffset.value());
                leg.bodyOffset.setHalfLife(DECAY_PER_HALF_LIFE / (acquiring ? PLANT_RATE : RELEASE_RATE));
                this.bodyLift[i] = leg.bodyOffset.update(bodySampled, dt);
            } else {
                leg.bodyOffset.reset(bodySampled);
                this.bodyLift[i] = bodySampled;
            }
        }

        // The plane is fitted over the bind-time hip positions, with each leg's body lift as
        // height, using the weights that updateSupport has already scaled.
        final PlaneFit.Plane plane = PlaneFit.fit(this.hipX, this.hipZ, this.bodyLift, this.weights, legCount);

        // Pitch follows the plane's fore slope, roll the negated lateral slope.
        final float pitchTarget = Mth.m_14036_((float) Math.atan(plane.b),
                -this.maxPitchRadians, this.maxPitchRadians);
        // A plane slope of 0.5 gives atan ≈ 0.46 rad (about 26.6°), inside the default limits.
        final float rollTarget = Mth.m_14036_((float) -Math.atan(plane.a),
                -this.maxRollRadians, this.maxRollRadians);
        // Leg 0's length sizes the sink limit for every leg.
        final float maxSink = this.legChains.get(0).getSoleOffset() * this.maxSinkFraction;
        // Height follows a robust centre of the lifts rather than the fitted plane.
        final float consensus = RobustCentre.of(this.bodyLift, this.weights, this.liftOrder, legCount);
        // The sink target takes the opposite sign to the consensus lift. It is limited to
        // ±maxSink.
        final float sinkTarget = Mth.m_14036_(-consensus, -maxSink, maxSink);

        // Scale every terrain response by the gate and the total contact; with no
        // contact the filters return to the animation.
        float contact = 0f;
        for (int i = 0; i < legCount; i++) contact += this.weights[i];
        // With CONTACT_KNEE 0.35, a summed weight of 0.175 gives 0.5, and 0.35 or more gives full
        // authority.
        contact = smoothstep(CONTACT_KNEE, contact);
        final float authority = gate * contact;
        // Height also fades out while airborne.
        final float grounded = 1f - smoothstep(SINK_RELEASE, state.airborneSeconds);
        state.pelvisPitch.update(pitchTarget * authority, dt);
        state.pelvisRoll.update(rollTarget * authority, dt);
        state.pelvisSink.update(sinkTarget * authority * grounded, dt);

        final float pitch = state.pelvisPitch.value();
        final float roll = state.pelvisRoll.value();
        final float sink = state.pelvisSink.value();
        // If any filtered value is not writable, the method returns before the pelvis, the legs or
        // the spine are changed.
        if (!writable(pitch, "pelvis pitch") || !writable(roll, "pelvis roll") || !writable(sink, "pelvis height")) {
            return;
        }

        // Apply the tilt, then offset the pelvis by the weighted mean hip displacement
        // that the tilt causes.
        final float animatedPitch = this.pelvis.f_104203_;
        // The animated angles are read before the tilt is added. Each hip delta is then the tilted
        // pose minus the animated pose, so only the tilt's own displacement is counted.
        final float animatedRoll = this.pelvis.f_104205_;
        this.pelvis.f_104203_ += pitch;
        this.pelvis.f_104205_ += roll;
        float commonY = 0f, commonX = 0f, commonZ = 0f, leanWeight = 0f;
        for (int i = 0; i < legCount; i++) {
            final ModelPart hip = this.legChains.get(i).getBones().get(0);
            // These per-leg height deltas are reused in pass 2 as each leg's tilt term.
            this.tiltDeltas[i] = PelvisLean.height(animatedPitch + pitch, animatedRoll + roll, hip.f_104200_, hip.f_104201_, hip.f_104202_)
                               - PelvisLean.height(animatedPitch, animatedRoll, hip.f_104200_, hip.f_104201_, hip.f_104202_);
            final float side = PelvisLean.side(animatedPitch + pitch, animatedRoll + roll, hip.f_104200_, hip.f_104201_, hip.f_104202_)
                             - PelvisLean.side(animatedPitch, animatedRoll, hip.f_104200_, hip.f_104201_, hip.f_104202_);
            final float depth = PelvisLean.depth(animatedPitch + pitch, hip.f_104201_, hip.f_104202_)
                              - PelvisLean.depth(animatedPitch, hip.f_104201_, hip.f_104202_);
            commonY += this.tiltDeltas[i] * this.weights[i];
            commonX += side * this.weights[i];
            commonZ += depth * this.weights[i];
            leanWeight += this.weights[i];
        }
        // Legs with zero weight do not pull the pelvis. With no weight at all the offset is zero.
        if (leanWeight > 0f) {
            commonY /= leanWeight;
            commonX /= leanWeight;
            commonZ /= leanWeight;
        } else {
            commonY = commonX = commonZ = 0f;
        }
        final float pivotCompensation = -commonY;
        this.pelvis.f_104201_ += sink + pivotCompensation;
        this.pelvis.f_104200_ += -commonX;
        this.pelvis.f_104202_ += -commonZ;
        state.debugPivotCompensation = pivotCompensation;
        state.terrainPitchRadians = pitch;
        state.terrainRollRadians = roll;
        state.debugPitch = pitch;
        state.debugRoll = roll;
        state.debugSink = sink;
        state.debugPlaneA = plane.a;
        state.debugPlaneB = plane.b;
        state.debugPlaneHeight = plane.height;

        // Pass 2: the feet settle under the tilted pelvis.
        for (int i = 0; i < legCount; i++) {
            final LocomotionState.LegState leg = state.legs().get(i);
            final ModelPart hip = this.legChains.get(i).getBones().get(0);
            final float tiltDelta = this.tiltDeltas[i];
            // The demand combines the foot's own lift with everything the pelvis moved under it,
            // including its tilt, its sink and the pivot offset.
            final float demand = this.rawLift[i] + tiltDelta + sink + pivotCompensation;
            // A lowering demand follows the support weights; a raising demand is applied
            // at least at gate strength.
            final float worldSupport = Math.max(leg.plantWeight, leg.contactWeight);
            final float weighted = demand * worldSupport * leg.strideWeight * gate;
            // For example, demand 2, support 0.3, stride weight 1 and gate 1 give a weighted value
            // of 0.6, but the residual is 2. A demand of −2 stays at −0.6.
            final float residual = demand > 0f ? Math.max(weighted, demand * gate) : weighted;
            leg.debugTiltDelta = tiltDelta;
            leg.debugResidual = residual;
            this.settleLeg(i, this.legChains.get(i), leg, residual, pitch, roll, gate);
        }

        // Spine responses run on the final pelvis pose.
        if (!this.spineRules.isEmpty()) {
            // The spine state is sized to the rule count before the rules run.
            state.ensureSpine(this.spineRules.size());
            SpineResponse.apply(this.spineRules, state, pitch, roll, dt, state.initialised);
        }
    }

    /**
     * Weights each leg by how well its terrain and stride offsets from the reference leg
     * fit within the tilt and stretch limits, and records the stride offsets.
     */
    private void updateSupport(final LocomotionState state, final int legCount, final float unitsPerBlock, final float dt,
                               final boolean smooth) {
        // Strides are cleared first, so when no reference leg is found the body lift reduces to
        // the sampled lift and the weights stay unscaled.
        for (int i = 0; i < legCount; i++) this.strideUnits[i] = 0f;
        final int reference = SupportWeight.reference(this.rawLift, this.weights, legCount);
        // When this returns, each leg's supportWeight and strideWeight keep their values from the
        // previous tick.
        if (reference < 0) return;

        final float alpha = SpringDamper.exponentialAlpha(PLANT_RATE * 0.9f, dt);
        final float sinPitch = Mth.m_14031_(this.maxPitchRadians);
        final float sinRoll = Mth.m_14031_(this.maxRollRadians);
        // For example, 2 × 0.15 × a 12-unit leg gives a 3.6-unit stride range.
        final float stretchRange = 2f * this.scaleLimit * this.legChains.get(0).getSoleOffset();
        final LocomotionState.LegState referenceLeg = state.legs().get(reference);
        for (int i = 0; i < legCount; i++) {
            final LocomotionState.LegState leg = state.legs().get(i);
            // Terrain is measured from the reference leg's ground and stride from its sole, both
            // in model units. The reference leg itself therefore gets 0 for both.
            final float terrain = (referenceLeg.groundHeight - leg.groundHeight) * unitsPerBlock;
            final float stride = (float) (leg.soleWorldY - referenceLeg.soleWorldY) * unitsPerBlock;
            this.strideUnits[i] = stride;
            final float envelope = SupportWeight.envelope(this.hipX[i] - this.hipX[reference],
                    this.hipZ[i] - this.hipZ[reference], sinPitch, sinRoll, stretchRange);
            final float stretchFactor = SupportWeight.factor(stride, stretchRange);
            // A leg's support is limited by whichever fits worse: its ground offset against the
            // tilt envelope, or its stride against the stretch range.
            float support = Math.min(SupportWeight.factor(terrain, envelope), stretchFactor);
            if (smooth) support = Mth.m_14179_(alpha, leg.supportWeight, support);
            leg.supportWeight = support;
            leg.strideWeight = smooth
                    ? Mth.m_14179_(alpha, leg.strideWeight, stretchFactor)
                    : stretchFactor;
            // This scales the weights that pass 1 stored, after they served as input to the
            // reference choice.
            this.weights[i] *= support;
        }
    }

    /**
     * This is a smoothstep from 0 up to edge. The result is 0 for x ≤ 0 and 1 for x ≥ edge.
     */
    private static float smoothstep(final float edge, final float x) {
        final float t = Mth.m_14036_(x / edge, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /** Lengthen or shorten one leg so its tip meets the contact point the pelvis fit produces. */
    private void settleLeg(final int index, final LegChain chain, final LocomotionState.LegState leg,
                           final float residual, final float pitch, final float roll, final float gate) {
        final ModelPart hip = chain.getBones().get(0);
        // The debug scale is cleared first, so an early return reads as no scaling.
        leg.debugScale = 0f;
        // The pelvis parents the hip, so undo the pelvis tilt on the hip.
        hip.f_104203_ -= pitch;
        // The pelvis tilt is undone on the hip even when the scale step below is skipped.
        hip.f_104205_ -= roll;

        final float length = chain.getSoleOffset();
        if (length < MIN_LEG_LENGTH || !writable(residual, "leg residual")) return;
        // For example, a residual of 2 on a 12-unit leg gives −0.167, which is limited to −0.15 by
        // the default limit.
        final float scale = Mth.m_14036_(-residual / length, -this.scaleLimit, this.scaleLimit);
        hip.f_233554_ += scale;
        leg.debugScale = scale;
        // The sole receives the same scale that was added to its hip.
        this.alignSole(index, leg, scale, gate);
    }

    /**
     * Tilt the foot to the measured slope, weighted by its plant weight and the gate.
     */
    private void alignSole(final int index, final LocomotionState.LegState leg,
                           final float scale, final float gate) {
        final ModelPart sole = this.soleBones.get(index);
        // Legs without a configured sole get no foot tilt or scale correction.
        if (sole == null) return;
        final float weight = leg.plantWeight * gate;
        sole.f_104203_ += this.limitedTilt(leg.groundSlopeZ) * weight;
        // The two slopes drive the two axes with opposite signs: Z slope is added, X slope is
        // subtracted.
        sole.f_104205_ -= this.limitedTilt(leg.groundSlopeX) * weight;
        // Divide the leg scale back out of the foot.
        sole.f_233554_ /= 1f + scale;
    }

    /** Per-foot tilt, clamped so seams and walls cannot twist the joint. */
    private float limitedTilt(final float slope) {
        // For example, a slope of 1 gives atan ≈ 0.785 rad, which is limited to the default 25° (≈
        // 0.436 rad).
        return Mth.m_14036_((float) Math.atan(slope),
                -this.soleAlignLimitRadians, this.soleAlignLimitRadians);
    }

    public static final class Builder<T extends BaseAnimal<T>> {
        private final HierarchicalModel<T> model;
        /**
         * The pelvis bone defaults to "body" unless pelvis() is called.
         */
        private String pelvisName = "body";
        private final List<String> legs = new ArrayList<>();
        private final List<String> gates = new ArrayList<>();
        private final List<String> contactAnimations = new ArrayList<>();
        private float maxPitchDegrees = 35f, maxRollDegrees = 20f, maxSinkFraction = 0.5f, scaleLimit = 0.15f;
        private float[] contactFootprint;
        private ToDoubleFunction<? super T> renderScale = mob -> 1d;
        private final List<String> soles = new ArrayList<>();
        private float soleAlignDegrees = 25f;
        private final List<SpineDeclaration> spineDeclarations = new ArrayList<>();

        Builder(final HierarchicalModel<T> model) {
            this.model = model;
        }

        public Builder<T> pelvis(@NotNull final String boneName) {
            this.pelvisName = boneName;
            return this;
        }

        /** Leg bone names, one per leg. */
        public Builder<T> legs(@NotNull final String @NotNull ... boneNames) {
            // Repeated calls append, so legs accumulate in call order.
            this.legs.addAll(List.of(boneNames));
            return this;
        }

        /**
         * Foot ("sole") bone names, same order as {@link #legs}. Each sole gets:
         * <ul>
         *   <li>pitch/roll from the surface slope, weighted by its plant weight,</li>
         *   <li>the leg scale divided back out, so the drawn foot keeps its authored size.</li>
         * </ul>
         */
        public Builder<T> soles(@NotNull final String @NotNull ... boneNames) {
            // These names are matched to legs by position. An empty string leaves that leg without
            // a sole.
            this.soles.addAll(List.of(boneNames));
            return this;
        }

        /** Maximum sole tilt, in degrees. */
        public Builder<T> soleAlign(final float degrees) {
            this.soleAlignDegrees = degrees;
            return this;
        }

        public Builder<T> maxPitch(final float degrees) {
            this.maxPitchDegrees = degrees;
            return this;
        }

        public Builder<T> maxRoll(final float degrees) {
            this.maxRollDegrees = degrees;
            return this;
        }

        public Builder<T> maxSinkFraction(final float fraction) {
            this.maxSinkFraction = fraction;
            return this;
        }

        /**
         * Measure each foot as a footprint, not a point ({@code minX, maxX, minZ, maxZ};
         * see {@link LegChain#setContactFootprint}).
         */
        public Builder<T> contactFootprint(final float minX, final float maxX,
                                           final float minZ, final float maxZ) {
            this.contactFootprint = new float[]{minX, maxX, minZ, maxZ};
            return this;
        }

        public Builder<T> scaleLimit(final float fraction) {
            this.scaleLimit = fraction;
            return this;
        }

        public Builder<T> renderScale(final float scale) {
            // The float is captured once, so every mob shares this scale.
            this.renderScale = mob -> scale;
            return this;
        }

        public Builder<T> renderScale(@NotNull final ToDoubleFunction<? super T> scale) {
            this.renderScale = scale;
            return this;
        }

        public Builder<T> disableIn(@NotNull final String @NotNull ... animationNames) {
            // These names feed the base rig's gate animations.
            this.gates.addAll(List.of(animationNames));
            return this;
        }

        /** Animation names used as contact schedules. */
        public Builder<T> contactSchedules(@NotNull final String @NotNull ... animationNames) {
            this.contactAnimations.addAll(List.of(animationNames));
            return this;
        }

        // ------------------------------------------------------------------
        // Spine — upper-body follow-through, resolved against the bound tree.
        // ------------------------------------------------------------------

        /** Inertial lag on a bone; {@code dampingRatio} defaults to 0.5. */
        public Builder<T> lag(@NotNull final String bone, final float halfLifeSeconds) {
            return this.lag(bone, halfLifeSeconds, 0.5f);
        }

        public Builder<T> lag(@NotNull final String bone, final float halfLifeSeconds, final float dampingRatio) {
            this.spineDeclarations.add(SpineDeclaration.lag(bone, halfLifeSeconds, dampingRatio));
            return this;
        }

        /** Stabilises a bone by the given {@code fraction}. */
        public Builder<T> stabilise(@NotNull final String bone, final float fraction) {
            this.spineDeclarations.add(SpineDeclaration.stabilise(bone, fraction));
            return this;
        }

        /**
         * A counterweight chain, bones in body order. Each further bone gets a longer
         * half-life ({@code baseHalfLife × (i + 1)}) and a damping ratio lower by 0.08;
         * defaults are 0.1 s and 0.45.
         */
        public Builder<T> counterweight(final float fraction, @NotNull final String... bones) {
            // With three bones the half-lives are 0.1, 0.2 and 0.3 s, and the damping ratios are
            // 0.45, 0.37 and 0.29.
            return this.counterweight(fraction, 0.1f, 0.45f, bones);
        }

        public Builder<T> counterweight(final float fraction, final float baseHalfLife,
                                                      final float dampingRatio, @NotNull final String... bones) {
            for (int i = 0; i < bones.length; i++) {
                this.spineDeclarations.add(SpineDeclaration.counterweight(bones[i], fraction,
                        baseHalfLife * (i + 1.0f),
                        dampingRatio - 0.08f * i));
            }
            return this;
        }

        /** A turn response on a bone; {@code responseHz} is converted to a half-life. */
        public Builder<T> turnLink(@NotNull final String bone, final float factor, final float ceiling,
                                                 final float responseHz) {
            // A higher responseHz gives a shorter half-life. 1 Hz gives about 0.2 s, and the
            // damping ratio is fixed at 0.55.
            this.spineDeclarations.add(SpineDeclaration.turn(bone, factor, ceiling,
                    (float) (Math.log(2d) / (3.455751918948773d * responseHz)),
                    0.55f));
            return this;
        }

        /** An inertia link on a bone, without steering. */
        public Builder<T> inertiaLink(@NotNull final String bone, final float factor, final float ceiling,
                                                    final float halfLife, final float dampingRatio) {
            // Passes a steer half-life of 0, not the 0.18 that SpineDeclaration.inertia uses as
            // its default.
            return this.inertiaLink(bone, factor, ceiling, halfLife, dampingRatio, 0f);
        }

        public Builder<T> inertiaLink(@NotNull final String bone, final float factor, final float ceiling,
                                                    final float halfLife, final float dampingRatio,
                                                    final float steerHalfLife) {
            return this.inertiaLink(bone, factor, ceiling, halfLife, dampingRatio, steerHalfLife, 1f);
        }

        /** An inertia link whose yaw also follows the body with its own steer half-life and gain. */
        public Builder<T> inertiaLink(@NotNull final String bone, final float factor, final float ceiling,
                                                    final float halfLife, final float dampingRatio,
                                                    final float steerHalfLife, final float steerGain) {
            this.spineDeclarations.add(SpineDeclaration.inertia(bone, factor, ceiling, halfLife,
                    dampingRatio, steerHalfLife, steerGain));
            return this;
        }

        public PlantigradeRig<T> build() {
            // Settings are copied into the rig, so later builder calls do not change a built rig.
            final PlantigradeRig<T> rig = new PlantigradeRig<>(this.pelvisName);
            rig.legNames.addAll(this.legs);
            rig.gateAnimations.addAll(this.gates);
            rig.contactAnimationNames.addAll(this.contactAnimations);
            rig.maxPitchRadians = (float) Math.toRadians(this.maxPitchDegrees);
            rig.maxRollRadians = (float) Math.toRadians(this.maxRollDegrees);
            rig.maxSinkFraction = this.maxSinkFraction;
            rig.scaleLimit = this.scaleLimit;
            rig.contactFootprint = this.contactFootprint;
            rig.renderScale = this.renderScale;
            rig.soleNames.addAll(this.soles);
            rig.soleAlignLimitRadians = (float) Math.toRadians(this.soleAlignDegrees);
            rig.spineDeclarations.addAll(this.spineDeclarations);
            // Bind eagerly so a bad name fails when the rig is built.
            rig.bind(this.model.m_142109_());
            return rig;
        }
    }
}
