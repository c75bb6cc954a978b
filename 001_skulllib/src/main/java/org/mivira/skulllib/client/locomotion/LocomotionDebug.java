/*
 * Reads the locomotion state of every rig in LocomotionStateCache and turns it into log output and
 * world-space gizmos. onClientTick drains the key presses and flips static flags.
 * onRenderLevelStage reads those flags on each frame's AFTER_ENTITIES stage and runs, in order,
 * the one-shot dump, the spine sampling window, the per-step trace and the gizmo drawing. The
 * sampling window stores per-entity arrays in SpineWindow and summarises them once its frame
 * budget runs out. The trace keeps a ring of rows per entity in Trace and writes the ring once
 * enough frames have followed a detected movement event. The camera handler reads the pull back
 * step that the tick handler advances.
 */
package org.mivira.skulllib.client.locomotion;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.mivira.skulllib.client.locomotion.LocomotionState.LegState;
import org.mivira.skulllib.client.model.look.HeadLook;
import org.mivira.skulllib.client.model.look.HeadLookCache;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side tooling for reading what the locomotion layer computed, without a debugger.
 *
 * <p>Every tracked entity can be drawn with its plant points and solved sole, and {@link #DUMP}
 * prints the full breakdown of each one to the log and then samples its spine over a window of
 * frames.</p>
 *
 * <h2>What the gizmos mean</h2>
 * <ul>
 *   <li><b>White cross</b> - where the sole was dropped before IK</li>
 *   <li><b>Green cross</b> - the ground height found for that foot</li>
 *   <li><b>Red line</b> - the gap between the two, bright when it is over 0.05 blocks</li>
 *   <li><b>Yellow cross</b> - where the sole ended up after correction</li>
 *   <li><b>Magenta quad</b> - the footprint the sole was dropped with</li>
 *   <li><b>Blue line</b> - the plant weight standing above the ground point</li>
 * </ul>
 *
 * <h2>Keys</h2>
 * <ul>
 *   <li>{@code F6} - toggle the gizmos (default off)</li>
 *   <li>{@code F7} - dump the breakdown of every tracked rig to the log</li>
 *   <li>{@code F8} - toggle the step trace</li>
 *   <li>{@code F9} - toggle bypassing the rigs</li>
 *   <li>{@code F10} - toggle the capture; turning it off writes the CSVs</li>
 *   <li>{@code Ctrl+K} - cycle the camera pull back</li>
 *   <li>{@code Ctrl+N} - toggle hitboxes</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public final class LocomotionDebug {

    /**
     * Shared by every log line in this class; each message starts with "[Locomotion]" so the
     * output can be filtered.
     */
    private static final Logger log = LoggerFactory.getLogger(LocomotionDebug.class);

    /**
     * Flips `enabled` in onClientTick, so it only gates the gizmos; the dump, window and trace
     * ignore it.
     */
    public static final KeyMapping TOGGLE = new KeyMapping(
            "key.skulllib.locomotion.debug", 295, "key.categories.skulllib.debug");

    /**
     * Each press arms a single dump for the next rendered frame and restarts the spine sampling
     * window.
     */
    public static final KeyMapping DUMP = new KeyMapping(
            "key.skulllib.locomotion.dump", 296, "key.categories.skulllib.debug");

    /** Toggles the per-step trace, which logs the frames around each movement event of a rig. */
    public static final KeyMapping TRACE = new KeyMapping(
            "key.skulllib.locomotion.trace", 297, "key.categories.skulllib.debug");

    /** Toggles bypassing the rigs, so what is shown is the animation alone. */
    public static final KeyMapping BYPASS = new KeyMapping(
            "key.skulllib.locomotion.bypass", 298, "key.categories.skulllib.debug");

    /** Toggles the per-frame capture, which is written to CSV files when it is turned off. */
    public static final KeyMapping CAPTURE = new KeyMapping(
            "key.skulllib.locomotion.capture", 299, "key.categories.skulllib.debug");

    /** Cycles how far the third person camera is pulled back. */
    public static final KeyMapping PULL_BACK = new KeyMapping(
            "key.skulllib.locomotion.pullback", KeyConflictContext.IN_GAME,
            KeyModifier.CONTROL, InputConstants.Type.KEYSYM, 75, "key.categories.skulllib.debug");

    /** Camera pull back distances in blocks, cycled through by the pull back key. */
    private static final double[] PULL_BACK_STEPS = {0.0, 8.0, 16.0, 28.0};

    /**
     * Index into PULL_BACK_STEPS, advanced modulo its length, so it stays in 0..3 and wraps from
     * 28 blocks back to 0.
     */
    private static int pullBackStep;

    /** Extra blocks the third person camera is set back; zero while pulling back is off. */
    public static double cameraPullBack() {
        // Step 2 returns 16.0; step 0 returns 0.0, which the camera handler treats as off.
        return PULL_BACK_STEPS[pullBackStep];
    }

    /** Moves a detached camera back along its view direction by the pull back distance. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onComputeCameraAngles(ViewportEvent.@NotNull ComputeCameraAngles event) {
        // Runs at the lowest priority, so under the event bus's ordering it acts after higher
        // priority listeners have had their turn.
        double pull = cameraPullBack();
        // Step 0 leaves the camera alone and returns before it is even fetched.
        if (pull <= 0.0) return;
        Camera camera = event.getCamera();
        if (!camera.m_90594_()) return;

        // The distance is passed negated, with zero on the other two offsets, so only one axis of
        // the camera offset changes.
        camera.m_90568_(-pull, 0.0, 0.0);
    }

    /** Toggles the entity hitbox renderer, the same one F3+B toggles. */
    public static final KeyMapping HITBOXES = new KeyMapping(
            "key.skulllib.locomotion.hitboxes", KeyConflictContext.IN_GAME,
            KeyModifier.CONTROL, InputConstants.Type.KEYSYM, 78, "key.categories.skulllib.debug");

    /** True while the rigs are bypassed. */
    private static boolean bypassed;

    /**
     * Flipped by the bypass key in onClientTick; only read here, through this getter.
     */
    public static boolean isBypassed() {
        return bypassed;
    }

    /**
     * Half the arm length of every cross gizmo in blocks, so each cross spans 0.24 blocks along X
     * and along Z.
     */
    private static final float MARKER = 0.12F;
    /**
     * Height of the blue bar at full plant weight; a plant weight of 0.5 draws a bar 0.3 blocks
     * tall.
     */
    private static final float WEIGHT_BAR = 0.6F;

    /**
     * Gates the gizmo drawing only; onRenderLevelStage returns at this check after the dump,
     * window and trace have already run.
     */
    private static boolean enabled;

    /**
     * Set in the tick handler and cleared by the render handler before it calls dump(), so several
     * presses within one tick still give one dump.
     */
    private static boolean dumpArmed;

    /** Frames of spine still to be sampled for the dump window. */
    private static int dumpFramesLeft;

    /**
     * Length of the sampling window in rendered frames, and the length of every per-frame array in
     * SpineWindow; the summary reports frames / 60 as seconds.
     */
    private static final int DUMP_FRAMES = 600;

    /**
     * Per rig samples for the spine window. Keyed weakly so a dead mob drops its arrays.
     * Cleared on press and after the window is written out.
     */
    private static final Map<LivingEntity, SpineWindow> DUMP_WINDOWS =
            new WeakHashMap<>();

    /** Per frame samples of one rig over the dump window, written out once at its end. */
    private static final class SpineWindow {
        /** Full spine labels as the rig names them. */
        private final String[] labels;
        /**
         * Indexed [spine][frame], like roll, demand and terrainOut below, with one row per spine
         * label captured at creation.
         */
        private final float[][] yaw;
        private final float[][] roll;
        private final float[][] demand;
        private final float[][] terrainOut;
        /**
         * Unlike the per-frame channels, this and droveByClip are one running total per spine,
         * summed over the whole window.
         */
        private final float[] droveByBody;
        private final float[] droveByClip;
        private final float[] deltaSeconds;
        private final float[] bodyYaw;
        private final float[] gaitAmount;
        private final float[] solveMicros;
        private final float[] terrainPitch;
        private final float[] terrainRoll;
        private final float[] sink;
        /** Look angles as the entity supplied them, before the head look is applied. */
        private final float[] lookInYaw;
        private final float[] lookInPitch;

        /** Weight of the applied head look. */
        private final float[] lookWeight;
        private final float[] lookOutYaw;
        private final float[] lookOutPitch;
        private boolean sawLook;

        /**
         * Count of frames written so far, which is also the index the next frame goes into; it
         * stops at DUMP_FRAMES.
         */
        private int frames;

        private SpineWindow(String[] labels) {
            // The labels are cloned, and the window keeps the spine count it had when it was
            // created for the rest of its life.
            this.labels = labels.clone();
            yaw = new float[labels.length][DUMP_FRAMES];
            roll = new float[labels.length][DUMP_FRAMES];
            demand = new float[labels.length][DUMP_FRAMES];
            terrainOut = new float[labels.length][DUMP_FRAMES];
            // Sized by spine count rather than frame count, because these two only accumulate
            // totals.
            droveByBody = new float[labels.length];
            droveByClip = new float[labels.length];
            deltaSeconds = new float[DUMP_FRAMES];
            bodyYaw = new float[DUMP_FRAMES];
            gaitAmount = new float[DUMP_FRAMES];
            solveMicros = new float[DUMP_FRAMES];
            terrainPitch = new float[DUMP_FRAMES];
            terrainRoll = new float[DUMP_FRAMES];
            sink = new float[DUMP_FRAMES];
            lookInYaw = new float[DUMP_FRAMES];
            lookInPitch = new float[DUMP_FRAMES];
            lookOutYaw = new float[DUMP_FRAMES];
            lookOutPitch = new float[DUMP_FRAMES];
            lookWeight = new float[DUMP_FRAMES];
        }

        private void frame(LivingEntity entity, LocomotionState state) {
            // Stops once the window is full, and skips any frame where the rig's spine count no
            // longer matches, so the [spine][frame] indexing below stays in bounds.
            if (frames >= DUMP_FRAMES || state.spineLabels.length != labels.length) return;

            for (int i = 0; i < labels.length; i++) {
                yaw[i][frames] = state.spineOutYaw[i];
                roll[i][frames] = state.spineOutBank[i];
                demand[i][frames] = state.spineDemand[i];
                // Keeps whichever of the terrain pitch and roll outputs is larger in magnitude, so
                // the report sees one worst-axis figure per frame.
                terrainOut[i][frames] = Math.max(
                        Math.abs(state.spineOutPitch[i]), Math.abs(state.spineOutRoll[i]));
                // Summed rather than stored per frame; driveSplit turns the two totals into
                // percentages.
                droveByBody[i] += state.spineDroveByBody[i];
                droveByClip[i] += state.spineDroveByClip[i];
            }

            deltaSeconds[frames] = state.debugDeltaSeconds;
            bodyYaw[frames] = state.bodyYaw;
            gaitAmount[frames] = state.gaitAmount;
            solveMicros[frames] = state.debugSolveMicros;
            terrainPitch[frames] = state.debugPitch;
            terrainRoll[frames] = state.debugRoll;
            sink[frames] = state.debugSink;

            // Fetched once so that both look-in angles below are computed with the same partial
            // tick value.
            float pt = Minecraft.m_91087_().getPartialTick();

            // The yaw is the Mth-wrapped difference of two values, each built from pt and a pair
            // of entity fields, converted to radians so fmtDeg can print it alongside the other
            // channels.
            lookInYaw[frames] = (float) Math.toRadians(Mth.m_14177_(
                    Mth.m_14189_(pt, entity.f_20886_, entity.f_20885_)
                            - Mth.m_14189_(pt, entity.f_20884_, entity.f_20883_)));
            lookInPitch[frames] = (float) Math.toRadians(Mth.m_14179_(pt, entity.f_19860_, entity.m_146909_()));

            // Without a cached look, this frame's look-out yaw, pitch and weight stay at zero;
            // sawLook is set as soon as any single frame has a look.
            HeadLook look = HeadLookCache.peek(entity);
            if (look != null) {
                sawLook = true;
                lookOutYaw[frames] = (float) Math.toRadians(look.yaw());
                lookOutPitch[frames] = (float) Math.toRadians(look.pitch());
                lookWeight[frames] = look.weight();
            }

            // Advanced only after every channel has been written at the current index.
            frames++;
        }
    }

    /** When tracing was last toggled; rigs first seen within the grace after it do not count as appearing. */
    private static long tracingArmedNanos;

    /**
     * One second. Only a rig whose first trace frame comes more than this long after tracing was
     * toggled is reported as "appeared".
     */
    private static final long ARMING_GRACE_NANOS = 1_000_000_000L;

    /**
     * Weak keys let a removed entity's ring be collected. The whole map is cleared when tracing is
     * turned off.
     */
    private static final Map<LivingEntity, Trace> TRACES = new WeakHashMap<>();

    /** Each leg's corrected sole height and its offset from where the entity stands. */
    private static String soleSummary(LocomotionState state) {
        // Example: a corrected sole at 64.10 with the entity standing at 64.00 appends "+64.10
        // (+0.10)"; legs are separated by commas.
        StringBuilder out = new StringBuilder();
        for (LegState leg : state.legs()) {
            if (out.length() > 0) out.append(", ");
            out.append(fmt((float) leg.correctedSoleWorldY))
                    .append(" (").append(fmt((float) (leg.correctedSoleWorldY - state.entityFootY)))
                    .append(")");
        }
        return out.toString();
    }

    /** Whether the gizmos are drawn. */
    public static boolean isEnabled() {
        return enabled;
    }

    /** Whether a dump is waiting for the next rendered frame. */
    public static boolean isDumpArmed() {
        return dumpArmed;
    }

    /**
     * Reads the trace flag that is declared further down, next to the trace code.
     */
    public static boolean isTracing() {
        return tracing;
    }

    /**
     * Toggled by the capture key; turning it off calls LocomotionCapture.flush() in the same tick.
     */
    private static boolean capturing;

    /** Whether every rig pass is being recorded for the capture. */
    public static boolean isCapturing() {
        return capturing;
    }

    /**
     * Registers all seven mappings declared above; the tick handler polls each one of them.
     */
    public static void registerKeyMappings(@NotNull RegisterKeyMappingsEvent event) {
        event.register(TOGGLE);
        event.register(DUMP);
        event.register(TRACE);
        event.register(BYPASS);
        event.register(CAPTURE);
        event.register(HITBOXES);
        event.register(PULL_BACK);
    }

    /**
     * Logs a header, one block per tracked rig through dumpOne, then a footer. With an empty cache
     * it logs a single note instead.
     */
    private static void dump() {
        int count = LocomotionStateCache.size();
        if (count == 0) {
            log.info("[Locomotion] dump: nothing tracked. A rig is only tracked once its mob has rendered.");
            return;
        }
        log.info("[Locomotion] ==== dump: {} tracked ====", count);
        // The cache hands each tracked entity to dumpOne together with its state.
        LocomotionStateCache.forEach(LocomotionDebug::dumpOne);
        log.info("[Locomotion] ==== end of dump ====");
    }

    /**
     * Writes several log lines for one rig: identity, walk and look, terrain fit, spine outputs,
     * footing, plane, then one block per leg.
     */
    private static void dumpOne(LivingEntity entity, LocomotionState state) {
        log.info("[Locomotion] {} on {}#{} (alive {} ticks) at ({}, {}, {}) yaw={}",
                state.rigName,
                entity.m_6095_().m_20675_(), entity.m_19879_(), entity.f_19797_,
                fmt((float) entity.m_20185_()), fmt((float) entity.m_20186_()), fmt((float) entity.m_20189_()),
                fmt(entity.f_20883_));

        // The walk weight comes from the animator, so it is logged only for entities that
        // implement IAnimateable.
        if (entity instanceof IAnimateable<?> animateable) {
            log.info("[Locomotion]   walk weight={}  gait={}",
                    fmt(animateable.getAnimator().getLastWalkWeight()), fmt(state.gaitAmount));
        }

        log.info("[Locomotion]   look: netHeadYaw={}deg  headPitch={}deg  headingGap={}deg",
                fmt(Mth.m_14177_(entity.f_20885_ - entity.f_20883_)),
                fmt(entity.m_146909_()), fmt(state.headingGap));
        // Only posts a task to the integrated server; its line shows up later in the log, not
        // necessarily right after this rig's look line.
        serverLook(entity);
        HeadLook look = HeadLookCache.peek(entity);
        if (look != null) {
            log.info("[Locomotion]   look applied: yaw={}deg  pitch={}deg  weight={}",
                    fmt(look.yaw()), fmt(look.pitch()), fmt(look.weight()));
            log.info("[Locomotion]   look joints: torso yaw={}  neck yaw={} pitch={}  head yaw={} pitch={}",
                    fmt(look.torsoYaw()),
                    fmt(look.neckYaw()), fmt(look.neckPitch()),
                    fmt(look.headYaw()), fmt(look.headPitch()));
        }
        log.info("[Locomotion]   gate={}  pitch={}deg  roll={}deg  sink={}u  pivotFix={}u  sinkBudget={}u",
                fmt(state.gate.value()), fmtDeg(state.debugPitch), fmtDeg(state.debugRoll),
                fmt(state.debugSink), fmt(state.debugPivotCompensation), fmt(state.debugFootingLimit));

        // Labels can be null; those spine slots are skipped here, while the window and trace show
        // them as "?".
        for (int i = 0; i < state.spineLabels.length; i++) {
            if (state.spineLabels[i] == null) continue;
            log.info("[Locomotion]   spine {}: yaw {}deg  pitch {}deg  roll {}deg",
                    state.spineLabels[i],
                    fmtDeg(state.spineOutYaw[i]), fmtDeg(state.spineOutPitch[i]), fmtDeg(state.spineOutRoll[i]));
        }

        log.info("[Locomotion]   footing: entity stands at {}, soles ended at {}",
                fmt((float) state.entityFootY), soleSummary(state));

        log.info("[Locomotion]   plane: liftPerX={}  liftPerZ={}  liftAtPelvis={}u",
                fmt(state.debugPlaneA), fmt(state.debugPlaneB), fmt(state.debugPlaneHeight));

        // The first line per leg holds the weights, ground, sole and lift terms, and the next
        // holds the sole position and the block its ground was taken from.
        for (LegState leg : state.legs()) {
            log.info("[Locomotion]   leg {} plant={} support={} ground={} sole={} rawLift={}u tilt={}u residual={}u scale={}",
                    pad(leg.name), fmt(leg.plantWeight), fmt(leg.supportWeight), fmt(leg.groundHeight),
                    fmt((float) leg.soleWorldY), fmt(leg.debugRawLift), fmt(leg.debugTiltDelta),
                    fmt(leg.debugResidual), fmt(leg.debugScale));

            log.info("[Locomotion]            sole at ({}, {}) -> block [{}, {}, {}]",
                    fmt((float) leg.soleWorldX), fmt((float) leg.soleWorldZ),
                    leg.groundBlockX, leg.groundBlockY, leg.groundBlockZ);

            // The reach figures stay zero for a leg that was never solved, so they are printed only
            // when set.
            if (leg.debugFullReach != 0) {
                log.info("[Locomotion]            support: terrain={}u stride={}u envelope={}u{}",
                        fmt(leg.debugTerrainExcess), fmt(leg.debugStrideExcess), fmt(leg.debugEnvelope),
                        leg.debugIsReference ? "  <- reference" : "");
                // Demand minus residual is how much the leg's own range took off the demand.
                float reachClamp = leg.debugDemandBeforeClamp - leg.debugResidual;
                log.info("[Locomotion]            demand: {}u -> residual {}u{}",
                        fmt(leg.debugDemandBeforeClamp), fmt(leg.debugResidual),
                        Math.abs(reachClamp) > 0.01f
                                ? "   (leg range clipped " + fmt(reachClamp) + "u)" : "");

                // Requested versus achieved lift, so a sole the leg never reached names itself.
                float shortfall = leg.debugRequestedLift - leg.debugAchievedLift;
                log.info("[Locomotion]            solve: asked {}u, reached {}u{}",
                        fmt(leg.debugRequestedLift), fmt(leg.debugAchievedLift),
                        Math.abs(shortfall) > 0.01f ? "   SHORT BY " + fmt(shortfall) + "u" : "");

                // Distance to the target against the chain's full length.
                log.info("[Locomotion]            chain: fullReach={}u targetDistance={}u extendLeft={}u{}",
                        fmt(leg.debugFullReach), fmt(leg.debugTargetDistance), fmt(leg.debugExtendAvailable),
                        leg.debugTargetDistance > leg.debugFullReach ? "   OUT OF REACH" : "");

                // Hip and knee rotations the solve produced.
                log.info("[Locomotion]            solved: hip={}deg knee={}deg",
                        fmt((float) Math.toDegrees(leg.debugRootRotation)),
                        fmt((float) Math.toDegrees(leg.debugJointRotation)));
            }

            // Ground slope under the sole, per block and as angles.
            log.info("[Locomotion]            ground slope: perX={} perZ={} ({}deg, {}deg)",
                    fmt(leg.groundSlopeX), fmt(leg.groundSlopeZ),
                    fmt((float) Math.toDegrees(Math.atan(leg.groundSlopeX))),
                    fmt((float) Math.toDegrees(Math.atan(leg.groundSlopeZ))));

            // The gap is corrected sole minus ground, so a sole at 64.12 over ground at 64.00
            // prints +0.12.
            log.info("[Locomotion]            corrected sole={} gap={} blocks  underside: toe={} heel={}",
                    fmt((float) leg.correctedSoleWorldY),
                    fmt((float) (leg.correctedSoleWorldY - leg.groundHeight)),
                    fmt((float) leg.debugToeWorldY), fmt((float) leg.debugHeelWorldY));
        }
    }

    // --- Per-step trace -------------------------------------------------

    private static boolean tracing;

    /**
     * The ring is created on the rig's first traced frame, with leg and spine counts taken from
     * that state. Later frames are clamped to those counts by the bounds checks in Trace.frame.
     */
    private static void record(LivingEntity entity, LocomotionState state) {
        Trace trace = TRACES.computeIfAbsent(entity,
                e -> new Trace(state.legs().size(), state.spineLabels.length, shortSpineNames(state)));
        trace.frame(entity, state);
    }

    /** First word of each spine label, used as its column name. */
    private static String[] shortSpineNames(LocomotionState state) {
        // One name per spine slot, so names[i] lines up with spineOutYaw[i] in each trace row.
        String[] names = new String[state.spineLabels.length];
        for (int i = 0; i < names.length; i++) {
            String label = state.spineLabels[i];
            // A label of "chest upper" becomes "chest"; a null label becomes "?".
            names[i] = label == null ? "?" : label.split(" ")[0];
        }
        return names;
    }

    /** Adds one frame of a rig's spine to its window. */
    private static void sampleSpine(LivingEntity entity, LocomotionState state) {
        // A rig with no spine gets no window, which is why the flush can report that nothing was
        // rendered.
        if (state.spineLabels.length == 0) return;
        // A window is created on the rig's first sample after the map was cleared, sized to its
        // labels at that moment.
        SpineWindow window = DUMP_WINDOWS.computeIfAbsent(entity, e -> new SpineWindow(state.spineLabels));
        window.frame(entity, state);
    }

    /**
     * Summarises each rig's window as totals, then look behaviour, then one line per spine. It
     * clears the map at the end.
     */
    private static void flushSpineWindows() {
        if (DUMP_WINDOWS.isEmpty()) {
            log.info("[Locomotion] window: no rig with spine rules was rendered during it.");
            return;
        }
        for (var entry : DUMP_WINDOWS.entrySet()) {
            SpineWindow w = entry.getValue();
            // A window with fewer than two frames is skipped, since the steps, the turn total and
            // the phase all need pairs of frames.
            if (w.frames < 2) continue;
            // The best delta starts at MAX_VALUE and the worst at zero, so the first frame sets
            // both.
            float worstDeltaSeconds = 0, bestDeltaSeconds = Float.MAX_VALUE;
            float meanGait = 0, peakGait = 0;
            float meanSolve = 0, peakSolve = 0;
            float totalBodyTurn = 0;
            for (int f = 0; f < w.frames; f++) {
                worstDeltaSeconds = Math.max(worstDeltaSeconds, w.deltaSeconds[f]);
                bestDeltaSeconds = Math.min(bestDeltaSeconds, w.deltaSeconds[f]);
                meanGait += w.gaitAmount[f];
                peakGait = Math.max(peakGait, w.gaitAmount[f]);
                meanSolve += w.solveMicros[f];
                peakSolve = Math.max(peakSolve, w.solveMicros[f]);
                if (f > 0) {
                    // The absolute per-frame change in body yaw, given by the Mth helper, summed
                    // into the total the body turned over the window.
                    totalBodyTurn += Math.abs(Mth.m_14118_(w.bodyYaw[f - 1], w.bodyYaw[f]));
                }
            }
            log.info("[Locomotion] ==== window: {}#{} (alive {} ticks) over {} frames ====",
                    entry.getKey().m_6095_().m_20675_(), entry.getKey().m_19879_(),
                    entry.getKey().f_19797_, w.frames);
            // Seconds are frames divided by 60, so a full 600-frame window always reports +10.00
            // whatever the actual frame rate was.
            log.info("[Locomotion]   {} seconds   frame {}..{} ms   gait {} mean / {} peak   body turned {} deg total",
                    fmt(w.frames / 60.0f), fmt(bestDeltaSeconds * 1000), fmt(worstDeltaSeconds * 1000),
                    fmt(meanGait / w.frames), fmt(peakGait), fmt(totalBodyTurn));
            log.info("[Locomotion]   terrain pitch +/-{} deg  roll +/-{} deg  sink up to {} u",
                    fmtDeg(reach(w.terrainPitch, w.frames)),
                    fmtDeg(reach(w.terrainRoll, w.frames)),
                    fmt(reach(w.sink, w.frames)));
            // The mean solve in microseconds is divided by the midpoint of the best and worst
            // frame times in milliseconds, then by 10, to give a percentage. Example: 500 us
            // against 16.67 ms gives 30 / 10 = 3%. The floor of 0.0001 ms keeps the division
            // finite.
            log.info("[Locomotion]   solve {} us mean / {} us worst  ({}% of the mean frame)",
                    fmt(meanSolve / w.frames), fmt(peakSolve),
                    fmt((meanSolve / w.frames)
                            / Math.max(((worstDeltaSeconds + bestDeltaSeconds) * 0.5f) * 1000, 0.0001f) / 10f));

            // The look as it arrived against the look as applied; jolt is the largest change in the
            // frame to frame step.
            if (w.sawLook) {
                // Starts at 1. Any frame without a look holds zero weight and pulls the minimum
                // down to 0.
                float minLookWeight = 1;
                for (int f = 0; f < w.frames; f++) minLookWeight = Math.min(minLookWeight, w.lookWeight[f]);
                log.info("[Locomotion]   look arrived: {}  jolt {}deg  |  {}  jolt {}deg",
                        axis("yaw", w.lookInYaw, w.frames), fmtDeg(jolt(w.lookInYaw, w.frames)),
                        axis("pitch", w.lookInPitch, w.frames), fmtDeg(jolt(w.lookInPitch, w.frames)));
                log.info("[Locomotion]   look worn:    {}  jolt {}deg  |  {}  jolt {}deg  |  weight down to {}",
                        axis("yaw", w.lookOutYaw, w.frames), fmtDeg(jolt(w.lookOutYaw, w.frames)),
                        axis("pitch", w.lookOutPitch, w.frames), fmtDeg(jolt(w.lookOutPitch, w.frames)),
                        fmt(minLookWeight));
            }

            // The first spine whose yaw actually moves is the reference the others are phased against.
            int reference = -1;
            // If no spine's yaw spreads by more than 0.001, reference stays -1 and phaseAgainst
            // adds nothing to any line.
            for (int s = 0; s < w.labels.length && reference < 0; s++) {
                if (spread(w.yaw[s], w.frames) > 0.001f) reference = s;
            }
            for (int s = 0; s < w.labels.length; s++) {
                log.info("[Locomotion]   {}",
                        describe(w.labels[s], w.yaw[s], w.roll[s], w.demand[s], w.frames)
                                + phaseAgainst(w, reference, s, worstDeltaSeconds, bestDeltaSeconds)
                                + driveSplit(w, s)
                                + terrainOut(w, s));
            }
            log.info("[Locomotion] ==== end of window ====");
        }
        // Cleared so the next window starts empty; a key press also clears it before sampling
        // starts.
        DUMP_WINDOWS.clear();
    }

    /**
     * Splits a spine's summed drive into percentages. Clip 30 and body 10 give "75% clip / 25%
     * steering". A total under 0.001 adds nothing.
     */
    private static String driveSplit(SpineWindow w, int s) {
        float clip = w.droveByClip[s];
        float body = w.droveByBody[s];
        float total = clip + body;
        if (total < 0.001f) return "";
        return "  driven " + String.format("%.0f", clip / total * 100)
                + "% clip / " + String.format("%.0f", body / total * 100) + "% steering";
    }

    /** The largest excursion a channel took, wherever it took it. */
    private static float reach(float[] values, int frames) {
        // Maximum absolute value over the first `frames` entries; an empty range gives 0.
        float furthest = 0;
        for (int f = 0; f < frames; f++) furthest = Math.max(furthest, Math.abs(values[f]));
        return furthest;
    }

    /**
     * Adds the spine's worst terrain pitch or roll output in degrees, or nothing when it never
     * went above 0.0001 radians.
     */
    private static String terrainOut(SpineWindow w, int s) {
        float worst = reach(w.terrainOut[s], w.frames);
        return worst > 0.0001f ? "  terrain up to " + fmtDeg(worst) + "deg" : "";
    }

    /** How far a channel ever moved. */
    private static float spread(float[] values, int frames) {
        // Max minus min over the sampled frames; the flush only calls this on windows with at
        // least two frames.
        float lo = Float.MAX_VALUE;
        float hi = -Float.MAX_VALUE;
        for (int f = 0; f < frames; f++) {
            lo = Math.min(lo, values[f]);
            hi = Math.max(hi, values[f]);
        }
        return hi - lo;
    }

    /** Cross-correlation of this spine's yaw against the reference, reported as a delay in milliseconds. */
    private static String phaseAgainst(SpineWindow w, int reference, int s, float worstDeltaSeconds, float bestDeltaSeconds) {
        // Nothing is added for the reference itself, when there is no reference, or for a spine
        // whose yaw never moves.
        if (reference < 0 || s == reference) return "";
        if (spread(w.yaw[s], w.frames) <= 0.001f) return "";
        float[] ref = w.yaw[reference];
        float[] cur = w.yaw[s];
        float meanDelta = (worstDeltaSeconds + bestDeltaSeconds) * 0.5f;
        // The largest lag tried is about one second of frames, capped at half the window. At 1/60
        // s per frame over 600 frames that is min(300, 60) = 60.
        int maxLag = Math.min(w.frames / 2, Math.round(1.0f / Math.max(meanDelta, 0.0001f)));
        float bestScore = -Float.MAX_VALUE;
        int bestLag = 0;
        for (int lag = 0; lag < maxLag; lag++) {
            float score = 0;
            int n = 0;
            // Current frame against reference frame `lag` earlier, so the best lag is how far behind
            // the current spine runs.
            for (int f = lag; f < w.frames; f++) {
                // Each lag's score is averaged over its overlapping frames, so longer lags, which
                // have fewer terms, are not penalised for summing fewer products.
                score += ref[f - lag] * cur[f];
                n++;
            }
            score = n > 0 ? score / n : 0;
            if (score > bestScore) {
                bestScore = score;
                bestLag = lag;
            }
        }
        // Example: a best lag of 6 frames at 1/60 s gives 100 ms, and 100 / 2000 * 360 = 18
        // degrees, so the clip is taken as 2000 ms long.
        float lagMs = bestLag * meanDelta * 1000;
        float cycleDegrees = (lagMs / 2000f) * 360f;
        // Only the first word of the reference's label is printed.
        return "  behind " + w.labels[reference].split(" ")[0] + " by "
                + String.format("%.0f", lagMs) + "ms (" + String.format("%.0f", cycleDegrees)
                + "deg of the clip)";
    }

    /** One line per spine: its yaw and roll channels and half the range of the demand on it. */
    private static String describe(String label, float[] yaw, float[] roll, float[] demand, int frames) {
        // The demand is reported as half its range. A demand running from -0.2 to 0.4 gives 0.3,
        // and it is omitted when that is 0.0001 or less.
        float demandLo = Float.MAX_VALUE, demandHi = -Float.MAX_VALUE;
        for (int f = 0; f < frames; f++) {
            demandLo = Math.min(demandLo, demand[f]);
            demandHi = Math.max(demandHi, demand[f]);
        }
        float wide = (demandHi - demandLo) * 0.5f;
        return label + ": "
                + axis("yaw", yaw, frames)
                + "  " + axis("roll", roll, frames)
                + (wide > 0.0001f ? "  wanted " + fmt(wide) + "deg" : "");
    }

    /** Half range, mean and worst frame to frame step, and mean step against half range, for one channel. */
    private static String axis(String name, float[] values, int frames) {
        // Example: the values 0, 0.1, 0.3 give a half range of 0.15, steps of 0.1 and 0.2 (a mean
        // of 0.15 and a worst of 0.2), and shake 0.15 / 0.15 = 1.00.
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        float totalStep = 0, worstStep = 0;
        for (int f = 0; f < frames; f++) {
            lo = Math.min(lo, values[f]);
            hi = Math.max(hi, values[f]);
            if (f > 0) {
                float step = Math.abs(values[f] - values[f - 1]);
                totalStep += step;
                worstStep = Math.max(worstStep, step);
            }
        }
        float range = (hi - lo) * 0.5f;
        // Dividing by at least 1 keeps a single-frame channel from dividing by zero.
        float mean = totalStep / Math.max(1, frames - 1);
        // A flat channel prints "-" for shake instead of dividing by a near-zero range.
        String shake = range > 0.0001f ? fmt(mean / range) : "-";
        return name + " " + fmtDeg(range) + "deg  step " + fmtDeg(mean) + "/" + fmtDeg(worstStep) + "deg  shake " + shake;
    }

    /** Logs the server side look state, goals and nearest player of the mob, on an integrated server. */
    private static void serverLook(LivingEntity entity) {
        // Returns with nothing logged when there is no integrated server.
        IntegratedServer server = Minecraft.m_91087_().m_91092_();
        if (server == null) return;
        // The level key and entity id are read on the client thread, and the server task looks the
        // mob up again from them.
        ResourceKey<Level> worldKey = entity.m_9236_().m_46472_();
        int entityId = entity.m_19879_();

        // Must be read on the server thread, so this just posts and reports when it runs.
        server.execute(() -> {
            ServerLevel world = server.m_129880_(worldKey);
            // A missing level, a missing entity, or an entity that is not a Mob each end the task
            // silently.
            if (world == null) return;
            Entity found = world.m_6815_(entityId);
            if (!(found instanceof Mob mob)) return;
            // The installed goals are named through goalName and joined with commas.
            String installed = mob.f_21345_.m_25386_()
                    .map(g -> goalName(g.m_26015_()))
                    .collect(Collectors.joining(", "));

            // Searches within 64 blocks of the mob; the message says "none within 64 blocks" when
            // nothing is found.
            Player nearest = world.m_45930_(mob, 64);
            String seen = nearest == null ? "none within 64 blocks"
                    : "at " + fmt(mob.m_20270_(nearest)) + " blocks feet to feet, eyes "
                      + fmt((float) (nearest.m_20188_() - mob.m_20188_())) + " above its eyes";
            log.info("[Locomotion]   server look #{}: xRot={}deg  looking={}  aiming {} above its eyes  goals=[{}]  nearest player {}",
                    entityId, fmt(mob.m_146909_()),
                    mob.m_21563_().m_186069_(),
                    fmt((float) (mob.m_21563_().m_24970_() - mob.m_20188_())), installed, seen);
        });
    }

    /** Readable name of a goal's class; an anonymous goal shows its superclass with a star. */
    private static String goalName(Goal goal) {
        // Anonymous goal classes have no simple name of their own, so the superclass name with a
        // trailing star is used instead.
        Class<?> type = goal.getClass();
        return type.isAnonymousClass()
                ? type.getSuperclass().getSimpleName() + "*"
                : type.getSimpleName();
    }

    /** Largest change in the frame to frame step: zero for a ramp, large wherever it lurched. */
    private static float jolt(float[] values, int frames) {
        // Second difference of the channel. Example: 0, 1, 2, 4 has steps 1, 1, 2, so the changes
        // are 0 then 1 and the jolt is 1. Fewer than three frames give 0.
        float worst = 0;
        for (int f = 2; f < frames; f++) {
            float accel = (values[f] - values[f - 1]) - (values[f - 1] - values[f - 2]);
            worst = Math.max(worst, Math.abs(accel));
        }
        return worst;
    }

    /** Ring of recent frames for one rig, written out a set number of frames after a movement event. */
    private static final class Trace {
        private static final int BEFORE = 45;
        private static final int AFTER = 45;
        private static final int APPEARED_AFTER = 150;

        /**
         * 45 + max(45, 150) = 195 rows, enough for the frames before an event plus the longer
         * "appeared" run after it.
         */
        private static final int CAPACITY = BEFORE + Math.max(AFTER,APPEARED_AFTER);

        /**
         * Fixed columns ahead of the per-leg block: y, grounded, gate, pitch, roll, sink, two
         * entity values, clip drive, body drive, walk weight and heading gap.
         */
        private static final int AGGREGATES = 12;

        /**
         * Per-leg columns: weight, support, gap, corrected sole, scale or residual, raw lift,
         * smooth lift and tilt.
         */
        private static final int PER_LEG = 8;

        /**
         * A change in y of more than a quarter block between traced frames counts as a step up or
         * down.
         */
        private static final double STEP_BLOCKS = 0.25;
        /**
         * A turn fires only when the heading gap crosses from below 12 degrees to 12 or more, not
         * on every frame spent above it.
         */
        private static final float TURN_DEGREES = 12.0f;

        private final int legCount;
        private final int spineCount;
        private final String[] spineNames;

        /**
         * Ring of rows with width 12 + legs * 8 + spines; 4 legs and 3 spines give 47 columns.
         */
        private final float[][] rows;
        private final long[] nanos;
        /**
         * Slot the next frame is written into; filled counts the valid rows, up to CAPACITY.
         */
        private int head;
        private int filled;

        /**
         * -1 means no event is pending; otherwise the timestamp that the printed times are
         * measured from.
         */
        private long triggerNanos = -1;

        private int framesAfterTrigger;

        /**
         * 45 frames after an ordinary event and 150 after "appeared"; flush puts it back to 45.
         */
        private int framesWanted = BEFORE;

        private boolean everRecorded;

        private float lastHeadingGap;

        /**
         * Collects the events seen before a flush, joined by " then ", for instance "left the
         * ground then landed".
         */
        private String reason = "";

        // seed the detectors
        private boolean lastGrounded = true;
        /**
         * NaN makes the step check skip the very first frame, since no earlier y exists to compare
         * against.
         */
        private double lastY = Double.NaN;
        private boolean lastWet;

        private Trace(int legCount, int spineCount, String[] spineNames) {
            this.spineCount = spineCount;
            this.spineNames = spineNames;
            this.legCount = legCount;
            // Allocated once at full capacity; each frame overwrites the row at head instead of
            // allocating.
            this.rows = new float[CAPACITY][AGGREGATES + legCount * PER_LEG + spineCount];
            this.nanos = new long[CAPACITY];
        }

        private void frame(LivingEntity entity, LocomotionState state) {
            double y = entity.m_20186_();
            boolean grounded = entity.m_20096_();

            float[] row = rows[head];
            row[0] = (float) y;
            row[1] = grounded ? 1 : 0;
            row[2] = state.gate.value();
            row[3] = state.debugPitch;
            row[4] = state.debugRoll;
            row[5] = state.debugSink;

            // Bounded by both the count fixed at creation and the current leg list, so a rig whose
            // leg count changes cannot index outside the row.
            for (int i = 0; i < legCount && i < state.legs().size(); i++) {
                LegState leg = state.legs().get(i);
                row[AGGREGATES + i * PER_LEG + 5] = leg.debugRawLift;
                row[AGGREGATES + i * PER_LEG + 6] = leg.debugSmoothLift;
                row[AGGREGATES + i * PER_LEG + 7] = leg.debugTiltDelta;
            }

            for (int i = 0; i < spineCount && i < state.spineOutYaw.length; i++) {
                row[AGGREGATES + legCount * PER_LEG + i] = state.spineOutYaw[i];
            }

            // Only the largest clip and body drive across spines goes into the row, as a single
            // figure each.
            float clipDrive = 0;
            float bodyDrive = 0;
            for (int i = 0; i < state.spineDroveByClip.length; i++) {
                clipDrive = Math.max(clipDrive, state.spineDroveByClip[i]);
                bodyDrive = Math.max(bodyDrive, state.spineDroveByBody[i]);
            }
            row[8] = clipDrive;
            row[9] = bodyDrive;
            row[10] = entity instanceof IAnimateable<?> animateable ? animateable.getAnimator().getLastWalkWeight() : 0;
            row[11] = state.headingGap;

            // Columns 6 and 7 come from the entity's f_267362_ object and are printed under
            // limbPos and limbAmt.
            row[6] = entity.f_267362_.m_267756_();
            row[7] = entity.f_267362_.m_267731_();

            for (int i = 0; i < legCount && i < state.legs().size(); i++) {
                LegState leg = state.legs().get(i);
                // The leg's weight column is the larger of its plant and contact weights.
                row[AGGREGATES + i * PER_LEG] = Math.max(leg.plantWeight, leg.contactWeight);
                row[AGGREGATES + i * PER_LEG + 1] = leg.supportWeight;
                row[AGGREGATES + i * PER_LEG + 2] = (float) (leg.correctedSoleWorldY - leg.groundHeight);
                row[AGGREGATES + i * PER_LEG + 3] = (float) leg.correctedSoleWorldY;
                // Shows the scale when it is nonzero and falls back to the residual otherwise,
                // sharing one column.
                row[AGGREGATES + i * PER_LEG + 4] = leg.debugScale != 0
                        ? leg.debugScale : leg.debugResidual;
            }

            nanos[head] = System.nanoTime();
            // Wraps at 195, so after head 194 the next frame goes into slot 0 over the oldest row.
            head = (head + 1) % CAPACITY;
            filled = Math.min(filled + 1, CAPACITY);

            String firing = null;

            // True only on a rig's first traced frame; seeding the detectors here keeps water,
            // ground and turn from firing just because there was no earlier frame.
            boolean arriving = !everRecorded;
            everRecorded = true;
            if (arriving) {
                lastWet = entity.m_20069_();
                lastGrounded = grounded;
                lastHeadingGap = state.headingGap;
            }

            // Only the first matching event in this chain fires per frame. Appearing comes first,
            // but only outside the grace after tracing was armed.
            if (arriving && System.nanoTime() - tracingArmedNanos > ARMING_GRACE_NANOS) {
                firing = "appeared";
                framesWanted = APPEARED_AFTER;
            } else if (entity.m_20069_() != lastWet) {
                firing = entity.m_20069_() ? "entered the water" : "left the water";
            } else if (Math.abs(state.headingGap) >= TURN_DEGREES && Math.abs(lastHeadingGap) < TURN_DEGREES) {
                firing = "turning";
            } else if (grounded != lastGrounded) {
                firing = grounded ? "landed" : "left the ground";
            } else if (!Double.isNaN(lastY) && Math.abs(y - lastY) > STEP_BLOCKS) {
                firing = y > lastY ? "stepped up" : "stepped down";
            }

            lastGrounded = grounded;
            lastWet = entity.m_20069_();
            lastY = y;
            lastHeadingGap = state.headingGap;

            if (firing != null) {
                // The trigger time is the frame just written; when head is 0 it reads slot 194.
                triggerNanos = nanos[(head - 1 + CAPACITY) % CAPACITY];
                framesAfterTrigger = 0;
                // An event that arrives while another is pending restarts the count, so the flush
                // moves back and the reason grows.
                reason = reason.isEmpty() ? firing : reason + " then " + firing;
                // Returning here means the trigger frame itself does not count toward
                // framesWanted.
                return;
            }

            if (triggerNanos < 0) return;
            // Flushes on the 45th frame after an ordinary trigger, or the 150th after an
            // appearance.
            if (++framesAfterTrigger < framesWanted) return;

            flush(entity);
        }

        private void flush(LivingEntity entity) {
            // Writes the header, then every buffered row from oldest to newest with times relative
            // to the trigger, then resets the ring.
            log.info("[Locomotion] ==== trace: {}#{} (alive {} ticks) {} ====", entity.m_6095_().m_20675_(),
                    entity.m_19879_(), entity.f_19797_, reason);

            StringBuilder sb = new StringBuilder();
            sb.append("[Locomotion]    t(ms)      y  grd  gate   pitch    roll    " +
                    "sink  limbPos limbAmt  walkW  clip steer    gap | contact*support/gap@soleY~scale per leg");

            if (spineCount > 0) {
                sb.append(" | spine yaw:");
                for (int i = 0; i < spineCount; i++) sb.append(' ').append(spineNames[i]);
            }
            log.info(sb.toString());

            // Oldest valid row. With head 10 and a full ring of 195 it is slot 10; with head 30
            // and 20 rows filled it is slot 10.
            int oldest = (head - filled + CAPACITY) % CAPACITY;
            for (int k = 0; k < filled; k++) {
                int i = (oldest + k) % CAPACITY;
                float[] r = rows[i];

                StringBuilder legs = new StringBuilder();
                for (int l = 0; l < legCount; l++) {
                    legs.append(String.format(" %6.4f*%4.2f/%+.2f@%.3f~%+.3f raw%+.1f smooth%+.1f lean%+.1f",
                            r[AGGREGATES + l * PER_LEG],     r[AGGREGATES + l * PER_LEG + 1],
                            r[AGGREGATES + l * PER_LEG + 2], r[AGGREGATES + l * PER_LEG + 3],
                            r[AGGREGATES + l * PER_LEG + 4], r[AGGREGATES + l * PER_LEG + 5],
                            r[AGGREGATES + l * PER_LEG + 6], r[AGGREGATES + l * PER_LEG + 7]));
                }
                StringBuilder spine = new StringBuilder();
                if (spineCount > 0) {
                    spine.append(" |");
                    for (int s = 0; s < spineCount; s++) {
                        spine.append(String.format(" %+6.1f", Math.toDegrees(r[AGGREGATES + legCount * PER_LEG + s])));
                    }
                }
                // Times are in milliseconds from the trigger, negative for frames before it.
                // Columns 10, 8, 9 are printed in that order to match the walkW, clip, steer
                // headings.
                log.info(String.format(
                        "[Locomotion] %+8.1f %7.2f %3.0f %5.2f %+7.1f %+7.1f %+7.2f %7.3f %5.3f %5.3f %5.2f %5.2f %+6.1f |%s%s",
                        (nanos[i] - triggerNanos) / 1e6,
                        r[0], r[1], r[2],
                        Math.toDegrees(r[3]), Math.toDegrees(r[4]),
                        r[5], r[6], r[7], r[10], r[8], r[9], r[11],
                        legs, spine));
            }

            log.info("[Locomotion] ==== end of trace: fit weight is contact*support, gap is the sole above its ground, @ is the sole itself, ~ is the leg ====");

            // Dropping the buffered rows means the next event's output starts only from frames
            // recorded after this flush.
            filled = 0;
            triggerNanos = -1;
            framesAfterTrigger = 0;
            framesWanted = BEFORE;
            reason = "";
        }
    }

    /**
     * Signed, two decimals: 0.5 prints "+0.50".
     */
    private static String fmt(float v) {
        return String.format("%+.2f", v);
    }

    /**
     * Takes radians and prints signed degrees to one decimal: 0.5 prints "+28.6".
     */
    private static String fmtDeg(float radians) {
        return String.format("%+.1f", Math.toDegrees(radians));
    }

    /**
     * Left-justifies a leg name to six characters so the leg lines align.
     */
    private static String pad(String s) {
        return String.format("%-6s", s);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) {
        // Handled only in the END phase, so each queued press is processed once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();

        // Each loop drains every press queued since the last tick; two presses in one tick flip
        // the flag twice and leave it as it was.
        while (TOGGLE.m_90859_()) {
            enabled = !enabled;
            // The status message is sent only when f_91074_ is non-null; the toggle itself applies
            // either way.
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("[Locomotion] debug overlay "
                        + (enabled ? "on" : "off") + " (" + LocomotionStateCache.size() + " tracked)"), true);
            }
        }

        while (DUMP.m_90859_()) {
            // A press while a window is already running restarts it, discarding the samples taken
            // so far.
            dumpArmed = true;
            dumpFramesLeft = DUMP_FRAMES;
            DUMP_WINDOWS.clear();
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("[Locomotion] sampling "
                        + LocomotionStateCache.size() + " rig(s) for " + DUMP_FRAMES + " frames"), true);
            }
        }

        while (BYPASS.m_90859_()) {
            bypassed = !bypassed;
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237113_(bypassed
                        ? "[Locomotion] rigs bypassed - what you see now is the animation alone"
                        : "[Locomotion] rigs live"), true);
            }
        }

        while (TRACE.m_90859_()) {
            tracing = !tracing;
            // Stamped so rigs already in view when tracing is armed do not count as appearing.
            tracingArmedNanos = System.nanoTime();
            // Turning tracing off drops every ring, including any event still waiting for its
            // frames after.
            if (!tracing) TRACES.clear();
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("[Locomotion] step trace "
                        + (tracing ? "armed" : "off")), true);
            }
        }

        while (CAPTURE.m_90859_()) {
            capturing = !capturing;
            // Turning the capture off writes what it recorded.
            if (!capturing) LocomotionCapture.flush();
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("[Locomotion] capture "
                        + (capturing ? "recording" : "written to logs/locomotion")), true);
            }
        }

        while (PULL_BACK.m_90859_()) {
            // Cycles through 0, 8, 16 and 28 blocks, then back to 0.
            pullBackStep = (pullBackStep + 1) % PULL_BACK_STEPS.length;
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("[Locomotion] camera pulled back "
                        + (int) cameraPullBack() + " blocks (look down for a view from above)"), true);
            }
        }

        while (HITBOXES.m_90859_()) {
            EntityRenderDispatcher dispatcher = minecraft.m_91290_();
            // The new state is the negation of the dispatcher's current flag, which is then
            // written back.
            boolean showing = !dispatcher.m_114377_();
            dispatcher.m_114473_(showing);
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("[Locomotion] hitboxes "
                        + (showing ? "on" : "off")), true);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(@NotNull RenderLevelStageEvent event) {
        // Everything below runs once per frame, only at the AFTER_ENTITIES stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        // The dump runs before sampling, so the frame that dumps is also the first frame of the
        // window.
        if (dumpArmed) {
            dumpArmed = false;
            dump();
        }

        // Counts rendered frames rather than ticks; the summary is written on the frame that
        // brings the count to zero.
        if (dumpFramesLeft > 0) {
            LocomotionStateCache.forEach(LocomotionDebug::sampleSpine);
            dumpFramesLeft--;
            if (dumpFramesLeft == 0) flushSpineWindows();
        }

        // The trace records every tracked rig whether or not the gizmos are shown.
        if (tracing) LocomotionStateCache.forEach(LocomotionDebug::record);

        if (!enabled) return;

        Minecraft minecraft = Minecraft.m_91087_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        // All gizmos go into a single consumer, and the buffer for that same render type is ended
        // explicitly after drawing.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110504_());

        Vec3 camera = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // Offsetting by the negative camera position lets drawLeg pass world coordinates straight
        // through; the matching pair of pose stack calls around the drawing undoes this
        // afterwards.
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        // One matrix, captured after the offset, is shared by every leg drawn this frame.
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        LocomotionStateCache.forEach((entity, state) -> {
            for (LegState leg : state.legs()) {
                drawLeg(consumer, pose, leg);
            }
        });

        poseStack.m_85849_();

        buffers.m_109912_(RenderType.m_110504_());
    }

    /**
     * Draws one leg's crosses, ground gap line, footprint outline and weight bar in world
     * coordinates.
     */
    private static void drawLeg(VertexConsumer consumer, Matrix4f pose, LegState leg) {
        double x = leg.soleWorldX;
        double z = leg.soleWorldZ;

        cross(consumer, pose, x, leg.soleWorldY, z, 255, 255, 255);
        cross(consumer, pose, x, leg.groundHeight, z, 80, 220, 80);

        float scan = (float) (leg.groundHeight - leg.soleWorldY);
        // Bright red when sole and ground differ by more than 0.05 blocks, dim otherwise; a gap of
        // 0.03 draws dim.
        int mismatch = Math.abs(scan) > 0.05f ? 255 : 90;
        line(consumer, pose, x, leg.soleWorldY, z, x,
                leg.groundHeight, z, mismatch, 90, 90);

        cross(consumer, pose, leg.correctedSoleWorldX, leg.correctedSoleWorldY,
                leg.correctedSoleWorldZ, 255, 220, 60);

        // The footprint quad the sole was dropped with.
        for (int i = 0; i < 4; i++) {
            // Visits the corners in the order 0, 1, 3, 2 and back to 0, drawing four edges.
            int next = i == 0 ? 1 : i == 1 ? 3 : i == 3 ? 2 : 0;
            // Corner X is at the even index and Z at the odd index of debugFootQuad, with Y kept
            // in its own array.
            line(consumer, pose, leg.debugFootQuad[i * 2], leg.debugFootQuadY[i],
                    leg.debugFootQuad[i * 2 + 1],
                    leg.debugFootQuad[next * 2], leg.debugFootQuadY[next],
                    leg.debugFootQuad[next * 2 + 1], 255, 60, 255);
        }

        // Rises from the ground point by plantWeight * 0.6; zero plant weight draws a line of zero
        // length.
        line(consumer, pose, x, leg.groundHeight, z, x,
                leg.groundHeight + leg.plantWeight * WEIGHT_BAR, z, 90, 160, 255);
    }

    private static void cross(VertexConsumer consumer, Matrix4f pose,
                              double x, double y, double z, int r, int g, int b) {
        // Both arms lie at height y, one along X and one along Z, with no vertical arm.
        line(consumer, pose, x - MARKER, y, z, x + MARKER, y, z, r, g, b);
        line(consumer, pose, x, y, z - MARKER, x, y, z + MARKER, r, g, b);
    }

    private static void line(VertexConsumer consumer, Matrix4f pose,
                             double x1, double y1, double z1, double x2, double y2, double z2,
                             int r, int g, int b) {
        // The segment's own direction, not normalised, is used as the normal of both its vertices.
        float nx = (float) (x2 - x1);
        float ny = (float) (y2 - y1);
        float nz = (float) (z2 - z1);
        // One vertex per endpoint, fully opaque, so each call adds a single line segment.
        consumer.m_252986_(pose, (float) x1, (float) y1, (float) z1)
                .m_6122_(r, g, b, 255).m_5601_(nx, ny, nz).m_5752_();
        consumer.m_252986_(pose, (float) x2, (float) y2, (float) z2)
                .m_6122_(r, g, b, 255).m_5601_(nx, ny, nz).m_5752_();
    }
}
