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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for a morphology's locomotion rig.
 *
 * <p>A morphology plugin implements {@link #bind(ModelPart)} and {@link #solve}; frame timing,
 * gating, teleport resets, heading sampling and debug capture are shared.
 *
 * @param <T> the mob type this rig drives
 */
@OnlyIn(Dist.CLIENT)
public abstract class LocomotionRig<T extends BaseAnimal<T>> {

    private static final Logger log = LoggerFactory.getLogger(LocomotionRig.class);

    /** Vertical movement per pass, in blocks, below which the mob counts as not moving. */
    private static final double STILL_BLOCKS = 0.0001;

    /** The pelvis bone. Null when unbound. */
    protected ModelPart pelvis;

    /** The pelvis's chain from the model root, cached at bind. */
    private List<ModelPart> pelvisChain;

    /** The body and head chains, used only for debug capture. */
    private List<ModelPart> bodyChain;

    /** See {@link #bodyChain}. */
    private List<ModelPart> headChain;

    /** Scratch pose for modelspace height queries, reused across calls. */
    protected final PoseStack poseScratch = new PoseStack();

    /** Animation names that turn the rig off for as long as they play. */
    protected final List<String> gateAnimations = new ArrayList<>();

    /** Set once binding has failed; the rig then stays inert. */
    private boolean bindFailed;

    /** See {@link #failBind}. */
    private boolean bindFailureLogged;

    /** See {@link #writable}. */
    private boolean nonFiniteLogged;

    /**
     * Find this morphology's bones and resolve each one's chain to the model root.
     *
     * @return {@code false} when binding failed
     */
    protected abstract boolean bind(@NotNull ModelPart modelRoot);

    /**
     * Runs this morphology's solver for one pass.
     *
     * @param dt the frame's real duration, 0 on repeat passes within a frame
     */
    protected abstract void solve(@NotNull T mob, @NotNull LocomotionState state,
                                  float partialTick, float dt);

    /**
     * @return {@code true} when a registered gate animation is currently playing
     */
    protected boolean isGated(@NotNull T mob) {
        // An empty gate list never gates, and the first playing gate ends the scan.
        for (int i = 0; i < gateAnimations.size(); i++) {
            if (playing(mob, gateAnimations.get(i))) return true;
        }
        return false;
    }

    /**
     * Whether the named animation is playing. A name the mob does not have is warned about
     * once and reads as not playing.
     *
     * @return whether the animation is playing
     */
    protected boolean playing(@NotNull T mob, @NotNull String animationName) {
        // Only names the mob has are passed to isPlaying, so an unknown name never reaches it.
        if (mob.getAnimator().hasAnimation(animationName)) {
            return mob.getAnimator().isPlaying(animationName);
        }
        // Set.add is false for a name already seen, so each unknown name is warned about once per
        // rig instance.
        if (unknownAnimations.add(animationName)) {
            log.warn("[Locomotion] {} names animation '{}', which this mob does not have. "
                   + "Walk-layer animations cannot be named here. Ignoring it.",
                   getClass().getSimpleName(), animationName);
        }
        return false;
    }

    /** Names already complained about. See {@link #playing}. */
    private final Set<String> unknownAnimations = new HashSet<>();

    /**
     * The guard every plugin runs before writing a value into a model part. A non-finite
     * value is refused, and the first one is logged.
     *
     * @return whether the value may be written
     */
    protected boolean writable(float value, @NotNull String what) {
        // Float.isFinite rejects NaN and both infinities. Only the first refusal per rig instance
        // is logged, and later ones are refused silently.
        if (Float.isFinite(value)) return true;
        if (!nonFiniteLogged) {
            nonFiniteLogged = true;
            log.warn("[Locomotion] {} produced a non-finite {}; leaving the animation untouched",
                   getClass().getSimpleName(), what);
        }
        return false;
    }

    /**
     * Runs the rig against the model's current pose for one render pass.
     *
     * @param partialTick the frame's partial tick
     */
    public void apply(@NotNull T mob, @NotNull HierarchicalModel<T> model, float partialTick) {
        // An inert rig returns before touching the cache, so no state is fetched, sized or
        // labelled for it.
        if (isInert()) {
            return;
        }

        LocomotionState state = LocomotionStateCache.of(mob);
        // ensureState runs before labelState, so labelParts always sees buffers already sized for
        // this pass.
        ensureState(state);
        labelState(state);

        // Only the first pass of a frame reads the clock. deltaSeconds advances its own timestamp,
        // so calling it on a repeat pass would take time from the next frame. Repeat passes get dt
        // 0, so the dynamics don't advance twice. With two passes in one 60 fps frame, the first
        // gets about 0.0167 s and the second gets 0.
        boolean firstPassThisFrame = state.beginFrame(Minecraft.m_91087_()
                                                               .m_261169_());
        float dt = firstPassThisFrame ? state.deltaSeconds() : 0.0F;

        double entityY = mob.m_20186_();
        // On a repeat pass previousEntityY already holds this frame's Y, so the difference would
        // read 0. MAX_VALUE keeps that pass from counting as still, and with dt 0 nothing is added
        // anyway.
        double verticalStep = firstPassThisFrame
                ? Math.abs(entityY - state.previousEntityY) : Double.MAX_VALUE;
        // This has to run before previousEntityY is overwritten, and it is skipped while not
        // initialised because a new state's previousEntityY is still 0. A jump from 64.0 to 70.0
        // is 6 blocks, which is past the 3-block threshold, so it clears all dynamics.
        if (state.initialised
         && Math.abs(entityY - state.previousEntityY) > LocomotionState.TELEPORT_THRESHOLD_BLOCKS) {
            state.resetAll();
        }
        state.previousEntityY = entityY;

        // A gated or bypassed rig drives the gate to 0, and any other rig drives it to 1. A new or
        // just-reset state snaps to the target instead of easing, because resetAll clears
        // initialised.
        float gateTarget = (isGated(mob) || LocomotionDebug.isBypassed()) ? 0.0F : 1.0F;
        if (state.initialised) {
            state.gate.update(gateTarget, dt);
        } else {
            state.gate.reset(gateTarget);
        }

        // Airborne time is zeroed when m_20096_ is true. Otherwise it grows only while the mob
        // moves vertically by more than STILL_BLOCKS, so hanging at one height does not build
        // toward falling. At 1/60 s per frame, falling() turns true on the 16th such frame, once
        // 0.25 s is exceeded.
        if (mob.m_20096_()) {
            state.airborneSeconds = 0.0F;
        } else if (verticalStep > STILL_BLOCKS) {
            state.airborneSeconds += dt;
        }

        // Repeat passes carry dt 0. Recording only the first pass keeps the readout on the frame's
        // real duration.
        if (firstPassThisFrame) {
            state.debugDeltaSeconds = dt;
        }

        // The timing covers sampleHeading, prepareFrame and solve but not debug capture.
        // Nanoseconds divided by 1000 give microseconds.
        long solveStarted = System.nanoTime();
        // Heading, foot height and gait are sampled first, so prepareFrame and solve read this
        // pass's values.
        sampleHeading(mob, state, partialTick);
        prepareFrame(mob, state, partialTick, dt);
        solve(mob, state, partialTick, dt);
        state.debugSolveMicros = (System.nanoTime() - solveStarted) / 1000.0F;
        if (LocomotionDebug.isEnabled() || LocomotionDebug.isDumpArmed()
                || LocomotionDebug.isTracing() || LocomotionDebug.isCapturing()) {
            captureDebug(mob, state, partialTick);
        }
        // A missing body or head chain reads as NaN here rather than 0.
        if (LocomotionDebug.isCapturing()) {
            state.debugPelvisWorldY = worldY(mob, partialTick, pelvisChain);
            state.debugBodyWorldY = worldY(mob, partialTick, bodyChain);
            state.debugHeadWorldY = worldY(mob, partialTick, headChain);
            LocomotionCapture.frame(mob, state);
        }
        // This is set last, even on a pass that reset the state, so the next pass eases the gate
        // instead of snapping it.
        state.initialised = true;
    }

    /** Records this rig's name on the state and relabels its parts when the name changes. */
    private void labelState(@NotNull LocomotionState state) {
        // The state starts labelled "?", so the first pass always labels. A different rig class
        // reaching the same state relabels it.
        if (state.rigName.equals(getClass().getSimpleName())) return;
        state.rigName = getClass().getSimpleName();
        labelParts(state);
    }

    /** Hook for a plugin to size its per-state buffers; runs on every pass. */
    protected void ensureState(@NotNull LocomotionState state) {}

    /** Hook for naming legs and joints on the state; runs when the rig label changes. */
    protected void labelParts(@NotNull LocomotionState state) {}

    /** Hook run on every pass, before {@link #solve}. */
    protected void prepareFrame(@NotNull T mob, @NotNull LocomotionState state,
                                float partialTick, float dt) {}

    /** Hook that fills debug readouts while any debug output is active. */
    protected void captureDebug(@NotNull T mob, @NotNull LocomotionState state,
                                float partialTick) {}

    /**
     * Samples body yaw, foot height and gait into the state, and the amount the wanted yaw
     * differs from the body yaw past {@link LocomotionState#HEADING_DEADZONE}.
     */
    protected void sampleHeading(@NotNull T mob, @NotNull LocomotionState state,
                                  float partialTick) {
        float bodyYaw = Mth.m_14189_(partialTick, mob.f_20884_, mob.f_20883_);
        state.entityFootY = RenderUtil.getInterpolatedPosition(mob, partialTick).f_82480_;
        state.gaitPhase = mob.f_267362_.m_267590_(partialTick);
        state.gaitAmount = mob.f_267362_.m_267711_(partialTick);
        float wanted = Mth.m_14189_(partialTick, mob.f_19859_, mob.m_146908_());
        float gap = Mth.m_14177_(wanted - bodyYaw);
        // For example, a gap of -10 degrees with the 3-degree deadzone leaves -7, and a gap of 2
        // leaves 0. The gap's sign is kept.
        float beyond = Math.abs(gap) - LocomotionState.HEADING_DEADZONE;
        state.headingGap = beyond <= 0.0F ? 0.0F : Math.copySign(beyond, gap);
        state.bodyYaw = bodyYaw;
    }

    /**
     * The pelvis height in model space, recovered from its full part chain; 0 when unbound.
     */
    protected float pelvisHeightInModelSpace() {
        // Unbound, or after a failed bind, the height reads as 0.
        if (pelvisChain == null) return 0.0F;
        return LegChain.modelSpaceHeight(poseScratch, pelvisChain, 0.0F);
    }

    /**
     * The world height the given chain puts its bone at this instant; NaN when the chain is
     * missing.
     */
    private static double worldY(@NotNull LivingEntity mob, float partialTick,
                                 List<ModelPart> chain) {
        // NaN marks an absent chain, so debug output can tell it apart from a real height of 0.
        return chain == null ? Double.NaN
                : ModelUtils.getWorldPosFromPart(mob, partialTick, Vec3.f_82478_, chain).f_82480_;
    }

    /**
     * Resolve the pelvis bone and cache its chain, plus the body and head chains when those
     * bones exist.
     *
     * @return {@code false} (after a warning) if the bone is missing or unreachable
     */
    protected boolean bindPelvis(@NotNull ModelPart modelRoot, @NotNull String pelvisName) {
        // pelvis is assigned before the check, so a failed lookup leaves getPelvis returning null.
        pelvis = ModelUtils.findPartByName(modelRoot, pelvisName);
        if (pelvis == null) {
            failBind("pelvis bone '" + pelvisName + "' not found");
            return false;
        }

        // A chain that cannot be resolved still disables the rig, with pelvis left set.
        pelvisChain = ModelUtils.getModelPartChain(modelRoot, pelvis);
        if (pelvisChain == null) {
            failBind("pelvis bone '" + pelvisName + "' is not reachable from the model root");
            return false;
        }

        // Body and head are optional. Without them their chains are null, and debug capture reads
        // NaN for them.
        ModelPart body = ModelUtils.findPartByName(modelRoot, "body");
        ModelPart head = ModelUtils.findPartByName(modelRoot, "head");
        bodyChain = body == null ? null : ModelUtils.getModelPartChain(modelRoot, body);
        headChain = head == null ? null : ModelUtils.getModelPartChain(modelRoot, head);
        return true;
    }

    /**
     * Say why a binding refused, then shut the rig off for good. The warning is logged once.
     */
    protected void failBind(@NotNull String reason) {
        // Nothing in this class clears bindFailed, so once it is set the rig stays inert and apply
        // returns at once.
        bindFailed = true;
        if (!bindFailureLogged) {
            bindFailureLogged = true;
            log.warn("[Locomotion] rig disabled for {}: {}", getClass().getSimpleName(), reason);
        }
    }

    /** Whether binding has failed, leaving the rig doing nothing. */
    public boolean isInert() {
        return bindFailed;
    }

    /** The bound pelvis bone, or null. */
    public ModelPart getPelvis() {
        return pelvis;
    }

}
