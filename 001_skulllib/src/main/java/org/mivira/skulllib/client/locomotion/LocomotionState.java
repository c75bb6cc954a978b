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
 * Everything the locomotion layer remembers between frames: each leg's
 * state, the pelvis springs, the spine springs and debug values.
 */
@OnlyIn(Dist.CLIENT)
public final class LocomotionState {

    /** Distance in blocks beyond which movement is treated as a teleport. */
    public static final float TELEPORT_THRESHOLD_BLOCKS = 3.0F;

    /** Sentinel for {@link LegState#scheduleWeight}: unseeded. */
    public static final float NO_SCHEDULE_OVERRIDE = -1F;

    /** Upper clamp for frame deltas, in seconds. */
    private static final float MAX_DELTA_SECONDS = 0.1F;

    /** Half-life of the slopeX and slopeZ springs. */
    public static final float SLOPE_HALF_LIFE = 0.08F;

    /** One leg's state. */
    public static final class LegState {
        /** 1 = fully planted. */
        public float plantWeight;
        public float supportWeight = 1F;
        public float strideWeight = 1F;
        public float contactWeight;
        /** Rolling range of the sole's world height. */
        public float rollingMin = Float.MAX_VALUE;
        /**
         * Starting at the opposite extremes means the first sample sets both bounds.
         */
        public float rollingMax = -Float.MAX_VALUE;
        public float previousSoleHeight;
        /** Seconds the sole has sat still. */
        public float stillSeconds;
        public boolean stanceSeeded;
        /**
         * Compare against NO_SCHEDULE_OVERRIDE, not zero: zero is a valid schedule weight.
         */
        public float scheduleWeight = NO_SCHEDULE_OVERRIDE;
        public double soleWorldX;
        public double soleWorldY;
        public double soleWorldZ;
        /** Last world-frame body correction delivered to this foot. */
        public double correctedSoleWorldX;
        public double correctedSoleWorldY;
        public double correctedSoleWorldZ;

        /** Per-point floor world heights feeding this leg's plane (debug overlay visualisation). */
        public double debugToeWorldY;
        public double debugHeelWorldY;
        public final double[] debugFootQuad = new double[8];
        public final double[] debugFootQuadY = new double[4];
        /** The plane's mean height. */
        public float groundHeight;
        public int groundBlockX;
        public int groundBlockY;
        public int groundBlockZ;
        /** Smoothed plane slope. */
        public final SpringDamper slopeX = new SpringDamper(SLOPE_HALF_LIFE);
        public final SpringDamper slopeZ = new SpringDamper(SLOPE_HALF_LIFE);
        public float groundSlopeX;
        public float groundSlopeZ;
        public final SpringDamper footOffset = new SpringDamper(0.08F);
        public final SpringDamper bodyOffset = new SpringDamper(0.08F);
        public final SpringDamper footReach = new SpringDamper(0.08F);
        public String name = "?";
        /** Pipeline stages for this leg's sole solve. Diagnostic only. */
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

        /**
         * Clears contact and stance tracking only. supportWeight, strideWeight, the sole and
         * corrected sole positions, ground data and the slope springs survive a reset.
         */
        void reset() {
            plantWeight = 0F;
            contactWeight = 0F;
            rollingMin = Float.MAX_VALUE;
            rollingMax = -Float.MAX_VALUE;
            previousSoleHeight = 0F;
            stillSeconds = 0F;
            stanceSeeded = false;
            scheduleWeight = NO_SCHEDULE_OVERRIDE;
            footOffset.reset(0F);
            bodyOffset.reset(0F);
            footReach.reset(0F);
        }
    }

    /**
     * Only ever grows; entries are never removed.
     */
    private final List<LegState> legs = new ArrayList<>();

    /** Pelvis sink: how far the body rides below its authored pose. */
    public final SpringDamper pelvisSink = new SpringDamper(0.12F);
    public final SpringDamper pelvisPitch = new SpringDamper(0.18F);
    public final SpringDamper pelvisRoll = new SpringDamper(0.18F);
    /** Terrain attitude last delivered, in radians. */
    public float terrainPitchRadians;
    public float terrainRollRadians;
    /** Per-rule spine springs. */
    public FollowThrough[] spinePitch = new FollowThrough[0];
    public FollowThrough[] spineRoll = new FollowThrough[0];
    public FollowThrough[] spineTurn = new FollowThrough[0];
    public FollowThrough[] spineDebt = new FollowThrough[0];
    /** Previous yaw of each spine entry's reference joint. */
    public float[] spineParentYaw = new float[0];
    public boolean[] spineParentSeen = new boolean[0];
    public String[] spineLabels = new String[0];
    /** Per-rule system outputs. */
    public float[] spineOutPitch = new float[0];
    public float[] spineOutRoll = new float[0];
    public float[] spineOutYaw = new float[0];
    public float[] spineOutBank = new float[0];
    /** Per-rule last requested demand. */
    public float[] spineDemand = new float[0];
    public float[] spineDroveByBody = new float[0];
    public float[] spineDroveByClip = new float[0];
    /** Authored clip attitude seen on the previous frame for each chain's parent joint. */
    public float[] spineParentClip = new float[0];
    /** Each spine entry's last averaged steer heading. */
    public float[] spineSteerHeading = new float[0];
    public BankFromSprings aquaticBank;
    public UndulationDrive aquaticUndulation;
    public boolean[] spineSteerSeen = new boolean[0];

    /** Reallocates every per-rule array when fewer than {@code ruleCount} entries exist. */
    public void ensureSpine(final int ruleCount) {
        // Only the length of spinePitch is checked, which holds because every array here is
        // replaced together. A zero or negative count changes nothing.
        if (spinePitch.length >= ruleCount) return;
        // Growing discards all existing per-rule state, including spring progress and labels. New
        // spineLabels entries start null, and aquaticBank and aquaticUndulation are not touched.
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
            spinePitch[i] = new FollowThrough(0.10F, 0.50F);
            spineRoll[i] = new FollowThrough(0.10F, 0.50F);
            spineTurn[i] = new FollowThrough(0.10F, 0.55F);
            spineDebt[i] = new FollowThrough(0.20F, 0.45F);
        }
    }

    public final SpringDamper gate = new SpringDamper(0.20F);
    public float airborneSeconds;
    /** Airborne seconds after which the rig counts as falling. */
    public static final float FALLING_SECONDS = 0.25F;

    /**
     * Strictly greater, so exactly 0.25 seconds airborne still counts as not falling.
     */
    public boolean falling() {
        return airborneSeconds > FALLING_SECONDS;
    }

    public boolean initialised;
    public double previousEntityY;

    public String rigName = "?";
    /** Last-frame stage snapshot for the debug overlay. */
    public float debugPitch;
    public float debugRoll;
    public float debugSink;
    public double debugPelvisWorldY;
    public double debugBodyWorldY;
    public double debugHeadWorldY;
    public float debugFootingLimit;
    public float debugDeltaSeconds;
    public float debugSolveMicros;
    public float debugPivotCompensation;
    public float debugPlaneA;
    public float debugPlaneB;
    public float debugPlaneHeight;
    public float bodyYaw;
    /** Dead zone for {@link #headingGap}. */
    public static final float HEADING_DEADZONE = 3.0F;
    public double entityFootY;

    public float headingGap;
    public float gaitAmount;
    public float gaitPhase;

    private long lastFrameId = -1L;
    private long lastNanos = -1L;

    /**
     * Returns the live list, so caller changes affect this state.
     */
    public List<LegState> legs() {
        return legs;
    }

    /** Grows the leg list to at least {@code count} entries. */
    public void ensureLegs(final int count) {
        while (legs.size() < count) {
            legs.add(new LegState());
        }
    }

    /** True exactly once per model frame id. */
    public boolean beginFrame(final long frameId) {
        // lastFrameId starts at -1, so a first call with frameId -1 returns false.
        if (lastFrameId == frameId) return false;
        lastFrameId = frameId;
        return true;
    }

    /**
     * Real elapsed time between calls, clamped to {@link #MAX_DELTA_SECONDS}.
     * {@code 0} on the first call.
     */
    public float deltaSeconds() {
        // Each call consumes the elapsed interval, so a second call in the same frame returns
        // close to zero.
        final long now = System.nanoTime();
        if (lastNanos < 0L) {
            lastNanos = now;
            return 0F;
        }
        final float dt = (now - lastNanos) / 1_000_000_000F;
        lastNanos = now;
        // Example: a 250 ms stall gives 0.25, which is clamped to 0.1 so springs do not overshoot
        // after a hitch.
        return Mth.m_14036_(dt, 0F, MAX_DELTA_SECONDS);
    }

    /**
     * Does not reset gate, the leg count, the frame id and nanosecond clock, or the debug fields.
     * The next deltaSeconds call still measures from the previous call.
     */
    public void resetAll() {
        for (final LegState leg : legs) {
            leg.reset();
        }
        pelvisSink.reset(0F);
        pelvisPitch.reset(0F);
        pelvisRoll.reset(0F);
        terrainPitchRadians = 0F;
        terrainRollRadians = 0F;
        airborneSeconds = 0F;
        // Uses one length for three arrays. This relies on ensureSpine sizing them together.
        for (int index = 0; index < spineParentSeen.length; index++) {
            spineParentSeen[index] = false;
            spineParentYaw[index] = 0F;
            spineParentClip[index] = 0F;
        }
        for (int index = 0; index < spineSteerSeen.length; index++) {
            spineSteerSeen[index] = false;
            spineSteerHeading[index] = 0F;
        }
        resetSprings(spineDebt);
        resetSprings(spinePitch);
        resetSprings(spineRoll);
        resetSprings(spineTurn);
        initialised = false;
    }

    /**
     * Null entries are skipped, so arrays that hold no springs yet are left as they are.
     */
    private static void resetSprings(final FollowThrough[] springs) {
        for (final FollowThrough spring : springs)
            if (spring != null) spring.reset(0F);
    }
}
