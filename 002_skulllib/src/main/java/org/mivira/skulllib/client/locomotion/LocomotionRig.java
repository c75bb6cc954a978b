package org.mivira.skulllib.client.locomotion;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-mob locomotion rig: binds bones of a model and solves them each frame against the mob's
 * {@link LocomotionState}. A rig whose bind failed stays inert and leaves the model untouched.
 */
@OnlyIn(Dist.CLIENT)
public abstract class LocomotionRig<T extends BaseAnimal<T>> {

    private static final Logger log = LoggerFactory.getLogger(LocomotionRig.class);

    /** Pelvis root; {@code null} for rigs with no separate pelvis. */
    protected ModelPart pelvis;

    /** Root-to-pelvis chain, cached for model-space height readback. */
    private List<ModelPart> pelvisChain;

    /**
     * Pose stack reused for model-space height readbacks; each readback balances its own push/pop.
     */
    protected final PoseStack poseScratch = new PoseStack();

    /**
     * Animations that, while playing, fade the walk layers out.
     */
    protected final List<String> gateAnimations = new ArrayList<>();

    /** Unknown animation names already warned about, so the warning fires once per name. */
    private final Set<String> unknownAnimations = new HashSet<>();

    /** Latched by {@link #failBind}; the rig stays inert from then on. */
    private boolean bindFailed;

    /** One-shot guard for the bind-failure log line. */
    private boolean bindFailureLogged;

    /** One-shot guard for the non-finite-data log line. */
    private boolean nonFiniteLogged;

    /** Vertical movement per frame, in blocks, above which an off-ground mob counts as airborne. */
    private static final double STILL_BLOCKS = 0.0001;

    /**
     * Binds bones to the baked model. Returns {@code false} when resolution fails.
     *
     * @param modelRoot root {@code ModelPart} of the model
     */
    protected abstract boolean bind(@NotNull ModelPart modelRoot);

    /**
     * Solves every leg for this frame. {@code dt} is zero unless this is the first pass this frame.
     */
    protected abstract void solve(@NotNull T mob, @NotNull LocomotionState state, float partialTick, float dt);

    /** True while any gated animation is playing. */
    protected boolean isGated(@NotNull T mob) {
        // Stops at the first gate animation that is playing; the list order only affects how soon
        // it returns.
        for (int i = 0; i < gateAnimations.size(); i++) {
            if (playing(mob, gateAnimations.get(i))) return true;
        }
        return false;
    }

    /**
     * Whether the named animation is playing. A name this mob does not have is warned about once
     * and reads as not playing.
     */
    protected boolean playing(@NotNull T mob, @NotNull String animationName) {
        if (mob.getAnimator().hasAnimation(animationName)) {
            return mob.getAnimator().isPlaying(animationName);
        }
        // Set.add returns false for a name seen before, so each unknown name warns once per rig
        // instance.
        if (unknownAnimations.add(animationName)) {
            log.warn("[Locomotion] {} names animation '{}', which this mob does not have. Walk-layer "
                    + "animations cannot be named here. Ignoring it.", getClass().getSimpleName(), animationName);
        }
        return false;
    }

    /**
     * Gate for per-part writes: true when {@code value} is finite and safe to write into a
     * {@code ModelPart}. Warns once when it is not.
     */
    protected boolean writable(float value, @NotNull String what) {
        // NaN and both infinities are rejected. One warning covers every label for the life of
        // this rig.
        if (java.lang.Float.isFinite(value)) return true;
        if (!nonFiniteLogged) {
            nonFiniteLogged = true;
            log.warn("[Locomotion] {} produced a non-finite {}; leaving the animation untouched",
                    getClass().getSimpleName(), what);
        }
        return false;
    }


    public void apply(@NotNull T mob, @NotNull HierarchicalModel<T> model, float partialTick) {
        // An inert rig never looks up or creates state for the mob.
        if (isInert()) return;

        LocomotionState state = LocomotionStateCache.of(mob);
        // Slots are allocated before labelling, so labelParts can name slots that already exist.
        ensureState(state);
        labelState(state);

        // A frame can call apply more than once; only the first pass gets a real dt, so springs
        // and timers advance once per frame.
        boolean firstPassThisFrame = state.beginFrame(Minecraft.m_91087_().m_261169_());
        float dt = firstPassThisFrame ? state.deltaSeconds() : 0.0F;

        // A vertical jump of more than the teleport threshold between frames resets the springs
        // instead of easing them.
        double entityY = mob.m_20186_();
        // On later passes the step reads as huge, but dt is 0 there, so airborne time still does
        // not grow.
        double verticalStep = firstPassThisFrame ? Math.abs(entityY - state.previousEntityY) : Double.MAX_VALUE;
        // This compares with the previous pass, not the previous frame, and is skipped before the
        // first solve. For example, Y going from 64 to 68.5 moves 4.5 blocks, more than 3, so
        // everything resets.
        if (state.initialised && Math.abs(entityY - state.previousEntityY) > LocomotionState.TELEPORT_THRESHOLD_BLOCKS) {
            state.resetAll();
        }
        // Updated on every pass so the teleport check always compares with the latest position.
        state.previousEntityY = entityY;

        // The gate eases towards zero while a gated animation plays or the debug bypass is on.
        float gateTarget = (isGated(mob) || LocomotionDebug.isBypassed()) ? 0.0F : 1.0F;
        // Before the first solve, or right after a reset, the gate snaps to its target instead of
        // easing.
        if (state.initialised) state.gate.update(gateTarget, dt);
        else state.gate.reset(gateTarget);

        // Off the ground but not moving vertically, the timer holds its value rather than
        // resetting.
        if (mob.m_20096_()) {
            state.airborneSeconds = 0.0F;
        } else if (verticalStep > STILL_BLOCKS) {
            state.airborneSeconds += dt;
        }

        // Only the first pass of a frame records its delta.
        if (firstPassThisFrame) state.debugDeltaSeconds = dt;
        // The timing covers heading sampling, prepareFrame and solve, but not captureDebug.
        long solveStarted = System.nanoTime();
        sampleHeading(mob, state, partialTick);
        prepareFrame(mob, state, partialTick, dt);
        solve(mob, state, partialTick, dt);
        state.debugSolveMicros = (System.nanoTime() - solveStarted) / 1000.0F;
        if (LocomotionDebug.isEnabled() || LocomotionDebug.isDumpArmed() || LocomotionDebug.isTracing()) {
            captureDebug(mob, state, partialTick);
        }

        // Set last, so a reset earlier in this call is marked initialised again once the solve has
        // run.
        state.initialised = true;
    }

    /**
     * Stamps this rig's name on the state and labels its parts whenever the name changes.
     */
    private void labelState(@NotNull LocomotionState state) {
        // Matches on simple name only, so two rig classes with the same simple name share one set
        // of labels.
        if (state.rigName.equals(getClass().getSimpleName())) return;
        state.rigName = getClass().getSimpleName();
        labelParts(state);
    }

    /** Allocates per-rig state slots. Default: nothing. */
    protected void ensureState(@NotNull LocomotionState state) {}

    /** Names any part slots a debug capture can report on. Default: nothing. */
    protected void labelParts(@NotNull LocomotionState state) {}

    /** Hook run each frame before {@link #solve}. Default: nothing. */
    protected void prepareFrame(@NotNull T mob, @NotNull LocomotionState state,
                                float partialTick, float dt) {}

    /** Per-rig telemetry capture. Called only while debug display, dumping or tracing is on. */
    protected void captureDebug(@NotNull T mob, @NotNull LocomotionState state, float partialTick) {}

    /**
     * Samples the interpolated body yaw, foot Y, walk-animation phase and amount, and the gap
     * between entity yaw and body yaw, wrapped to {@code ±180} and deadzoned.
     */
    protected void sampleHeading(@NotNull T mob, @NotNull LocomotionState state, float partialTick) {
        float bodyYaw = Mth.m_14189_(partialTick, mob.f_20884_, mob.f_20883_);
        state.entityFootY = RenderUtil.getInterpolatedPosition(mob, partialTick).f_82480_;
        state.gaitPhase = mob.f_267362_.m_267590_(partialTick);
        state.gaitAmount = mob.f_267362_.m_267711_(partialTick);
        float wanted = Mth.m_14189_(partialTick, mob.f_19859_, mob.m_146908_());
        float gap = Mth.m_14177_(wanted - bodyYaw);
        float beyond = Math.abs(gap) - LocomotionState.HEADING_DEADZONE;
        // For example, a gap of 10 gives 7, a gap of -5 gives -2, and a gap of 2 gives 0.
        state.headingGap = beyond <= 0.0F ? 0.0F : Math.copySign(beyond, gap);
        state.bodyYaw = bodyYaw;
    }

    /** Model-space height of the pelvis origin; 0 when no pelvis chain is bound. */
    protected float pelvisHeightInModelSpace() {
        if (pelvisChain == null) return 0.0F;
        return LegChain.modelSpaceHeight(poseScratch, pelvisChain, 0.0F);
    }

    /**
     * Binds {@link #pelvis} and caches its chain from the model root. Failures go through
     * {@link #failBind}.
     *
     * @return {@code true} when the pelvis bound and its chain resolved; {@code false} after
     *         {@link #failBind} latched the rig inert.
     */
    protected boolean bindPelvis(@NotNull ModelPart modelRoot, @NotNull String pelvisName) {
        // Assigned before the check, so a failed lookup leaves pelvis null.
        pelvis = ModelUtils.findPartByName(modelRoot, pelvisName);
        if (pelvis == null) {
            failBind("pelvis bone '" + pelvisName + "' not found");
            return false;
        }
        pelvisChain = ModelUtils.getModelPartChain(modelRoot, pelvis);
        if (pelvisChain == null) {
            failBind("pelvis bone '" + pelvisName + "' is not reachable from the model root");
            return false;
        }
        return true;
    }

    /**
     * Latches this rig inert and warns once. {@link #apply} returns early from then on.
     */
    protected void failBind(@NotNull String reason) {
        // Nothing in this class clears the latch; once set, apply returns early for good.
        bindFailed = true;
        if (!bindFailureLogged) {
            bindFailureLogged = true;
            log.warn("[Locomotion] rig disabled for {}: {}", getClass().getSimpleName(), reason);
        }
    }

    /** True once a bind failure was latched; the model is then left untouched. */
    public boolean isInert() {
        return bindFailed;
    }

    public ModelPart getPelvis() {
        return pelvis;
    }
}
