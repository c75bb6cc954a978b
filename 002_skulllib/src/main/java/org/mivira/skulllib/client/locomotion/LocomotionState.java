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
 * What {@link LocomotionRig} remembers between an entity's frames.
 *
 * <p>Per-leg and spine buffers are sized lazily. Instances live in the
 * {@link LocomotionStateCache}.
 */
@OnlyIn(Dist.CLIENT)
public final class LocomotionState {

    /** Per leg IK working set. */
    public static final class LegState {

        /** Foot plant weight. */
        public float plantWeight;

        /** Support weight, 1 = full correction. */
        public float supportWeight = 1.0f;

        /** Stride-length attenuation, 1 = full range. */
        public float strideWeight = 1.0f;

        /** Smoothed ground-contact weight, 0 = airborne, 1 = grounded. */
        public float contactWeight;

        /** Rolling minimum of the sole height. */
        public float rollingMin = Float.MAX_VALUE;

        /** Rolling maximum; {@link #rollingMax} minus {@link #rollingMin} is the foot's vertical range. */
        public float rollingMax = -Float.MAX_VALUE;

        /** Foot-sole height sampled last frame. */
        public float previousSoleHeight;

        /** Seconds over which {@link #previousSoleHeight} has barely moved. */
        public float stillSeconds;

        /** Set after the rolling range is first seeded. */
        public boolean stanceSeeded;

        /**
         * Multiplier from the mechanic schedule; {@link #NO_SCHEDULE_OVERRIDE} when not overriding.
         */
        public float scheduleWeight = -1.0f;

        /** Sole world position, valid for one frame. Debug data only. */
        public double soleWorldX, soleWorldY, soleWorldZ;

        /** The same sole after correction. Valid for one frame, like the raw pair. */
        public double correctedSoleWorldX, correctedSoleWorldY, correctedSoleWorldZ;

        /** Toe and heel world heights. Debug data only. */
        public double debugToeWorldY, debugHeelWorldY;

        /** The foot's corners in world space. Debug data only. */
        public final double[] debugFootQuad = new double[8];

        /** The heights of the same four corners. Debug data only. */
        public final double[] debugFootQuadY = new double[4];

        /** Ground height sampled for the foot this frame. Debug data only. */
        public float groundHeight;

        /** Block the ground sample came from. Debug data only. */
        public int groundBlockX, groundBlockY, groundBlockZ;

        /** Damped local terrain slope, with its own smoothers. */
        public final SpringDamper slopeX = new SpringDamper(0.08f);
        /**
         * This is built with the literal 0.08, which matches SLOPE_HALF_LIFE but does not read it,
         * so changing one leaves the other as it was.
         */
        public final SpringDamper slopeZ = new SpringDamper(0.08f);

        /** What {@link #slopeX}/{@link #slopeZ} read this frame, for debug. */
        public float groundSlopeX, groundSlopeZ;

        /** Second order foot height smoothing. */
        public final SpringDamper footOffset = new SpringDamper(0.08f);

        /** The body correction, filtered with its own smoother. */
        public final SpringDamper bodyOffset = new SpringDamper(0.08f);

        /** Resets the per-leg dynamics. */
        void reset() {
            // Only the fields below are cleared. supportWeight, strideWeight, slopeX, slopeZ, name
            // and the debug fields keep their values across a reset.
            plantWeight = 0.0f;
            contactWeight = 0.0f;
            // The extremes make the first sample replace both ends of the range.
            rollingMin = Float.MAX_VALUE;
            rollingMax = -Float.MAX_VALUE;
            previousSoleHeight = 0.0f;
            stillSeconds = 0.0f;
            stanceSeeded = false;
            // This is the same value as the field's initial -1, so a reset leaves the leg not
            // overriding.
            scheduleWeight = NO_SCHEDULE_OVERRIDE;
            footOffset.reset(0.0f);
            bodyOffset.reset(0.0f);
        }

        /** Leg label for the debug panel. */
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

        public float debugTargetDistance;

        public boolean debugIsReference;

        public float debugExtendAvailable;
    }

    /**
     * The list grows through ensureLegs and is never shrunk here. legs() hands out this list
     * itself, so changes made through it change the state.
     */
    private final List<LegState> legs = new ArrayList<>();

    /** Pelvis sink, pitch and roll smoothers. */
    public final SpringDamper pelvisSink   = new SpringDamper(0.12f);
    public final SpringDamper pelvisPitch = new SpringDamper(0.18f);
    public final SpringDamper pelvisRoll = new SpringDamper(0.18f);

    /** Terrain pitch read this frame. */
    public float terrainPitchRadians;

    /** See {@link #terrainPitchRadians}. */
    public float terrainRollRadians;

    /** Per-rule spine followers, sized by {@link #ensureSpine}. */
    public FollowThrough[] spinePitch = new FollowThrough[0];

    /** See {@link #spinePitch}. */
    public FollowThrough[] spineRoll = new FollowThrough[0];

    /** See {@link #spinePitch}. */
    public FollowThrough[] spineTurn = new FollowThrough[0];

    /** See {@link #spinePitch}. */
    public FollowThrough[] spineDebt = new FollowThrough[0];

    /** Chain-parent yaw from the previous frame. */
    public float[] spineParentYaw = new float[0];

    /** Whether a chain-parent yaw has been captured; false after a reset. */
    public boolean[] spineParentSeen = new boolean[0];

    /** Debug labels, one per rule. */
    public String[] spineLabels = new String[0];

    public float[] spineOutPitch = new float[0];

    public float[] spineOutRoll = new float[0];

    public float[] spineOutYaw = new float[0];

    public float[] spineOutBank = new float[0];

    public float[] spineDemand = new float[0];

    public float[] spineDroveByBody = new float[0];

    public float[] spineDroveByClip = new float[0];

    /** The parent's clip yaw, per joint. */
    public float[] spineParentClip = new float[0];

    public float[] spineSteerHeading = new float[0];

    /** Whether this joint steered this frame. */
    public boolean[] spineSteerSeen = new boolean[0];

    /** State for the aquatic rig. */
    public BankFromSprings aquaticBank;

    /** See {@link #aquaticBank}. */
    public UndulationDrive aquaticUndulation;

    /**
     * Grow the spine arrays to {@code ruleCount}, with fresh followers. Does nothing when they
     * are already large enough.
     */
    public void ensureSpine(int ruleCount) {
        // Only spinePitch's length is checked. Every array is replaced together below, so all keep
        // the same length. A count of zero or less returns at once.
        if (spinePitch.length >= ruleCount) return;
        // Growing discards all earlier followers, outputs and labels. In LocomotionRig.apply,
        // ensureState runs before labelState, so labels written by labelParts on the first pass
        // come after the growth.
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
        for (int i = 0; i < ruleCount; i++) {
            spinePitch[i] = new FollowThrough(0.10f, 0.50f);
            spineRoll[i] = new FollowThrough(0.10f, 0.50f);

            spineTurn[i] = new FollowThrough(0.10f, 0.55f);

            spineDebt[i] = new FollowThrough(0.20f, 0.45f);
        }
    }

    /** Eases the whole rig in and out while a gate animation plays. */
    public final SpringDamper gate = new SpringDamper(0.20f);

    /** Seconds continuously off the ground. */
    public float airborneSeconds;

    /** Airborne time beyond this reads as falling. */
    public static final float FALLING_SECONDS = 0.25f;

    /** Whether the mob has been airborne longer than {@link #FALLING_SECONDS}. */
    public boolean falling() { return airborneSeconds > FALLING_SECONDS; }

    /** Whether this state has run at least one frame since creation or the last reset. */
    public boolean initialised;

    /** Entity Y at the last solved pass, used for teleport detection. */
    public double previousEntityY;

    /** Which rig these numbers belong to. */
    public String rigName = "?";

    public float debugPitch;

    public float debugRoll;

    public float debugSink;

    /** World heights of the pelvis, body and head chains, captured for debug. */
    public double debugPelvisWorldY, debugBodyWorldY, debugHeadWorldY;

    /** Interpolated entity Y this frame. */
    public double entityFootY;

    /** Walk cycle position and amount. */
    public float gaitPhase;

    public float gaitAmount;

    /** Degrees the wanted yaw differs from the body yaw, past the deadzone. Signed. */
    public float headingGap;

    /** Body yaw this frame. */
    public float bodyYaw;

    /** Heading gap, in degrees, below which it reads as zero. */
    public static final float HEADING_DEADZONE = 3.0f;

    public float debugFootingLimit;

    public float debugDeltaSeconds;

    public float debugSolveMicros;

    public float debugPivotCompensation;

    public float debugPlaneA, debugPlaneB;

    public float debugPlaneHeight;

    public List<LegState> legs() {
        return legs;
    }

    /**
     * Grow the per leg list to at least {@code count}.
     */
    public void ensureLegs(int count) {
        // This never shrinks, and a count at or below the current size does nothing. New legs
        // start with support and stride weight 1 and an unseeded rolling range.
        while (legs.size() < count) {
            legs.add(new LegState());
        }
    }

    /**
     * -1 means no frame has begun yet. A frameId of -1 would read as already begun on the first
     * call.
     */
    private long lastFrameId = -1L;
    /**
     * -1 marks the clock as unseeded until the first deltaSeconds call.
     */
    private long lastNanos    = -1L;

    /**
     * @return {@code false} when this frame was already begun
     */
    public boolean beginFrame(long frameId) {
        // Only an exact repeat of the last id counts as the same frame. Any other id, even a lower
        // one, starts a new frame.
        if (lastFrameId == frameId) return false;
        lastFrameId = frameId;
        return true;
    }

    /**
     * Seconds since the previous call, clamped to {@link #MAX_DELTA_SECONDS}; 0 on the first call.
     */
    public float deltaSeconds() {
        long now = System.nanoTime();
        // The first call only seeds the clock and reports 0, so no dynamics jump on the opening
        // frame.
        if (lastNanos < 0L) {
            lastNanos = now;
            return 0.0f;
        }
        float delta = (now - lastNanos) / 1.0e9f;
        lastNanos = now;
        return Mth.m_14036_(delta, 0.0f, MAX_DELTA_SECONDS);
    }

    /** Clears all dynamics, as after a teleport. */
    public void resetAll() {
        // This does not touch the gate, previousEntityY, the frame clock, the leg count or the
        // aquatic state. apply snaps the gate itself because initialised ends false.
        for (LegState leg : legs) {
            leg.reset();
        }
        pelvisSink.reset(0.0f);
        pelvisPitch.reset(0.0f);
        pelvisRoll.reset(0.0f);
        terrainPitchRadians = 0.0f;
        terrainRollRadians = 0.0f;
        airborneSeconds = 0.0f;
        // spineParentYaw and spineParentClip share this length, because ensureSpine allocates them
        // together.
        for (int i = 0; i < spineParentSeen.length; i++) {
            spineParentSeen[i] = false;
            spineParentYaw[i] = 0.0f;
            spineParentClip[i] = 0.0f;
        }
        for (int i = 0; i < spineSteerSeen.length; i++) {
            spineSteerSeen[i] = false;
            spineSteerHeading[i] = 0.0f;
        }
        // Followers are reset in place, and the arrays keep their size.
        resetSprings(spineDebt);
        resetSprings(spinePitch);
        resetSprings(spineRoll);
        resetSprings(spineTurn);
        initialised = false;
    }

    private static void resetSprings(FollowThrough[] springs) {
        for (FollowThrough spring : springs) {
            if (spring != null) {
                spring.reset(0.0f);
            }
        }
    }

    /** Vertical jump per pass, in blocks, treated as a teleport. */
    public static final float TELEPORT_THRESHOLD_BLOCKS = 3.0f;

    /**
     * This caps one step at 0.1 s. A 0.5 s stall comes back as 0.1 s, so after a long pause the
     * dynamics advance as if only 0.1 s had passed.
     */
    private static final float MAX_DELTA_SECONDS = 0.1f;

    public static final float SLOPE_HALF_LIFE = 0.08f;

    /** Sentinel for "the mechanic schedule is not speaking". */
    public static final float NO_SCHEDULE_OVERRIDE = -1.0f;
}
