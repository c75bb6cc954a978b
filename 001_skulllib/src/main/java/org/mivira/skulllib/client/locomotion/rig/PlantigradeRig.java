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
 * Terrain rig for mobs with three or more rigid legs. Each leg's ground lift
 * is sampled and smoothed; a weighted plane fit through the hips gives the
 * pelvis pitch and roll, and a robust centre of the body lifts gives its sink.
 * The pelvis is translated so the weighted hips keep their place under the
 * tilt, each leg is then scaled by its remaining residual, optional sole bones
 * are tilted toward the ground slope, and declared spine responses are applied.
 */
@OnlyIn(Dist.CLIENT)
public final class PlantigradeRig<T extends BaseAnimal<T>> extends TerrainRig<T> {

    /**
     * Terrain-gate threshold at or below which the rig does nothing.
     */
    private static final float GATE_EPSILON = 1.0e-3f;

    /**
     * Legs shorter than this get no scale correction.
     */
    private static final float MIN_LEG_LENGTH = 1.0e-3f;

    /**
     * Penetration, in model units, at which a foot's contact weight reaches one.
     */
    private static final float CONTACT_DEPTH = 1.0f;

    /**
     * Summed contact weight at which the body correctors reach full
     * authority.
     */
    private static final float CONTACT_KNEE = 0.35f;

    /**
     * Airborne time, seconds, over which the pelvis sink authority fades out.
     */
    private static final float SINK_RELEASE = 0.08f;

    /**
     * Index-aligned with the leg chains. Legs without a sole hold null, so a sole index always
     * equals its leg index.
     */
    private final List<ModelPart> soleBones = new ArrayList<>();
    /**
     * Zero or less skips the sole tilt but keeps the sole's scale compensation.
     */
    private float soleAlignLimitRadians = (float) Math.toRadians(25.0);
    /** Optional sole bone per leg, index-aligned; null or empty = no sole. */
    private final List<String> soleNames = new ArrayList<>();

    /** Pelvis bone name. */
    private final String pelvisName;
    /** Declared leg bones, in declaration order. */
    private final List<String> legNames = new ArrayList<>();

    /** Pitch/roll tilt clamp, radians. */
    private float maxPitchRadians = (float) Math.toRadians(35.0);
    private float maxRollRadians = (float) Math.toRadians(20.0);

    /** Pelvis sink clamp as a fraction of the shortest leg rung. */
    private float maxSinkFraction = 0.5f;
    /** Per-leg scale correction clamp. */
    private float scaleLimit = 0.15f;

    /** Largest sampled lift the rig follows, in blocks. */
    private float maxStepBlocks = Float.MAX_VALUE;

    /**
     * Largest sampled lift the rig follows, in model units.
     */
    private float maxStepUnits = Float.MAX_VALUE;

    /** Render scale of the mob, supplied by the builder. */
    private ToDoubleFunction<? super T> renderScale = mob -> 1.0;

    /** Shortest leg rung; the fraction limits' scale reference. */
    private float shortestLeg;

    /** Per-leg buffers reused across ticks (single-threaded). */
    private float[] hipX, hipZ, rawLift, sampledLift, bodyRaw, reachLift,
            strideUnits, bodyLift, weights;
    /**
     * Each hip's height change under the applied tilt. It is filled while the pelvis pivot is
     * averaged and read again when each leg is corrected.
     */
    private float[] tiltDeltas;

    /** Spring rates while acquiring or planted, and while releasing. */
    private static final float PLANT_RATE = 20f;
    /**
     * A spring's half-life is DECAY_PER_HALF_LIFE divided by its rate. PLANT_RATE 20 gives about
     * 0.084 s, and RELEASE_RATE 8 gives about 0.21 s.
     */
    private static final float RELEASE_RATE = 8f;

    /**
     * Carried weight above which a leg is treated as planted.
     */
    private static final float PLANTED_FOR_RELEASE = 0.5f;

    /**
     * Divided by a rate to give a spring half-life.
     */
    private static final float DECAY_PER_HALF_LIFE = 1.678347f;
    /**
     * Scratch index buffer passed to RobustCentre, sized to the leg count at bind.
     */
    private int[] liftOrder;

    /** Contact footprint; null until the builder supplies one. */
    private float[] contactFootprint;

    /**
     * Turned into spine rules at bind. When nothing is declared, spineRules stays an empty list,
     * so solve skips the spine.
     */
    private final List<SpineDeclaration> spineDeclarations = new ArrayList<>();
    private List<SpineRule> spineRules = List.of();

    /**
     * Only the builder constructs a rig, and it binds the rig straight away.
     */
    private PlantigradeRig(final String pelvisName) {
        this.pelvisName = pelvisName;
    }

    /**
     * The yaw the spine response delivers at a bone this frame.
     *
     * @param state   the locomotion state just solved
     * @param segment a model bone
     * @return the delivered yaw, radians
     */
    public float yawDeliveredAt(@NotNull final LocomotionState state,
                                @NotNull final ModelPart segment) {
        // Before bind, or with no spine declared, this reads from an empty rule list.
        return SpineResponse.yawDeliveredAt(spineRules, state, segment);
    }

    /**
     * Start building a plantigrade rig bound to the given model.
     *
     * @param model the model owning the pelvis and leg bones
     * @param <T>   the concrete mob type
     * @return a fresh {@link Builder}
     */
    public static <T extends BaseAnimal<T>> Builder<T> builder(@NotNull final HierarchicalModel<T> model) {
        return new Builder<>(model);
    }

    /**
     * Bind the pelvis, leg chains, soles and spine rules, then size the
     * per-leg buffers. Refuses with fewer than three legs, since the rig
     * fits a plane.
     */
    @Override
    protected boolean bind(@NotNull final ModelPart modelRoot) {
        if (!bindPelvis(modelRoot, pelvisName)) {
            return false;
        }
        // Leg index i here is also the index into state.legs() and into the sole names, so
        // declaration order matters.
        for (final String legName : legNames) {
            final LegChain leg = LegChain.of(modelRoot, legName);
            if (leg == null) {
                failBind("leg bone '" + legName + "' not found");
                return false;
            }
            if (contactFootprint != null) {
                leg.setContactFootprint(contactFootprint[0], contactFootprint[1],
                        contactFootprint[2], contactFootprint[3]);
            }
            legChains.add(leg);
            legTipNames.add(legName);
        }
        // With fewer sole names than legs, the remaining legs get no sole. Names beyond the leg
        // count are ignored.
        for (int i = 0; i < legChains.size(); i++) {
            final String name = i < soleNames.size() ? soleNames.get(i) : null;
            if (name == null || name.isEmpty()) {
                soleBones.add(null);
                continue;
            }
            final ModelPart sole = ModelUtils.findPartByName(modelRoot, name);
            if (sole == null) {
                failBind("sole bone '" + name + "' not found");
                return false;
            }
            soleBones.add(sole);
        }
        final int n = legChains.size();
        // Checked after the bones are bound, so a missing bone name is reported before a short leg
        // count.
        if (n < 3) {
            failBind("a fitted plane needs at least three legs, got " + n);
            return false;
        }
        // A null from resolve means at least one declaration could not be placed, so every
        // declared bone is listed in the message.
        if (!spineDeclarations.isEmpty()) {
            spineRules = SpineResponse.resolve(modelRoot, pelvis, spineDeclarations);
            if (spineRules == null) {
                failBind("a spine rule names a bone that is missing or is not under the pelvis: "
                        + spineDeclarations.stream().map(d -> d.bone)
                        .collect(Collectors.joining(", ")));
                return false;
            }
        }
        hipX = new float[n];
        hipZ = new float[n];
        rawLift = new float[n];
        sampledLift = new float[n];
        bodyRaw = new float[n];
        reachLift = new float[n];
        strideUnits = new float[n];
        bodyLift = new float[n];
        weights = new float[n];
        tiltDeltas = new float[n];
        liftOrder = new int[n];
        // The shortest sole offset sets the sink ceiling and the support step allowance for all
        // legs.
        shortestLeg = Float.MAX_VALUE;
        for (final LegChain leg : legChains) {
            shortestLeg = Math.min(shortestLeg, leg.getSoleOffset());
        }
        return true;
    }

    /**
     * Cache each leg's hip X/Z position for the plane fit and support weights.
     */
    private void readHips(final int n) {
        for (int i = 0; i < n; i++) {
            // The first bone of each chain is taken as the hip.
            final ModelPart hip = legChains.get(i).getBones().get(0);
            hipX[i] = hip.f_104200_;
            hipZ[i] = hip.f_104202_;
        }
    }

    /**
     * Sample each leg's ground lift, fit the pelvis pitch, roll and sink,
     * then correct the legs, soles and spine for the applied pose.
     */
    @Override
    protected void solve(@NotNull final T mob, @NotNull final LocomotionState state,
                         final float partialTick, final float dt) {
        // Nothing to do while the terrain gate is closed.
        final float gate = state.gate.value();
        // Returning here also skips the stance, spring and contact updates, so leg state stays
        // frozen while the gate is closed.
        if (gate <= GATE_EPSILON) {
            return;
        }

        final int n = legChains.size();
        // Model units per block at this mob's render scale.
        final float s = 16.0F / (float) renderScale.applyAsDouble(mob);
        // With render scale 2 there are 8 model units per block, so maxStepBlocks 1 and
        // maxStepUnits 10 give a ceiling of 8 units.
        final float maxStep = Math.min(maxStepBlocks * s, maxStepUnits);
        readHips(n);

        for (int i = 0; i < n; i++) {
            final LegChain leg = legChains.get(i);
            final LocomotionState.LegState legState = state.legs().get(i);
            StanceDetector.update(legState, soleHeightRelativeToPelvis(leg), dt);

            // Ground above the sole gives a positive lift; lifts beyond the
            // step clamp are ignored.
            float sampledLift = (legState.groundHeight - (float) legState.soleWorldY) * s;
            // A lift past the ceiling is zeroed rather than clamped. With a 16-unit ceiling, a
            // 20-unit ledge is treated as flat ground.
            if (Math.abs(sampledLift) > maxStep) {
                sampledLift = 0.0F;
            }
            // The local above shadows this buffer. The kept value is stored so the support pass
            // and the body lifts can use it after the loop.
            this.sampledLift[i] = sampledLift;
            // On the first solved frame, every spring snaps to its target instead of easing in
            // from zero.
            if (state.initialised) {
                final boolean acquiring = SpringDamper.isAcquiring(
                        sampledLift, legState.footOffset.value());
                // Acquiring or planted legs follow at plant rate, others at
                // release rate.
                final float rate = acquiring || isPlanted(legState)
                        ? PLANT_RATE : RELEASE_RATE;
                // The half-life is set every tick because the rate can switch between plant and
                // release from one tick to the next.
                legState.footOffset.setHalfLife(DECAY_PER_HALF_LIFE / rate);
                rawLift[i] = legState.footOffset.update(sampledLift, dt);
            } else {
                legState.footOffset.reset(sampledLift);
                rawLift[i] = sampledLift;
            }
            // While falling, penetration counts as zero, so the contact weight decays toward zero.
            final float penetration = state.falling() ? 0.0F : rawLift[i];

            // Contact weight from penetration depth; none while falling.
            final float contactTarget = Mth.m_14036_(
                    penetration / CONTACT_DEPTH, 0.0f, 1.0f);
            // Smoothed at rate 18 once initialised. The first frame takes the target directly.
            legState.contactWeight = state.initialised
                    ? Mth.m_14179_(SpringDamper.exponentialAlpha(18.0f, dt),
                            legState.contactWeight, contactTarget)
                    : contactTarget;
            // These weights are scaled again by each leg's support weight in updateSupport, before
            // the plane fit and the robust centre read them.
            weights[i] = Math.max(legState.plantWeight, legState.contactWeight);
            // strideWeight here still holds the previous tick's value, because updateSupport
            // refreshes it after this loop.
            final float reachTarget = sampledLift
                    * Math.max(legState.plantWeight, legState.contactWeight)
                    * legState.strideWeight;
            if (state.initialised) {
                final boolean acquiring = SpringDamper.isAcquiring(
                        reachTarget, legState.footReach.value());
                legState.footReach.setHalfLife(DECAY_PER_HALF_LIFE
                        / (acquiring || isPlanted(legState)
                        ? PLANT_RATE : RELEASE_RATE));
                reachLift[i] = legState.footReach.update(reachTarget, dt);
            } else {
                legState.footReach.reset(reachTarget);
                reachLift[i] = reachTarget;
            }

            legState.debugRawLift = rawLift[i];
            legState.debugSmoothLift = reachLift[i];
        }

        // A shortest rung of 12 units with fraction 0.5 lets the pelvis sink or rise at most 6
        // units.
        final float maxSink = shortestLeg * maxSinkFraction;
        // Must run after the lift loop, since it reads rawLift, sampledLift and weights. Must run
        // before the body loop, since it fills strideUnits.
        updateSupport(state, n, s, maxSink, dt, state.initialised);
        for (int i = 0; i < n; i++) {
            final LocomotionState.LegState legState = state.legs().get(i);
            // The body target adds the leg's stride relative to the reference leg back onto its
            // raw sampled lift.
            final float bodyTarget = sampledLift[i] + strideUnits[i];
            bodyRaw[i] = bodyTarget;
            if (state.initialised) {
                final boolean acquiring = SpringDamper.isAcquiring(
                        bodyTarget, legState.bodyOffset.value());
                legState.bodyOffset.setHalfLife(DECAY_PER_HALF_LIFE
                        / (acquiring || isPlanted(legState)
                        ? PLANT_RATE : RELEASE_RATE));
                bodyLift[i] = legState.bodyOffset.update(bodyTarget, dt);
            } else {
                legState.bodyOffset.reset(bodyTarget);
                bodyLift[i] = bodyTarget;
            }
        }

        final PlaneFit.Plane plane = PlaneFit.fit(
                hipX, hipZ, bodyLift, weights, n);

        // Pitch and roll from the fitted plane's slope, clamped.
        final float pitchTarget = Mth.m_14036_(
                (float) Math.atan((double) plane.b), -maxPitchRadians, maxPitchRadians);
        // Roll uses the negated slope term. The sink that follows is the negated robust centre of
        // the unsmoothed body targets, clamped to plus or minus maxSink.
        final float rollTarget = Mth.m_14036_(
                (float) -Math.atan((double) plane.a), -maxRollRadians, maxRollRadians);
        // Sink toward the robust centre of the body lifts.
        final float sinkTarget = Mth.m_14036_(
                -RobustCentre.of(bodyRaw, weights, liftOrder, n),
                -maxSink, maxSink);

        // Summed after updateSupport, so legs with low support weight count less toward authority.
        float wSum = 0.0f;
        for (int i = 0; i < n; i++) {
            wSum += weights[i];
        }
        // Authority fades with low total contact and, for the sink, while
        // airborne.
        wSum = smoothstep(CONTACT_KNEE, wSum);
        // Smoothstep over CONTACT_KNEE: a summed weight of 0.175 gives half authority, and 0.35 or
        // more gives full authority.
        final float stanceAuthority = gate * wSum;
        // Full at touchdown, 0.5 after 0.04 s airborne, and zero from 0.08 s on. Only the sink is
        // faded this way.
        final float airborneAuthority =
                1.0f - smoothstep(SINK_RELEASE, state.airborneSeconds);
        if (state.initialised) {
            state.pelvisPitch.update(pitchTarget * stanceAuthority, dt);
            state.pelvisRoll.update(rollTarget * stanceAuthority, dt);
            state.pelvisSink.update(sinkTarget * stanceAuthority
                    * airborneAuthority, dt);
        } else {
            state.pelvisPitch.reset(pitchTarget * stanceAuthority);
            state.pelvisRoll.reset(rollTarget * stanceAuthority);
            state.pelvisSink.reset(sinkTarget * stanceAuthority
                    * airborneAuthority);
        }

        final float pitch = state.pelvisPitch.value();
        final float roll = state.pelvisRoll.value();
        final float sink = state.pelvisSink.value();
        // Checked before any bone is written, so a rejected value leaves the pelvis, legs and
        // spine with their animated pose this frame.
        if (!writable(pitch, "pelvis pitch") || !writable(roll, "pelvis roll")
                || !writable(sink, "pelvis height")) {
            return;
        }

        // Tilt the pelvis on top of its animated rotation.
        final float animatedPitch = pelvis.f_104203_;
        final float animatedRoll = pelvis.f_104205_;
        // The pre-tilt angles captured above let each hip's displacement be measured as tilted
        // pose minus animated pose.
        pelvis.f_104203_ += pitch;
        pelvis.f_104205_ += roll;

        // Weighted mean hip displacement caused by the tilt.
        float pivotRise = 0.0f;
        float pivotSide = 0.0f;
        float pivotDepth = 0.0f;
        float weightSum = 0.0f;
        for (int i = 0; i < n; i++) {
            final ModelPart hip = legChains.get(i).getBones().get(0);
            tiltDeltas[i] = PelvisLean.height(animatedPitch + pitch, animatedRoll + roll,
                    hip.f_104200_, hip.f_104201_, hip.f_104202_)
                    - PelvisLean.height(animatedPitch, animatedRoll,
                    hip.f_104200_, hip.f_104201_, hip.f_104202_);
            final float sideDelta = PelvisLean.side(animatedPitch + pitch, animatedRoll + roll,
                    hip.f_104200_, hip.f_104201_, hip.f_104202_)
                    - PelvisLean.side(animatedPitch, animatedRoll,
                    hip.f_104200_, hip.f_104201_, hip.f_104202_);
            final float depthDelta = PelvisLean.depth(animatedPitch + pitch, hip.f_104201_, hip.f_104202_)
                    - PelvisLean.depth(animatedPitch, hip.f_104201_, hip.f_104202_);
            pivotRise += tiltDeltas[i] * weights[i];
            pivotSide += sideDelta * weights[i];
            pivotDepth += depthDelta * weights[i];
            weightSum += weights[i];
        }
        // With no weight on any leg, there is no pivot compensation and the pelvis moves only by
        // the sink.
        if (weightSum > 0.0f) {
            pivotRise /= weightSum;
            pivotSide /= weightSum;
            pivotDepth /= weightSum;
        } else {
            pivotRise = 0.0f;
            pivotSide = 0.0f;
            pivotDepth = 0.0f;
        }

        // Translate the pelvis by the sink and against the mean hip
        // displacement.
        final float pivotCompensation = -pivotRise;
        // Subtracting the weighted mean displacement keeps the weighted hip centre where it was
        // before the tilt.
        pelvis.f_104201_ += sink + pivotCompensation;
        pelvis.f_104200_ += -pivotSide;
        pelvis.f_104202_ += -pivotDepth;
        state.debugPivotCompensation = pivotCompensation;

        // Publish the applied orientation and debug values.
        state.terrainPitchRadians = pitch;
        state.terrainRollRadians = roll;
        state.debugPitch = pitch;
        state.debugRoll = roll;
        state.debugSink = sink;
        state.debugPlaneA = plane.a;
        state.debugPlaneB = plane.b;
        state.debugPlaneHeight = plane.height;

        // Correct each leg by what the pelvis motion left of its ground lift.
        for (int i = 0; i < n; i++) {
            final LocomotionState.LegState legState = state.legs().get(i);
            final LegChain leg = legChains.get(i);
            final ModelPart hip = leg.getBones().get(0);
            final float tiltDelta = tiltDeltas[i];
            // The leg's raw lift plus everything the pelvis motion added at its hip. A positive
            // value means ground is still above the sole.
            final float passiveTarget = rawLift[i] + tiltDelta + sink + pivotCompensation;
            final float procedural = Math.max(legState.plantWeight, legState.contactWeight)
                    * legState.strideWeight;
            // The smoothed reach lift plus the pelvis contribution scaled by how planted the leg
            // is, all faded by the gate.
            float weightedTarget = (reachLift[i] + (tiltDelta + sink + pivotCompensation) * procedural)
                    * gate;
            // Ground above the sole always shortens the leg at least by the passive amount, even
            // when the leg is unplanted.
            if (passiveTarget > 0.0f) {
                weightedTarget = Math.max(weightedTarget, passiveTarget * gate);
            }
            legState.debugTiltDelta = tiltDelta;
            legState.debugResidual = weightedTarget;
            settleLeg(i, leg, legState, weightedTarget, pitch, roll, gate);
        }
        // Applied after the legs, using the same pitch and roll that the pelvis received; both
        // are already faded by the gate.
        if (!spineRules.isEmpty()) {
            state.ensureSpine(spineRules.size());
            SpineResponse.apply(spineRules, state, pitch, roll, dt,
                    state.initialised);
        }
    }

    /**
     * Weight each leg by how well its lift and stride agree with a reference
     * leg, and record each leg's stride relative to it.
     */
    private void updateSupport(final LocomotionState state, final int n,
                               final float scale, final float maxSink,
                               final float dt,
                               final boolean publishSmoothedIndicator) {
        for (int i = 0; i < n; i++) {
            strideUnits[i] = 0.0f;
        }
        final int reference = SupportWeight.reference(rawLift, weights, n);
        // With no reference leg, strides stay zero, support and stride weights keep last tick's
        // values, and the weights are not scaled.
        if (reference < 0) {
            return;
        }
        final float half = SpringDamper.exponentialAlpha(
                18.0f, dt);
        final float sinPitch = Mth.m_14031_(maxPitchRadians);
        final float sinRoll = Mth.m_14031_(maxRollRadians);
        // scaleLimit 0.15 on a 12-unit rung gives 3.6 units, twice the per-leg scale reach.
        final float stepUnits = 2.0f * scaleLimit * shortestLeg;
        final LocomotionState.LegState referenceState = state.legs().get(reference);
        for (int i = 0; i < n; i++) {
            final LocomotionState.LegState legState = state.legs().get(i);
            // Scaled into model units, so it is compared directly with the sampled lifts.
            final float relativeStride = (float) (legState.soleWorldY
                    - referenceState.soleWorldY) * scale;
            // Terrain difference from the reference leg once stride is removed. Zero means the two
            // legs agree.
            final float terrainDelta = sampledLift[reference]
                    - sampledLift[i] - relativeStride;
            strideUnits[i] = relativeStride;
            final float allowance = SupportWeight.envelope(hipX[i] - hipX[reference],
                    hipZ[i] - hipZ[reference], sinPitch, sinRoll, stepUnits);
            final float strideFactor = SupportWeight.factor(relativeStride, stepUnits);
            // The reference leg's own lift is limited by the sink and tilt
            // allowance.
            final float passiveFactor = i == reference
                    ? SupportWeight.factor(
                    -sampledLift[i], maxSink
                            + SupportWeight.envelope(hipX[i], hipZ[i], sinPitch,
                            sinRoll, scaleLimit * shortestLeg))
                    : 1.0f;
            // The tightest of the terrain, stride and reference-lift factors decides the support
            // target.
            final float target = Math.min(SupportWeight.factor(terrainDelta, allowance),
                    Math.min(strideFactor, passiveFactor));
            // Only smoothed once the state is initialised. The first frame takes the targets
            // directly.
            legState.supportWeight = publishSmoothedIndicator
                    ? Mth.m_14179_(half, legState.supportWeight, target) : target;
            legState.strideWeight = publishSmoothedIndicator
                    ? Mth.m_14179_(half, legState.strideWeight, strideFactor)
                    : strideFactor;
            // Scaled in place. The plane fit and the robust centre see these reduced weights.
            weights[i] *= legState.supportWeight;
        }
    }

    /**
     * Planted means the stronger of plant and contact weight, times stride weight, is above 0.5.
     * For example, 0.8 × 0.7 = 0.56 counts as planted.
     */
    private static boolean isPlanted(final LocomotionState.LegState legState) {
        return Math.max(legState.plantWeight, legState.contactWeight)
                * legState.strideWeight > PLANTED_FOR_RELEASE;
    }

    private static float smoothstep(final float width, final float value) {
        // A width of 0.08 and a value of 0.04 give t = 0.5 and a result of 0.5. Values at or past
        // the width give 1.
        final float t = Mth.m_14036_(value / width, 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }

    private void settleLeg(final int index, final LegChain leg,
                           final LocomotionState.LegState legState,
                           final float residual, final float pitch, final float roll,
                           final float gate) {
        final ModelPart hip = leg.getBones().get(0);
        // Reset first, so an early return below publishes zero scale.
        legState.debugScale = 0.0f;
        // Cancel the pelvis tilt so the leg keeps its animated orientation.
        hip.f_104203_ -= pitch;
        hip.f_104205_ -= roll;
        final float rung = leg.getSoleOffset();
        // Even a leg this short keeps the tilt cancel above, but it gets no scale or sole work.
        if (rung < MIN_LEG_LENGTH) {
            return;
        }
        if (!writable(residual, "leg residual")) {
            return;
        }
        // A positive residual shortens the leg.
        final float scale = Mth.m_14036_(-residual / rung, -scaleLimit, scaleLimit);
        // A residual of 3 on a 12-unit rung asks for -0.25, which the default limit holds at
        // -0.15.
        hip.f_233554_ += scale;
        legState.debugScale = scale;
        alignSole(index, hip, legState, scale, gate);
    }

    /**
     * Undo the leg scale on the sole, then tilt the sole toward the ground
     * slope, weighted by contact and gate.
     */
    private void alignSole(final int index, final ModelPart hip,
                           final LocomotionState.LegState legState, final float scale,
                           final float gate) {
        final ModelPart sole = soleBones.get(index);
        if (sole == null) {
            return;
        }
        // Divides out the leg's added scale. A scale of -0.15 divides the sole's scale by 0.85.
        sole.f_233554_ /= 1.0f + scale;
        // Only the tilt is disabled here, after the scale has already been compensated.
        if (soleAlignLimitRadians <= 0.0f) {
            return;
        }
        final float procedural = Math.max(legState.plantWeight, legState.contactWeight) * gate;
        // Read after the hip's tilt cancel, so this is the rotation the sole actually inherits.
        final float chainPitch = pelvis.f_104203_ + hip.f_104203_;
        final float chainRoll = pelvis.f_104205_ + hip.f_104205_;
        // Blended by contact times gate. A sole with no contact, or with the gate closed, keeps
        // its animated angle.
        sole.f_104203_ = Mth.m_14179_(procedural, sole.f_104203_,
                limitedTilt(legState.groundSlopeZ) - chainPitch);
        sole.f_104205_ = Mth.m_14179_(procedural, sole.f_104205_,
                -limitedTilt(legState.groundSlopeX) - chainRoll);
    }

    /**
     * A slope of 1 is 45 degrees, which the default 25-degree limit clamps.
     */
    private float limitedTilt(final float slope) {
        return Mth.m_14036_(
                (float) Math.atan((double) slope),
                -soleAlignLimitRadians, soleAlignLimitRadians);
    }

    // ---- Builder ----------------------------------------------------------

    /**
     * Builder for {@link PlantigradeRig}.
     *
     * @param <T> the concrete mob type
     */
    public static final class Builder<T extends BaseAnimal<T>> {
        private final HierarchicalModel<T> model;
        private String pelvisName = "body";
        private final List<String> legs = new ArrayList<>();
        private final List<String> gates = new ArrayList<>();
        private final List<String> contactAnimations = new ArrayList<>();
        private float maxPitchDegrees = 35.0f;
        private float maxRollDegrees = 20.0f;
        private float maxSinkFraction = 0.5f;
        private float scaleLimit = 0.15f;
        private float maxStepBlocks = Float.MAX_VALUE;
        private float maxStepUnits = Float.MAX_VALUE;
        private float[] contactFootprint;
        private ToDoubleFunction<? super T> renderScale = mob -> 1.0;
        private final List<String> soles = new ArrayList<>();
        private float soleAlignDegrees = 25.0f;
        private final List<SpineDeclaration> spineDeclarations = new ArrayList<>();

        Builder(final HierarchicalModel<T> model) {
            this.model = model;
        }

        /**
         * Name the pelvis bone. Defaults to {@code "body"}.
         *
         * @param boneName the pelvis bone name
         * @return this builder
         */
        public Builder<T> pelvis(@NotNull final String boneName) {
            this.pelvisName = boneName;
            return this;
        }

        /**
         * Declare the leg bones, in order.
         *
         * @param boneNames the leg bone names
         * @return this builder
         */
        public Builder<T> legs(@NotNull final String... boneNames) {
            // Repeated calls append, so the combined order defines the leg indices.
            this.legs.addAll(List.of(boneNames));
            return this;
        }

        /**
         * Enable sole alignment. Give one sole bone per {@link #legs} entry,
         * in the same order: entry {@code i} belongs to leg {@code i}.
         * Blank entries opt a leg out.
         *
         * @param boneNames sole bone names, index-paired with the legs
         * @return this builder
         */
        public Builder<T> soles(@NotNull final String... boneNames) {
            // Appended like the legs. Pairing is by position across all calls.
            this.soles.addAll(List.of(boneNames));
            return this;
        }

        /**
         * Maximum sole tilt, degrees. Zero or less disables the tilt while
         * keeping the scale compensation.
         *
         * @param degrees the sole tilt limit
         * @return this builder
         */
        public Builder<T> soleAlign(final float degrees) {
            this.soleAlignDegrees = degrees;
            return this;
        }

        /**
         * Clamp the plane-derived pitch, degrees.
         *
         * @param degrees the pitch ceiling
         * @return this builder
         */
        public Builder<T> maxPitch(final float degrees) {
            this.maxPitchDegrees = degrees;
            return this;
        }

        /**
         * Clamp the plane-derived roll, degrees.
         *
         * @param degrees the roll ceiling
         * @return this builder
         */
        public Builder<T> maxRoll(final float degrees) {
            this.maxRollDegrees = degrees;
            return this;
        }

        /**
         * Clamp the pelvis sink as a fraction of the shortest leg rung.
         *
         * @param fraction the sink ceiling (0.5 ⇒ half a leg)
         * @return this builder
         */
        public Builder<T> maxSinkFraction(final float fraction) {
            this.maxSinkFraction = fraction;
            return this;
        }

        /**
         * Contact footprint passed to every leg chain.
         */
        public Builder<T> contactFootprint(final float minX, final float maxX,
                                           final float minZ, final float maxZ) {
            this.contactFootprint = new float[] {minX, maxX, minZ, maxZ};
            return this;
        }

        /**
         * Clamp each leg's scale correction.
         *
         * @param fraction the correction ceiling
         * @return this builder
         */
        public Builder<T> scaleLimit(final float fraction) {
            this.scaleLimit = fraction;
            return this;
        }

        /**
         * Ignore sampled lifts larger than this, in blocks.
         *
         * @param blocks the step ceiling (default {@link Float#MAX_VALUE})
         * @return this builder
         */
        public Builder<T> maxStepBlocks(final float blocks) {
            this.maxStepBlocks = blocks;
            return this;
        }

        /**
         * Ignore sampled lifts larger than this, in model units.
         *
         * @param units the step ceiling
         * @return this builder
         */
        public Builder<T> maxStepUnits(final float units) {
            this.maxStepUnits = units;
            return this;
        }

        /**
         * Supply a fixed render scale for the mob.
         *
         * @param scale the mob's render scale
         * @return this builder
         */
        public Builder<T> renderScale(final float scale) {
            this.renderScale = mob -> scale;
            return this;
        }

        /**
         * @param scale resolves the render scale from the mob being solved
         */
        public Builder<T> renderScale(@NotNull final ToDoubleFunction<? super T> scale) {
            this.renderScale = scale;
            return this;
        }

        /**
         * Disable the rig in these animations.
         *
         * @param animations the animation names that disable the rig
         * @return this builder
         */
        public Builder<T> disableIn(@NotNull final String... animations) {
            this.gates.addAll(List.of(animations));
            return this;
        }

        /**
         * Register contact animations by name.
         *
         * @param animationNames the contact animation names
         * @return this builder
         */
        public Builder<T> contactSchedules(@NotNull final String... animationNames) {
            this.contactAnimations.addAll(List.of(animationNames));
            return this;
        }

        /**
         * Declare a lagging spine bone with a damping ratio of 0.5.
         *
         * @param bone the bone to lag
         * @param seconds the lag half-life, seconds
         * @return this builder
         */
        public Builder<T> lag(@NotNull final String bone, final float seconds) {
            return lag(bone, seconds, 0.5f);
        }

        /**
         * @param dampingRatio the spring damping ratio
         */
        public Builder<T> lag(@NotNull final String bone, final float seconds,
                              final float dampingRatio) {
            this.spineDeclarations.add(SpineDeclaration.lag(bone, seconds, dampingRatio));
            return this;
        }

        /**
         * Declare a stabilised spine bone.
         *
         * @param bone the bone to stabilise
         * @param fraction the stabilisation share
         * @return this builder
         */
        public Builder<T> stabilise(@NotNull final String bone, final float fraction) {
            this.spineDeclarations.add(SpineDeclaration.stabilise(bone, fraction));
            return this;
        }

        /**
         * Declare tail counterweight bones with a base half-life of 0.1
         * seconds and a base damping ratio of 0.45.
         *
         * @param fraction counterweight share
         * @param bones tail bones ordered base to tip
         * @return this builder
         */
        public Builder<T> counterweight(final float fraction, @NotNull final String... bones) {
            return counterweight(fraction, 0.1f, 0.45f, bones);
        }

        /**
         * @param baseHalfLife first tail segment lag; each later segment
         *                     trails by an additional baseHalfLife
         * @param dampingRatio base damping ratio; each later segment is
         *                     less damped by 0.08
         */
        public Builder<T> counterweight(final float fraction, final float baseHalfLife,
                                        final float dampingRatio,
                                        @NotNull final String... bones) {
            for (int i = 0; i < bones.length; i++) {
                // With the defaults, three bones get half-lives of 0.1, 0.2 and 0.3 s and damping
                // ratios of 0.45, 0.37 and 0.29.
                this.spineDeclarations.add(SpineDeclaration.counterweight(
                        bones[i], fraction, baseHalfLife * (i + 1), dampingRatio - 0.08f * i));
            }
            return this;
        }

        /**
         * Declare a bone that turns with the spine's yaw.
         *
         * @param bone the bone to turn
         * @param factor turn factor
         * @param ceiling the turn ceiling
         * @param responseHz response rate, Hz, converted to a spring half-life
         */
        public Builder<T> turnLink(@NotNull final String bone, final float factor,
                                   final float ceiling, final float responseHz) {
            // A response of 1 Hz gives a half-life of about 0.2 s, and higher rates give
            // proportionally shorter ones.
            final float halfLife = (float) (Math.log(2.0)
                    / (3.455751918948773 * responseHz));
            this.spineDeclarations.add(SpineDeclaration.turn(
                    bone, factor, ceiling, halfLife, 0.55f));
            return this;
        }

        /**
         * Declare an inertia-driven bone with no steering half-life.
         *
         * @param bone the bone to drive
         * @param factor inertia factor
         * @param ceiling the response ceiling
         * @param halfLife spring half-life, seconds
         * @param dampingRatio spring damping ratio
         */
        public Builder<T> inertiaLink(@NotNull final String bone, final float factor,
                                      final float ceiling, final float halfLife,
                                      final float dampingRatio) {
            return inertiaLink(bone, factor, ceiling, halfLife, dampingRatio, 0.0f);
        }

        public Builder<T> inertiaLink(@NotNull final String bone, final float factor,
                                      final float ceiling, final float halfLife,
                                      final float dampingRatio,
                                      final float steerHalfLife) {
            return inertiaLink(bone, factor, ceiling, halfLife, dampingRatio,
                    steerHalfLife, 1.0f);
        }

        /**
         * @param steerGain steering gain
         */
        public Builder<T> inertiaLink(@NotNull final String bone, final float factor,
                                      final float ceiling, final float halfLife,
                                      final float dampingRatio,
                                      final float steerHalfLife,
                                      final float steerGain) {
            this.spineDeclarations.add(SpineDeclaration.inertia(
                    bone, factor, ceiling, halfLife, dampingRatio,
                    steerHalfLife, steerGain));
            return this;
        }

        /**
         * Build the rig and bind it to the model's root.
         *
         * @return the configured rig
         */
        public PlantigradeRig<T> build() {
            final PlantigradeRig<T> rig = new PlantigradeRig<>(this.pelvisName);
            rig.legNames.addAll(this.legs);
            rig.gateAnimations.addAll(this.gates);
            rig.contactAnimationNames.addAll(this.contactAnimations);
            // Converted to radians once here. The rig never reads the degree values.
            rig.maxPitchRadians = (float) Math.toRadians(this.maxPitchDegrees);
            rig.maxRollRadians = (float) Math.toRadians(this.maxRollDegrees);
            rig.maxSinkFraction = this.maxSinkFraction;
            rig.scaleLimit = this.scaleLimit;
            rig.maxStepBlocks = this.maxStepBlocks;
            rig.maxStepUnits = this.maxStepUnits;
            rig.contactFootprint = this.contactFootprint;
            rig.renderScale = this.renderScale;
            rig.soleNames.addAll(this.soles);
            rig.soleAlignLimitRadians = (float) Math.toRadians(this.soleAlignDegrees);
            rig.spineDeclarations.addAll(this.spineDeclarations);
            // The rig is bound against the model root at build time, so every named bone must
            // exist when build is called.
            rig.bind(this.model.m_142109_());
            return rig;
        }
    }
}
