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
import org.mivira.skulllib.client.locomotion.math.PlanarLegSolver;
import org.mivira.skulllib.client.locomotion.math.PlaneFit;
import org.mivira.skulllib.client.locomotion.math.SpringDamper;
import org.mivira.skulllib.client.locomotion.math.SupportWeight;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * A grounded rig built from independent leg chains, each owning its hip,
 * knee, and foot.
 *
 * <p>Each frame the rig detects foot contact with {@link StanceDetector},
 * weights every leg's support relative to a reference leg, fits a body plane
 * through the supporting hips to pitch, roll and sink the pelvis, and then
 * solves every leg toward its remaining lift. Planted feet are aligned to the
 * sampled ground slope.
 *
 * <p>All corrections are blended by the rig's gate; below a tiny gate the
 * animated pose is left untouched.
 *
 * @param <T> the mob type, which must extend {@link BaseAnimal}
 */
@OnlyIn(Dist.CLIENT)
public final class DigitigradeRig<T extends BaseAnimal<T>> extends TerrainRig<T> {

    /** Bones per leg chain: hip, knee and foot. */
    private static final int REQUIRED_BONES = 3;

    /** Offset rate while a foot is acquiring or planted. */
    private static final float PLANT_RATE = 20f;
    /** Offset rate while a foot is released. */
    private static final float RELEASE_RATE = 8f;

    /** Contact weight above which a foot counts as planted for release purposes. */
    private static final float PLANTED_FOR_RELEASE = 0.5f;

    /** Divided by a rate to give the offset spring's half-life. */
    private static final float DECAY_PER_HALF_LIFE = 1.678347f;

    /** Gate at or below which the rig leaves the pose untouched. */
    private static final float GATE_EPSILON = 0.001f;

    /** Buried depth, in model units, at which a foot's contact weight reaches one. */
    private static final float CONTACT_DEPTH = 1f;

    // ------------------------------------------------------------------
    // Parallel per-leg working arrays, sized on bind and indexed alongside
    // the superclass's legChains and legTipNames.
    // ------------------------------------------------------------------

    private float[] rawLift = new float[0];
    private float[] strideUnits = new float[0];
    private float[] weights = new float[0];
    private float[] extendUnits = new float[0];
    private float[] hipX = new float[0];
    private float[] hipZ = new float[0];
    private float[] tiltDeltas = new float[0];
    private float[] tiltDeltaX = new float[0];
    private float[] tiltDeltaZ = new float[0];

    /**
     * Fore/aft hip spread, in model units, below which pitch is read from the
     * feet's ground slope instead of the hip plane.
     */
    private static final float PITCH_EVIDENCE_SPREAD = 4f;

    // ------------------------------------------------------------------
    // Configuration.
    // ------------------------------------------------------------------

    /** Steepest pitch the settled ground may tip the body. */
    private float maxPitchRadians = (float) Math.toRadians(12.0);

    /** Steepest roll to which planted feet may tip the body. */
    private float maxRollRadians = (float) Math.toRadians(18.0);

    /** Name of the pelvis bone, declared before bind. */
    private final String pelvisName;

    /** Three-name hip, knee and foot chains. */
    private final List<String[]> legBoneNames = new ArrayList<>();

    /** Per-leg knee fold sign captured on bind. */
    private float[] foldDirections = new float[0];

    /** Share of a leg's reach it may be raised. */
    private float maxLiftFraction = 0.28f;

    /** Share of a leg's reach it may be thrust downward. */
    private float maxExtendFraction = 0.25f;

    /** Longest step, in blocks; caps lift, extension and sink alike. */
    private float maxStepBlocks = Float.MAX_VALUE;

    /** Share of leg reach the body may sink toward a supporting foot. */
    private float maxSinkFraction = 0.15f;

    /**
     * Steepest tilt a planted foot aligns toward, mirrored on both sides.
     * Zero switches the alignment off entirely.
     */
    private float footAlignLimitRadians = (float) Math.toRadians(25.0);

    /** Render scale of the mob; model units per block are sixteen divided by it. */
    private ToDoubleFunction<? super T> renderScale = mob -> 1.0;

    /** Sole-local x/z contact rectangle applied to each leg chain, if declared. */
    private float[] contactFootprint;

    /** The declared secondary chains. */
    private final List<SpineDeclaration> spineDeclarations = new ArrayList<>();
    private List<SpineRule> spineRules = List.of();

    private final PlanarLegSolver.Result solveResult = new PlanarLegSolver.Result();

    /**
     * Instances come only from the builder.
     */
    private DigitigradeRig(String pelvisName) {
        this.pelvisName = pelvisName;
    }

    /**
     * This delegates to the resolved spine rules, which stay empty until a bind with spine
     * declarations succeeds.
     */
    public float yawDeliveredAt(@NotNull LocomotionState state, @NotNull ModelPart bone) {
        return SpineResponse.yawDeliveredAt(spineRules, state, bone);
    }

    public static <T extends BaseAnimal<T>> Builder<T> builder(@NotNull HierarchicalModel<T> model) {
        return new Builder<>(model);
    }

    // ------------------------------------------------------------------
    // Binding.
    // ------------------------------------------------------------------

    @Override
    protected boolean bind(@NotNull ModelPart modelRoot) {
        if (!bindPelvis(modelRoot, pelvisName)) {
            return false;
        }

        // Every working array is resized to the declared leg count before any chain is resolved,
        // since they are indexed alongside the chains.
        this.foldDirections = new float[legBoneNames.size()];
        this.rawLift = new float[legBoneNames.size()];
        this.strideUnits = new float[legBoneNames.size()];
        this.weights = new float[legBoneNames.size()];
        this.extendUnits = new float[legBoneNames.size()];
        this.hipX = new float[legBoneNames.size()];
        this.hipZ = new float[legBoneNames.size()];
        this.tiltDeltas = new float[legBoneNames.size()];
        this.tiltDeltaX = new float[legBoneNames.size()];
        this.tiltDeltaZ = new float[legBoneNames.size()];

        for (int i = 0; i < legBoneNames.size(); i++) {
            String[] names = legBoneNames.get(i);
            String label = String.join("/", names);

            // A chain of any other length fails the whole bind.
            if (names.length != REQUIRED_BONES) {
                failBind("leg chain " + label + " has " + names.length
                        + " bones; this profile solves hip/knee/foot and needs exactly " + REQUIRED_BONES);
                return false;
            }

            LegChain chain = LegChain.of(modelRoot, names);
            if (chain == null) {
                failBind("leg chain " + label + " could not be resolved");
                return false;
            }

            // The footprint is set on each chain before it is registered.
            if (contactFootprint != null) {
                chain.setContactFootprint(contactFootprint[0], contactFootprint[1],
                        contactFootprint[2], contactFootprint[3]);
            }
            legChains.add(chain);
            // The foot bone is the chain tip.
            legTipNames.add(names[2]);
            foldDirections[i] = foldDirectionOf(chain);
        }

        if (!spineDeclarations.isEmpty()) {
            // A spine bone that is missing must fail, not silently lose its rule.
            this.spineRules = SpineResponse.resolve(modelRoot, pelvis, spineDeclarations);
            if (spineRules == null) {
                failBind("a spine rule names a bone that is missing or is not under the pelvis: "
                        + spineDeclarations.stream()
                                .map(d -> d.bone).collect(Collectors.joining(", ")));
                return false;
            }
        }

        // A rig with no legs fails to bind.
        return !legChains.isEmpty();
    }

    /** The fold sign carried by this chain's knee-to-sole geometry. */
    private static float foldDirectionOf(LegChain chain) {
        ModelPart knee = chain.getBones().get(1);
        ModelPart foot = chain.getBones().get(2);
        float[] sole = kneeToSole(foot, chain.getSoleOffset());

        // The fold sign is taken from the pose present at bind time and reused every frame.
        return PlanarLegSolver.foldDirection(knee.f_104201_, knee.f_104202_, sole[0], sole[1], knee.f_104203_);
    }

    /** The sole is not a pivot; sample it at the authored foot-tip offset before solving. */
    private static float[] kneeToSole(ModelPart foot, float soleOffset) {
        // At a foot angle of zero, the sole lies soleOffset further along the first coordinate
        // from the foot pivot.
        float cos = Mth.m_14089_(foot.f_104203_);
        float sin = Mth.m_14031_(foot.f_104203_);
        return new float[] {
                foot.f_104201_ + soleOffset * cos,
                foot.f_104202_ + soleOffset * sin
        };
    }

    // ------------------------------------------------------------------
    // The per-frame solve.
    // ------------------------------------------------------------------

    @Override
    protected void solve(@NotNull T mob, @NotNull LocomotionState state, float partialTick, float dt) {
        float gate = state.gate.value();
        if (gate <= GATE_EPSILON) {
            return;
        }

        int legCount = legChains.size();
        // Scale 1 gives 16 units per block and scale 2 gives 8.
        float unitsPerBlock = 16f / (float) renderScale.applyAsDouble(mob);

        // ---- Limits. The tightest leg sets the lift, extend and sink budgets. -
        float[] lift = new float[legCount];
        float[] bodyLift = new float[legCount];
        float maxLiftUnits = Float.MAX_VALUE;
        float maxExtendUnits = Float.MAX_VALUE;
        float maxSinkUnits = Float.MAX_VALUE;
        for (int i = 0; i < legCount; i++) {
            float reach = legChains.get(i).maxReach();
            maxLiftUnits = Math.min(maxLiftUnits, reach * maxLiftFraction);
            maxExtendUnits = Math.min(maxExtendUnits, reach * maxExtendFraction);
            maxSinkUnits = Math.min(maxSinkUnits, reach * maxSinkFraction);
        }
        // The step cap, in blocks, bounds all three budgets.
        float stepUnits = maxStepBlocks * unitsPerBlock;
        maxLiftUnits = Math.min(maxLiftUnits, stepUnits);
        maxExtendUnits = Math.min(maxExtendUnits, stepUnits);
        maxSinkUnits = Math.min(maxSinkUnits, stepUnits);

        // Downward extension each leg can still deliver from its current pose.
        for (int i = 0; i < legCount; i++) {
            LegChain chain = legChains.get(i);
            ModelPart hip = chain.getBones().get(0);
            ModelPart knee = chain.getBones().get(1);
            ModelPart foot = chain.getBones().get(2);
            float[] sole = kneeToSole(foot, chain.getSoleOffset());
            // This is bounded by the shared extension budget, so no leg is asked to reach further
            // down than the tightest leg allows.
            extendUnits[i] = Math.min(maxExtendUnits, PlanarLegSolver.availableExtension(
                    knee.f_104201_, knee.f_104202_, sole[0], sole[1], hip.f_104203_, knee.f_104203_));
            state.legs().get(i).debugExtendAvailable = extendUnits[i];
        }

        // ---- Per-leg contact decisions. --------------------------------------
        for (int i = 0; i < legCount; i++) {
            LegChain chain = legChains.get(i);
            LocomotionState.LegState leg = state.legs().get(i);

            StanceDetector.update(leg, soleHeightRelativeToPelvis(chain), dt);

            // Raw lift: how far inside the ground the foot-tip sits, in units.
            rawLift[i] = (leg.groundHeight - (float) leg.soleWorldY) * unitsPerBlock;
            leg.debugRawLift = rawLift[i];

            // While falling, ground penetration is not a support opinion.
            float buried = state.falling() ? 0f : rawLift[i];
            float contactTarget = Mth.m_14036_(buried / CONTACT_DEPTH, 0f, 1f);
            // The first frame snaps to the target instead of blending from stale values.
            leg.contactWeight = state.initialised
                    ? Mth.m_14179_(SpringDamper.exponentialAlpha(18f, dt), leg.contactWeight, contactTarget)
                    : contactTarget;
        }

        // ---- Hip positions for the body plane. -------------------------------
        for (int i = 0; i < legCount; i++) {
            ModelPart hip = legChains.get(i).getBones().get(0);
            hipX[i] = hip.f_104200_;
            hipZ[i] = hip.f_104202_;
        }

        float sinkAllowance = maxSinkUnits;
        state.debugFootingLimit = sinkAllowance;

        // Support weights and stride offsets relative to the reference leg.
        updateSupport(state, legCount, maxLiftUnits, sinkAllowance, unitsPerBlock, dt);

        for (int i = 0; i < legCount; i++) {
            LocomotionState.LegState leg = state.legs().get(i);
            // Contact is the stronger of planted and touching, scaled by how well this leg's
            // stride agrees with the reference leg.
            float contact = Math.max(leg.plantWeight, leg.contactWeight) * leg.strideWeight;
            float weighted = rawLift[i] * contact * gate;
            // A buried foot (positive raw lift) is always pushed out by at least its full depth
            // times the gate, whatever its contact weight. Only a foot above the ground has its
            // target scaled down by contact. For example, with gate 1 and contact 0.25, a raw lift
            // of 2 targets 2, while -2 targets -0.5.
            float target = rawLift[i] > 0f ? Math.max(weighted, rawLift[i] * gate) : weighted;
            boolean acquiring = SpringDamper.isAcquiring(target, leg.footOffset.value());
            boolean planted = contact > PLANTED_FOR_RELEASE;
            // A foot that is closing on its target or firmly planted tracks fast. One that is
            // letting go relaxes slowly. This gives half-lives of about 0.084 s at rate 20 and
            // 0.21 s at rate 8.
            float rate = acquiring || planted ? PLANT_RATE : RELEASE_RATE;
            leg.footOffset.setHalfLife(DECAY_PER_HALF_LIFE / rate);
            // On the first frame the spring is reset to the target so the foot does not glide in
            // from zero.
            if (state.initialised) {
                lift[i] = leg.footOffset.update(target, dt);
            } else {
                leg.footOffset.reset(target);
                lift[i] = target;
            }
            leg.debugSmoothLift = lift[i];

            // The body offset also carries the stride relative to the reference leg.
            float bodyRaw = rawLift[i] + strideUnits[i];
            float bodyWeighted = bodyRaw * contact * gate;
            float bodyTarget = bodyRaw > 0f ? Math.max(bodyWeighted, bodyRaw * gate) : bodyWeighted;
            boolean bodyAcquiring = SpringDamper.isAcquiring(bodyTarget, leg.bodyOffset.value());
            leg.bodyOffset.setHalfLife(DECAY_PER_HALF_LIFE / (bodyAcquiring || planted ? PLANT_RATE : RELEASE_RATE));
            if (state.initialised) {
                bodyLift[i] = leg.bodyOffset.update(bodyTarget, dt);
            } else {
                leg.bodyOffset.reset(bodyTarget);
                bodyLift[i] = bodyTarget;
            }
        }

        for (int i = 0; i < legCount; i++) {
            LocomotionState.LegState leg = state.legs().get(i);
            // This rewrites the scratch plant weights with plane-fit weights. Everything below
            // reads this meaning.
            weights[i] = Math.max(leg.plantWeight, leg.contactWeight) * leg.supportWeight;
        }

        // Hip heights here are the smoothed body offsets, and legs with zero weight do not pull on
        // the plane.
        PlaneFit.Plane plane = PlaneFit.fit(hipX, hipZ, bodyLift, weights, legCount);
        state.debugPlaneA = plane.a;
        state.debugPlaneB = plane.b;
        state.debugPlaneHeight = plane.height;

        float hipNear = Float.MAX_VALUE;
        float hipFar = -Float.MAX_VALUE;
        for (int i = 0; i < legCount; i++) {
            hipNear = Math.min(hipNear, hipZ[i]);
            hipFar = Math.max(hipFar, hipZ[i]);
        }
        // Narrow stance: read fore/aft pitch from the feet's ground slope,
        // weighted by support and slope magnitude, instead of the hip plane.
        float slopeZ = plane.b;
        // This fallback is needed because hips spread fore/aft by less than this give the plane
        // fit too little lever to read pitch. Each leg's slope is weighted by support times its
        // own magnitude, so steeper readings dominate. For example, equal weights with slopes 0.2
        // and -0.1 give (0.04 - 0.01) / 0.3 = 0.1. All-flat or unsupported ground gives zero
        // pitch.
        if (hipFar - hipNear < PITCH_EVIDENCE_SPREAD) {
            float ground = 0f;
            float groundWeight = 0f;
            for (int i = 0; i < legCount; i++) {
                float seen = state.legs().get(i).groundSlopeZ;
                float voice = weights[i] * Math.abs(seen);
                ground += seen * voice;
                groundWeight += voice;
            }
            slopeZ = groundWeight > 0f ? ground / groundWeight : 0f;
        }

        float pitchTarget = Mth.m_14036_((float) Math.atan(slopeZ), -maxPitchRadians, maxPitchRadians);
        // Roll is the negated side slope of the hip plane, bounded by the roll limit.
        float rollTarget = Mth.m_14036_((float) -Math.atan(plane.a), -maxRollRadians, maxRollRadians);
        if (state.initialised) {
            // Targets are scaled by the gate before smoothing, so a fading gate eases the tilt
            // back toward none.
            state.pelvisPitch.update(pitchTarget * gate, dt);
            state.pelvisRoll.update(rollTarget * gate, dt);
        } else {
            state.pelvisPitch.reset(pitchTarget * gate);
            state.pelvisRoll.reset(rollTarget * gate);
        }
        float pitch = state.pelvisPitch.value();
        float roll = state.pelvisRoll.value();
        // If either angle is rejected, the frame stops before anything is written to the pelvis or
        // the legs.
        if (!writable(pitch, "pelvis pitch") || !writable(roll, "pelvis roll")) {
            return;
        }

        // Hip displacement caused by the added tilt; its weighted mean is
        // compensated at the pelvis so the supported hips stay in place.
        float animatedPitch = pelvis.f_104203_;
        float animatedRoll = pelvis.f_104205_;
        pelvis.f_104203_ += pitch;
        pelvis.f_104205_ += roll;
        float tiltCommon = 0f;
        float tiltCommonX = 0f;
        float tiltCommonZ = 0f;
        float tiltWeight = 0f;
        for (int i = 0; i < legCount; i++) {
            ModelPart hipBone = legChains.get(i).getBones().get(0);
            tiltDeltas[i] = PelvisLean.height(animatedPitch + pitch, animatedRoll + roll,
                    hipBone.f_104200_, hipBone.f_104201_, hipBone.f_104202_)
                    - PelvisLean.height(animatedPitch, animatedRoll,
                    hipBone.f_104200_, hipBone.f_104201_, hipBone.f_104202_);
            tiltDeltaX[i] = PelvisLean.side(animatedPitch + pitch, animatedRoll + roll,
                    hipBone.f_104200_, hipBone.f_104201_, hipBone.f_104202_)
                    - PelvisLean.side(animatedPitch, animatedRoll,
                    hipBone.f_104200_, hipBone.f_104201_, hipBone.f_104202_);
            tiltDeltaZ[i] = PelvisLean.depth(animatedPitch + pitch, hipBone.f_104201_, hipBone.f_104202_)
                    - PelvisLean.depth(animatedPitch, hipBone.f_104201_, hipBone.f_104202_);
            state.legs().get(i).debugTiltDelta = tiltDeltas[i];

            tiltCommon += tiltDeltas[i] * weights[i];
            tiltCommonX += tiltDeltaX[i] * weights[i];
            tiltCommonZ += tiltDeltaZ[i] * weights[i];
            tiltWeight += weights[i];
        }
        // With no supporting weight there is no pivot compensation.
        tiltCommon = tiltWeight > 0f ? tiltCommon / tiltWeight : 0f;
        tiltCommonX = tiltWeight > 0f ? tiltCommonX / tiltWeight : 0f;
        tiltCommonZ = tiltWeight > 0f ? tiltCommonZ / tiltWeight : 0f;
        float pivotCompensation = -tiltCommon;
        float pivotCompensationX = -tiltCommonX;
        float pivotCompensationZ = -tiltCommonZ;

        // The claim starts at zero, so only a hip that would have to drop below its place makes
        // the body sink. For example, a leg with afterLean -3 and weight 0.5 claims -1.5 and
        // yields a sink of 1.5, capped by the allowance.
        float deepestClaim = 0f;
        for (int i = 0; i < legCount; i++) {
            float afterLean = rawLift[i] + strideUnits[i] + pivotCompensation + tiltDeltas[i];
            deepestClaim = Math.min(deepestClaim, afterLean * weights[i]);
        }
        // The sink is never negative and never exceeds the allowance.
        float sink = Mth.m_14036_(-deepestClaim, 0f, sinkAllowance);
        if (state.initialised) {
            state.pelvisSink.update(sink, dt);
        } else {
            state.pelvisSink.reset(sink);
        }
        float appliedSink = state.pelvisSink.value();

        // The pelvis is lowered by the sink and shifted on all three axes by the compensation.
        // This keeps the weighted hips where the animation placed them.
        pelvis.f_104201_ += appliedSink + pivotCompensation;
        pelvis.f_104200_ += pivotCompensationX;
        pelvis.f_104202_ += pivotCompensationZ;
        state.debugSink = appliedSink;
        state.debugPivotCompensation = pivotCompensation;
        state.terrainPitchRadians = pitch;
        state.terrainRollRadians = roll;
        state.debugPitch = pitch;
        state.debugRoll = roll;

        // ---- Solve each leg against its own residual. -----------------------
        for (int i = 0; i < legCount; i++) {
            float tiltDelta = tiltDeltas[i];
            // The demand adds the pelvis sink and pivot shift because moving the pelvis moved
            // every hip. The residual is then bounded by what this leg can still extend and by the
            // shared lift budget.
            float demand = lift[i] + appliedSink + pivotCompensation + tiltDelta;
            float residual = Mth.m_14036_(demand, -extendUnits[i], maxLiftUnits);
            LocomotionState.LegState debugLeg = state.legs().get(i);
            debugLeg.debugDemandBeforeClamp = demand;
            debugLeg.debugResidual = residual;
            solveLeg(legChains.get(i), state.legs().get(i), foldDirections[i],
                    residual, gate, pitch, roll);
        }

        // Spine state is sized to the rule count before rules are applied.
        if (!spineRules.isEmpty()) {
            state.ensureSpine(spineRules.size());
            SpineResponse.apply(spineRules, state, pitch, roll, dt, state.initialised);
        }
    }

    private void updateSupport(LocomotionState state, int legCount, float maxLiftUnits, float sinkAllowance,
            float unitsPerBlock, float dt) {
        for (int i = 0; i < legCount; i++) {
            strideUnits[i] = 0f;
        }
        // With no reference leg, every stride offset stays at the zero set above. Support and
        // stride weights also keep their previous values for this frame.
        int reference = SupportWeight.reference(rawLift, plantWeights(state, legCount), legCount);
        if (reference < 0) {
            return;
        }
        float alpha = SpringDamper.exponentialAlpha(18f, dt);
        LocomotionState.LegState referenceLeg = state.legs().get(reference);
        for (int i = 0; i < legCount; i++) {
            LocomotionState.LegState leg = state.legs().get(i);
            // This is positive when the reference leg stands on higher ground than this leg.
            float terrain = (referenceLeg.groundHeight - leg.groundHeight) * unitsPerBlock;
            float stride = (float) (leg.soleWorldY - referenceLeg.soleWorldY) * unitsPerBlock;
            // This is how far this leg can go down: its own extension plus the smaller of the lift
            // budget and the sink allowance.
            float descentRange = extendUnits[i] + Math.min(maxLiftUnits, sinkAllowance);
            float envelope = SupportWeight.envelope(hipX[i] - hipX[reference], hipZ[i] - hipZ[reference],
                    Mth.m_14031_(maxPitchRadians), Mth.m_14031_(maxRollRadians), descentRange);
            float strideFactor = SupportWeight.factor(stride, envelope);
            // Only the reference leg is checked against its own reach, by how far its foot hangs
            // above the ground.
            float ownReach = i == reference ? SupportWeight.factor(-rawLift[i], descentRange) : 1f;
            // Support is the weakest of the terrain, stride and reach factors.
            float target = Math.min(SupportWeight.factor(terrain, envelope), Math.min(strideFactor, ownReach));
            strideUnits[i] = stride;
            leg.debugTerrainExcess = terrain;
            leg.debugStrideExcess = stride;
            leg.debugEnvelope = envelope;
            leg.debugIsReference = i == reference;
            // Uninitialised state snaps straight to the target.
            leg.supportWeight = state.initialised
                    ? Mth.m_14179_(alpha, leg.supportWeight, target) : target;
            // Stride weight follows the stride agreement alone, not the terrain or reach factors.
            leg.strideWeight = state.initialised ? Mth.m_14179_(alpha, leg.strideWeight, strideFactor) : strideFactor;
        }
    }

    /**
     * This fills and returns the shared weights array as scratch for picking the reference leg.
     * The result is only valid until the support-weight loop after updateSupport overwrites the
     * same array.
     */
    private float[] plantWeights(LocomotionState state, int legCount) {
        for (int i = 0; i < legCount; i++) {
            weights[i] = state.legs().get(i).plantWeight;
        }
        return weights;
    }

    /**
     * Pose one leg's jointed chain toward the given lift, then align a planted
     * foot to the ground slope. Requested and achieved lift are stored
     * separately for debugging.
     */
    private void solveLeg(LegChain chain, LocomotionState.LegState leg, float foldDirection,
            float liftUnits, float gate, float pitch, float roll) {
        ModelPart hip = chain.getBones().get(0);
        // The hip is counter-rotated by the pelvis tilt so the leg keeps its animated world
        // orientation before it is solved.
        hip.f_104203_ -= pitch;
        hip.f_104205_ -= roll;
        ModelPart knee = chain.getBones().get(1);
        ModelPart foot = chain.getBones().get(2);

        float[] sole = kneeToSole(foot, chain.getSoleOffset());
        PlanarLegSolver.solve(knee.f_104201_, knee.f_104202_, sole[0], sole[1], hip.f_104203_, knee.f_104203_,
                foldDirection, liftUnits, solveResult);
        // If the solve is rejected, the hip keeps its counter-rotation, the knee stays as
        // animated, and foot alignment is skipped.
        if (!writable(solveResult.rootRotation, "hip rotation")
                || !writable(solveResult.jointRotation, "knee rotation")) {
            return;
        }

        // The gate blends between the animated angles and the solved ones.
        hip.f_104203_ = Mth.m_14179_(gate, hip.f_104203_, solveResult.rootRotation);
        knee.f_104203_ = Mth.m_14179_(gate, knee.f_104203_, solveResult.jointRotation);
        leg.debugRootRotation = hip.f_104203_;
        leg.debugJointRotation = knee.f_104203_;
        leg.debugRequestedLift = solveResult.requestedLift;
        leg.debugAchievedLift = solveResult.achievedLift;
        leg.debugFullReach = solveResult.fullReach;
        leg.debugTargetDistance = solveResult.targetDistance;

        if (footAlignLimitRadians <= 0f) {
            return;
        }
        // Only planted feet align. A swinging foot keeps its animated angles.
        float weight = leg.plantWeight * gate;
        // The ground tilt is a world angle; the rotation accumulated by the
        // parent chain is subtracted so the foot is not tilted twice.
        float chainPitch = pelvis.f_104203_ + hip.f_104203_ + knee.f_104203_;
        // Roll accumulates only through pelvis and hip, since the knee's roll is not changed here.
        float chainRoll = pelvis.f_104205_ + hip.f_104205_;
        foot.f_104203_ = Mth.m_14179_(weight, foot.f_104203_,
                toWorldAngle(limitedTilt(leg.groundSlopeZ), chainPitch));
        foot.f_104205_ = Mth.m_14179_(weight, foot.f_104205_,
                toWorldAngle(-limitedTilt(leg.groundSlopeX), chainRoll));
    }

    /** A world angle expressed relative to the parent chain's accumulated angle. */
    static float toWorldAngle(float worldAngle, float chainAngle) {
        return worldAngle - chainAngle;
    }

    /** The ground slope as an angle, bounded by the foot alignment limit. */
    private float limitedTilt(float slope) {
        return Mth.m_14036_((float) Math.atan(slope), -footAlignLimitRadians, footAlignLimitRadians);
    }

    // ------------------------------------------------------------------
    // The builder.
    // ------------------------------------------------------------------

    public static final class Builder<T extends BaseAnimal<T>> {
        private final HierarchicalModel<T> model;
        private String pelvisName = "root";
        private final List<String[]> legs = new ArrayList<>();
        private final List<String> gates = new ArrayList<>();
        private final List<String> contactAnimations = new ArrayList<>();
        private float maxLiftFraction = 0.28f;
        private float maxExtendFraction = 0.25f;
        private float maxStepBlocks = Float.MAX_VALUE;
        private float maxPitchDegrees = 12f;
        private float maxRollDegrees = 18f;
        private float maxSinkFraction = 0.15f;
        private float footAlignDegrees = 25f;
        private ToDoubleFunction<? super T> renderScale = mob -> 1.0;
        private float[] contactFootprint;
        private final List<SpineDeclaration> spineDeclarations = new ArrayList<>();

        Builder(HierarchicalModel<T> model) {
            this.model = model;
        }

        /** The bone the body tilt is applied to. Defaults to {@code "root"}. */
        public Builder<T> pelvis(@NotNull String boneName) {
            this.pelvisName = boneName;
            return this;
        }

        /** A leg chain as top-down bone names: hip, knee, foot. */
        public Builder<T> leg(@NotNull String hip, @NotNull String knee, @NotNull String foot) {
            this.legs.add(new String[]{hip, knee, foot});
            return this;
        }

        public Builder<T> maxPitch(float degrees) {
            this.maxPitchDegrees = degrees;
            return this;
        }

        public Builder<T> maxRoll(float degrees) {
            this.maxRollDegrees = degrees;
            return this;
        }

        /** Fraction of a leg's reach the leg may be thrust downward. */
        public Builder<T> maxExtendFraction(float fraction) {
            this.maxExtendFraction = fraction;
            return this;
        }

        /** Fraction of a leg's reach the leg may be raised. */
        public Builder<T> maxLiftFraction(float fraction) {
            this.maxLiftFraction = fraction;
            return this;
        }

        /**
         * The step no single leg exceeds, in blocks. It wins every other limit
         * that was derived from leg length.
         */
        public Builder<T> maxStepBlocks(float blocks) {
            this.maxStepBlocks = blocks;
            return this;
        }

        /** Fraction of a leg's reach that body height may take away from a load-bearing foot. */
        public Builder<T> maxSinkFraction(float fraction) {
            this.maxSinkFraction = fraction;
            return this;
        }

        /** Largest ground tilt a planted foot aligns to, in degrees; zero disables alignment. */
        public Builder<T> footAlign(float degrees) {
            this.footAlignDegrees = degrees;
            return this;
        }

        /** Sole-local contact rectangle applied to every leg chain. */
        public Builder<T> contactFootprint(float minX, float maxX, float minZ, float maxZ) {
            this.contactFootprint = new float[] {minX, maxX, minZ, maxZ};
            return this;
        }

        /** Give the secondary chain under {@code bone} an inertial lag with a damping ratio of 0.5. */
        public Builder<T> lag(@NotNull String bone, float halfLifeSeconds) {
            return lag(bone, halfLifeSeconds, 0.5f);
        }

        /** {@link #lag(String, float)} with an explicit damping ratio. */
        public Builder<T> lag(@NotNull String bone, float halfLifeSeconds, float dampingRatio) {
            this.spineDeclarations.add(SpineDeclaration.lag(bone, halfLifeSeconds, dampingRatio));
            return this;
        }

        /** Stabilise {@code bone} against the body's motion by the given fraction. */
        public Builder<T> stabilise(@NotNull String bone, float fraction) {
            this.spineDeclarations.add(SpineDeclaration.stabilise(bone, fraction));
            return this;
        }

        /**
         * Counter the body with a staged chain, using a base half-life of
         * {@code 0.1f} and first-segment damping of {@code 0.45f}.
         */
        public Builder<T> counterweight(float fraction, @NotNull String... bones) {
            return counterweight(fraction, 0.1f, 0.45f, bones);
        }

        /**
         * {@link #counterweight(float, String...)} with an explicit base half-life and first-segment damping.
         * Each later segment's half-life grows by the base and its damping drops by 0.08.
         */
        public Builder<T> counterweight(float fraction, float baseHalfLife, float dampingRatio,
                @NotNull String... bones) {
            // Each later segment gets a longer half-life and less damping. With the defaults,
            // three bones get 0.1/0.45, 0.2/0.37 and 0.3/0.29.
            for (int i = 0; i < bones.length; i++) {
                spineDeclarations.add(SpineDeclaration.counterweight(bones[i], fraction,
                        baseHalfLife * (i + 1), dampingRatio - 0.08f * i));
            }
            return this;
        }

        /** Add an inertia link on {@code bone} with no steer half-life. */
        public Builder<T> inertiaLink(@NotNull String bone, float factor, float ceiling, float halfLife,
                float dampingRatio) {
            return this.inertiaLink(bone, factor, ceiling, halfLife, dampingRatio, 0f);
        }

        public Builder<T> inertiaLink(@NotNull String bone, float factor, float ceiling, float halfLife,
                float dampingRatio, float steerHalfLife) {
            return this.inertiaLink(bone, factor, ceiling, halfLife, dampingRatio, steerHalfLife, 1f);
        }

        public Builder<T> inertiaLink(@NotNull String bone, float factor, float ceiling, float halfLife,
                float dampingRatio, float steerHalfLife, float steerGain) {
            spineDeclarations.add(SpineDeclaration.inertia(
                    bone, factor, ceiling, halfLife, dampingRatio, steerHalfLife, steerGain));
            return this;
        }

        /** Add a turn link on {@code bone}; the response frequency is converted to a half-life. */
        public Builder<T> turnLink(@NotNull String bone, float factor, float ceiling, float responseHz) {
            // The half-life is ln 2 divided by the constant times the frequency, so 1 Hz gives
            // about 0.2 s. Damping is fixed at 0.55.
            spineDeclarations.add(SpineDeclaration.turn(bone, factor, ceiling,
                    (float) (Math.log(2.0) / (3.455751918948773 * responseHz)), 0.55f));
            return this;
        }

        public Builder<T> renderScale(float scale) {
            // The scale is fixed for every mob.
            this.renderScale = mob -> scale;
            return this;
        }

        public Builder<T> renderScale(@NotNull ToDoubleFunction<? super T> scale) {
            this.renderScale = scale;
            return this;
        }

        /** Animations during which the rig is gated off. */
        public Builder<T> disableIn(String @NotNull ... animationNames) {
            this.gates.addAll(List.of(animationNames));
            return this;
        }

        /** Animations that supply a foot contact schedule. */
        public Builder<T> contactSchedules(String @NotNull ... animationNames) {
            this.contactAnimations.addAll(List.of(animationNames));
            return this;
        }

        public DigitigradeRig<T> build() {
            DigitigradeRig<T> rig = new DigitigradeRig<>(pelvisName);
            // Every field is copied before bind runs, because bind reads the leg names, footprint
            // and spine declarations.
            rig.legBoneNames.addAll(legs);
            rig.gateAnimations.addAll(gates);
            rig.contactAnimationNames.addAll(contactAnimations);
            rig.maxLiftFraction = maxLiftFraction;
            rig.maxStepBlocks = maxStepBlocks;
            rig.maxExtendFraction = maxExtendFraction;
            // Degrees are converted to radians once, here.
            rig.maxPitchRadians = (float) Math.toRadians(maxPitchDegrees);
            rig.maxRollRadians = (float) Math.toRadians(maxRollDegrees);
            rig.maxSinkFraction = maxSinkFraction;
            rig.footAlignLimitRadians = (float) Math.toRadians(footAlignDegrees);
            rig.renderScale = renderScale;
            rig.contactFootprint = contactFootprint;
            rig.spineDeclarations.addAll(spineDeclarations);
            // The rig binds against the model root as it is built.
            rig.bind(model.m_142109_());
            return rig;
        }
    }
}
