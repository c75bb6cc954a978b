package org.mivira.skulllib.client.locomotion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.mivira.skulllib.client.locomotion.math.BankFromSprings;
import org.mivira.skulllib.client.locomotion.math.FollowThrough;
import org.mivira.skulllib.client.locomotion.math.SpringDamper;
import org.mivira.skulllib.client.locomotion.math.UndulationDrive;

/**
 * Per-mob locomotion solver state, kept across frames by {@link LocomotionStateCache}.
 *
 * <p>Telemetry fields are output-only and carry the {@code debug} prefix.
 */
@OnlyIn(Dist.CLIENT)
public final class LocomotionState {

    /**
     * A vertical move of more than this many blocks between frames resets the state instead of
     * easing it.
     */
    public static final float TELEPORT_THRESHOLD_BLOCKS = 3.0F;

    /** Value of {@link LegState#scheduleWeight} when no schedule weight is set. */
    public static final float NO_SCHEDULE_OVERRIDE = -1.0F;

    /**
     * Per-leg solver state, owned by {@link LocomotionState} and reset by {@link #resetAll}.
     */
    public static final class LegState {
        /** 0..1 plant/swing weight. */
        public float plantWeight;

        /** 0..1 support weight. */
        public float supportWeight = 1.0F;

        /** 0..1 stride weight. */
        public float strideWeight = 1.0F;

        /** 0..1 ground-contact weight. */
        public float contactWeight;

        /** Rolling min and max of the sole height. */
        public float rollingMin = Float.MAX_VALUE;
        /**
         * Seeded inverted so the first sample sets both ends.
         */
        public float rollingMax = -Float.MAX_VALUE;

        /** Last frame's sole height. */
        public float previousSoleHeight;

        /** Seconds the sole has stayed still. */
        public float stillSeconds;

        /** Whether the rolling extents have been seeded. */
        public boolean stanceSeeded;

        /**
         * -1 sits outside the 0..1 weight range, so it cannot be mistaken for a real weight.
         */
        public float scheduleWeight = NO_SCHEDULE_OVERRIDE;

        /**
         * This frame's sole world position, raw and corrected, plus debug toe and heel heights.
         */
        public double soleWorldX;
        public double soleWorldY;
        public double soleWorldZ;
        public double correctedSoleWorldX;
        public double correctedSoleWorldY;
        public double correctedSoleWorldZ;
        public double debugToeWorldY;
        public double debugHeelWorldY;
        /**
         * Debug footprint samples: four x/z pairs and their heights.
         */
        public final double[] debugFootQuad = new double[8];
        public final double[] debugFootQuadY = new double[4];
        /** Ground height found under the foot. */
        public float groundHeight;
        /** Block that {@link #groundHeight} belongs to. */
        public int groundBlockX;
        public int groundBlockY;
        public int groundBlockZ;

        /**
         * Eased ground slope below the foot along X and Z.
         */
        public final SpringDamper slopeX = new SpringDamper(LocomotionState.SLOPE_HALF_LIFE);
        public final SpringDamper slopeZ = new SpringDamper(LocomotionState.SLOPE_HALF_LIFE);
        public float groundSlopeX;
        public float groundSlopeZ;

        /** Eased foot offset. */
        public final SpringDamper footOffset = new SpringDamper(LocomotionState.SLOPE_HALF_LIFE);

        /** Eased body offset. */
        public final SpringDamper bodyOffset = new SpringDamper(LocomotionState.SLOPE_HALF_LIFE);

        /**
         * Telemetry, for the debug display.
         */
        public String name = "?";
        public float debugRawLift;
        public float debugTiltDelta;
        public float debugSmoothLift;
        public float debugResidual;
        public float debugScale;
        public float debugRootRotation;
        public float debugJointRotation;
        public float debugTerrainExcess;
        public float debugStrideExcess;
        public float debugEnvelope;
        public float debugDemandBeforeClamp;
        public float debugRequestedLift;
        public float debugAchievedLift;
        public float debugFullReach;
        /** Distance to the target. Telemetry. */
        public float debugTargetDistance;
        /** Whether this leg is the frame's support reference. */
        public boolean debugIsReference;
        public float debugExtendAvailable;

        /**
         * Support and stride weights, slope springs, ground data and telemetry keep their values
         * across a reset.
         */
        void reset() {
            plantWeight = 0.0F;
            contactWeight = 0.0F;
            rollingMin = Float.MAX_VALUE;
            rollingMax = -Float.MAX_VALUE;
            previousSoleHeight = 0.0F;
            stillSeconds = 0.0F;
            stanceSeeded = false;
            scheduleWeight = NO_SCHEDULE_OVERRIDE;
            footOffset.reset(0.0F);
            bodyOffset.reset(0.0F);
        }
    }

    /**
     * Grows through ensureLegs and never shrinks.
     */
    private final List<LegState> legs = new ArrayList<>();

    /** Pelvis vertical spring and slope springs. */
    public final SpringDamper pelvisSink = new SpringDamper(0.12F);
    public final SpringDamper pelvisPitch = new SpringDamper(0.18F);
    public final SpringDamper pelvisRoll = new SpringDamper(0.18F);

    /**
     * Terrain pitch and roll, in radians.
     */
    public float terrainPitchRadians;
    public float terrainRollRadians;

    /** Spine follow-through springs, sized by the rig's spine-rule count. */
    public FollowThrough[] spinePitch = new FollowThrough[0];
    public FollowThrough[] spineRoll = new FollowThrough[0];
    public FollowThrough[] spineTurn = new FollowThrough[0];
    public FollowThrough[] spineDebt = new FollowThrough[0];
    /** Last parent yaw per segment; cleared by {@link #resetAll}. */
    public float[] spineParentYaw = new float[0];
    public boolean[] spineParentSeen = new boolean[0];
    /** Per-segment labels. */
    public String[] spineLabels = new String[0];
    /**
     * Last solved per-segment spine outputs.
     */
    public float[] spineOutPitch = new float[0];
    public float[] spineOutRoll = new float[0];
    public float[] spineOutYaw = new float[0];
    public float[] spineOutBank = new float[0];
    public float[] spineDemand = new float[0];
    public float[] spineDroveByBody = new float[0];
    public float[] spineDroveByClip = new float[0];
    /** Last parent clip value per segment; cleared by {@link #resetAll}. */
    public float[] spineParentClip = new float[0];
    /** Per-segment steering heading; cleared by {@link #resetAll}. */
    public float[] spineSteerHeading = new float[0];

    /**
     * Aquatic bank and undulation state.
     */
    public BankFromSprings aquaticBank;
    public UndulationDrive aquaticUndulation;
    public boolean[] spineSteerSeen = new boolean[0];

    public void ensureSpine(int ruleCount) {
        // Only spinePitch's length is checked; every spine array is sized together below, so they
        // stay in step. A smaller count keeps the current arrays.
        if (spinePitch.length >= ruleCount) return;
        // Growing replaces every spine array, dropping all earlier spring state and labels. The
        // aquatic fields are left alone.
        spinePitch = new FollowThrough[ruleCount];
        spineRoll = new FollowThrough[ruleCount];
        spineTurn = new FollowThrough[ruleCount];
        spineDebt = new FollowThrough[ruleCount];
        spineParentYaw = new float[ruleCount];
        spineParentSeen = new boolean[ruleCount];
        spineOutPitch = new float[ruleCount];
        spineOutRoll = new float[ruleCount];
        spineOutYaw = new float[ruleCount];
        spineOutBank = new float[ruleCount];
        spineDemand = new float[ruleCount];
        spineDroveByBody = new float[ruleCount];
        spineDroveByClip = new float[ruleCount];
        spineParentClip = new float[ruleCount];
        spineSteerHeading = new float[ruleCount];
        spineSteerSeen = new boolean[ruleCount];
        spineLabels = new String[ruleCount];
        // Every slot gets a fresh spring, so resetSprings finds no null slots after a resize.
        for (int i = 0; i < ruleCount; i++) {
            spinePitch[i] = new FollowThrough(0.10F, 0.50F);
            spineRoll[i] = new FollowThrough(0.10F, 0.50F);
            spineTurn[i] = new FollowThrough(0.10F, 0.55F);
            spineDebt[i] = new FollowThrough(0.20F, 0.45F);
        }
    }

    /**
     * Eased 0..1 weight of the locomotion layer; fades out while a gated animation plays.
     */
    public final SpringDamper gate = new SpringDamper(0.2F);

    /**
     * Seconds spent off the ground while moving vertically. Feeds {@link #falling()}.
     */
    public float airborneSeconds;

    /** This many seconds airborne reads as a fall. */
    public static final float FALLING_SECONDS = 0.25F;

    /**
     * Whether a solve has run since creation or the last {@link #resetAll}.
     */
    public boolean initialised;

    /**
     * Last frame's entity Y, for the teleport check and airborne detection.
     */
    public double previousEntityY;

    /** True once the entity has been airborne longer than {@link #FALLING_SECONDS}. */
    public boolean falling() {
        // Strict comparison: exactly 0.25 s airborne does not yet read as falling.
        return airborneSeconds > FALLING_SECONDS;
    }

    // ---- Telemetry: output of the last solve, read by the debug display. ----

    /** {@code simpleName} of the rig that last labelled this state ("?" before any). */
    public String rigName = "?";
    /** Body pitch. */
    public float debugPitch;
    /** Body roll. */
    public float debugRoll;
    /** Eased pelvis sink. */
    public float debugSink;
    /** Interpolated entity Y. */
    public double entityFootY;
    /** Walk-animation phase. */
    public float gaitPhase;
    /** Walk-animation amount. */
    public float gaitAmount;

    /**
     * Signed gap between entity yaw and body yaw, degrees, wrapped and reduced by
     * {@link #HEADING_DEADZONE}.
     */
    public float headingGap;
    /** Interpolated body yaw used this frame, degrees. */
    public float bodyYaw;
    /**
     * Half-width of {@code headingGap}'s deadzone, degrees.
     */
    public static final float HEADING_DEADZONE = 3.0F;

    public float debugFootingLimit;

    /** Frame delta, in seconds, recorded by the last first pass. */
    public float debugDeltaSeconds;

    /** Time the last solve took, microseconds. */
    public float debugSolveMicros;

    public float debugPivotCompensation;

    public float debugPlaneA;
    public float debugPlaneB;
    public float debugPlaneHeight;

    /**
     * -1 seeds both fields. A frame id of -1 would read as already begun, and a negative time
     * marks that no sample has been taken yet.
     */
    private long lastFrameId = -1L;
    private long lastNanos = -1L;

    public List<LegState> legs() {
        return legs;
    }

    public void ensureLegs(int count) {
        while (legs.size() < count) legs.add(new LegState());
    }

    /**
     * Marks the start of a new frame. Returns {@code true} on the first call with a given id, which
     * is the only call that should advance spring targets and plant state machines this frame.
     */
    public boolean beginFrame(long frameId) {
        // A repeated id returns false without touching any state.
        if (lastFrameId == frameId) return false;
        lastFrameId = frameId;
        return true;
    }

    /**
     * Wall time since the previous call, clamped to 0.1s. Returns 0 on the very first call.
     */
    public float deltaSeconds() {
        final long now = System.nanoTime();
        // The first call only records the time, so the first frame eases by 0 rather than by the
        // time since creation.
        if (lastNanos < 0L) {
            lastNanos = now;
            return 0.0F;
        }
        final float delta = (now - lastNanos) / 1.0E9F;
        lastNanos = now;
        // For example, a 250 ms hitch is clamped to 0.1 s, so springs never jump more than one
        // tenth of a second.
        return Mth.m_14036_(delta, 0.0F, MAX_DELTA_SECONDS);
    }

    private static final float MAX_DELTA_SECONDS = 0.1F;

    /**
     * Half-life, in seconds, of the per-leg slope and offset springs.
     */
    public static final float SLOPE_HALF_LIFE = 0.08F;

    /** Clears every leg and pelvis spring, e.g. after a multi-block teleport. */
    public void resetAll() {
        // The gate, previous entity Y, frame id, timer and last solved spine outputs survive a
        // reset.
        for (LegState leg : legs) leg.reset();
        pelvisSink.reset(0.0F);
        pelvisPitch.reset(0.0F);
        pelvisRoll.reset(0.0F);
        terrainPitchRadians = 0.0F;
        terrainRollRadians = 0.0F;
        airborneSeconds = 0.0F;
        // ensureSpine sizes the seen, yaw and clip arrays together, so one length bounds all
        // three.
        for (int i = 0; i < spineParentSeen.length; i++) {
            spineParentSeen[i] = false;
            spineParentYaw[i] = 0.0F;
            spineParentClip[i] = 0.0F;
        }
        for (int i = 0; i < spineSteerSeen.length; i++) {
            spineSteerSeen[i] = false;
            spineSteerHeading[i] = 0.0F;
        }
        resetSprings(spineDebt);
        resetSprings(spinePitch);
        resetSprings(spineRoll);
        resetSprings(spineTurn);
        initialised = false;
    }

    /**
     * Resets each non-null spring of a bank in place rather than reallocating it.
     */
    private static void resetSprings(FollowThrough[] springs) {
        for (FollowThrough spring : springs) {
            // Null slots are skipped, and each spring is reset in place so the rig's array
            // references stay valid.
            if (spring != null) spring.reset(0.0F);
        }
    }
}
