package org.mivira.skulllib.server.entity.ai.pathing;

import java.util.function.ToDoubleFunction;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Move control that steers toward a look-ahead point on the path, or toward a close visible
 * target, turning at a capped rate. It slows in sharp bends and near the steer point, and can
 * strafe while facing another entity.
 */
public class DirectionalMoveControl<T extends Mob> extends MoveControl {

    // ------------------------------------------------------------------------
    // Standard movement tuning
    // ------------------------------------------------------------------------

	// Fraction of the remaining yaw error turned per tick (see turnToward). Independent
    // of the mob's velocity, so it cannot overshoot the target yaw.
    private static final float TURN_GAIN = 0.35F;
    private static final float ORBIT_MARGIN = 1.5F;

    /** Cap (degrees/tick) on the turn rate required to keep pace with the steer point. */
    private static final float ADAPTIVE_TURN_CAP = 45.0F;
    /** Minimum carrot deadband (blocks): never stop steering outside this radius's floor, even for small mobs. */
    private static final double STEER_DEADBAND_MIN = 0.4;
    /** Ticks of horizontal travel covered by the deadband: faster movement gets a wider deadband. */
    private static final double STEER_DEADBAND_TICKS = 2.0;
    private static final float MIN_SPEED_SCALE = 0.4F;

    /** Look-ahead along the path per unit of horizontal speed, in ticks of travel. */
    private static final double LOOKAHEAD_TICKS = 5.0;
    /** Minimum look-ahead distance (blocks), even when standing still. */
    private static final double LOOKAHEAD_MIN = 2.0;
    /** Maximum look-ahead distance (blocks), so a fast mob doesn't steer arbitrarily far ahead. */
    private static final double LOOKAHEAD_MAX = 6.0;

    /**
     * Holds the last path and scan tick, so each controller needs its own instance.
     */
    private final PathCarrot carrot = new PathCarrot();

    // Configurable speeds
    private float turnSpeed = 7.0f;
    // Optional turn speed used while the mob is aggressive or has a live target.
    // 0 = use turnSpeed always.
    private float combatTurnSpeed = 0f;
    // Optional per-mob multiplier on the turn speed. Default 1 (identity).
    private ToDoubleFunction<? super T> turnScale = mob -> 1.0;
    // Lower bound on the cornering-speed fraction the turn error can demand: a high floor
    // keeps speed through bends, a low one lets the mob slow down to track tight. Default 0.4.
    private ToDoubleFunction<? super T> cornerSpeedFloor = mob -> 0.4f;
    // Combat face-lock: while the target is within this many blocks and in sight, steer at it
    // instead of the path's carrot. 0/negative disables.
    private double faceLockRadius = 4.0;
    // Entity to face while strafing; null when not strafing.
    private LivingEntity strafeFacing = null;
    // Tick of the last m_6849_ call: a position set this tick keeps the mob moving without a path.
    private int wantedSetTick = -1;

    public DirectionalMoveControl(@NotNull T mob) {
        super(mob);
    }

    @Override
    public void m_6849_(double x, double y, double z, double speed) {
        super.m_6849_(x, y, z, speed);
        this.wantedSetTick = this.f_24974_.f_19797_;
    }

    /** Set the base turn speed (degrees/tick) for standard navigation. */
    @NotNull
    public DirectionalMoveControl<T> setTurnSpeed(float degreesPerTick) {
        this.turnSpeed = degreesPerTick;
        return this;
    }

    /** Set a per-mob turn speed multiplier. */
    @NotNull
    public DirectionalMoveControl<T> setTurnScale(@NotNull ToDoubleFunction<? super T> scale) {
        this.turnScale = scale;
        return this;
    }

    /** Set the per-mob floor on the cornering-speed fraction (clamped to 0..1). A high floor makes the
     *  mob hold speed through bends; a low one lets it slow down to track tight. */
    @NotNull
    public DirectionalMoveControl<T> setCornerSpeedFloor(@NotNull ToDoubleFunction<? super T> floor) {
        this.cornerSpeedFloor = floor;
        return this;
    }

    /** Set the turn speed used while the mob is in combat. */
    @NotNull
    public DirectionalMoveControl<T> setCombatTurnSpeed(float degreesPerTick) {
        this.combatTurnSpeed = degreesPerTick;
        return this;
    }

    /** Set the combat face-lock distance in blocks (0/negative disables). */
    @NotNull
    public DirectionalMoveControl<T> setFaceLockRadius(double blocks) {
        this.faceLockRadius = blocks;
        return this;
    }

    /**
     * True when the mob's yaw is within {@code toleranceDegrees} of the horizontal bearing to
     * {@code target}.
     */
    public boolean isFacing(@NotNull LivingEntity target, float toleranceDegrees) {
        float targetYaw = yawTo(this.f_24974_.m_20185_(), this.f_24974_.m_20189_(), target.m_20185_(), target.m_20189_());
        return Math.abs(Mth.m_14177_(targetYaw - this.f_24974_.m_146908_())) <= toleranceDegrees;
    }

    public void setStrafeFacing(@Nullable LivingEntity target) {
        this.strafeFacing = target;
    }

    /** Rotate the body toward {@code target} at its turn speed (no movement). */
    public void faceTarget(@NotNull LivingEntity target) {
        float targetYaw = yawTo(this.f_24974_.m_20185_(), this.f_24974_.m_20189_(), target.m_20185_(), target.m_20189_());
        // A minStep of 0 leaves the rate to TURN_GAIN under the active cap: a 60° error at speed 7
        // turns min(21, 7) = 7° this tick.
        this.f_24974_.m_146922_(turnToward(this.f_24974_.m_146908_(), targetYaw, 0f, activeTurnSpeed()));
    }

    private void jumpIfBlocked(double dy, double horizontalDistSqr) {
        if (shouldJump(dy, horizontalDistSqr, this.f_24974_.getStepHeight(), this.f_24974_.m_20205_())) {
            this.f_24974_.m_21569_().m_24901_();
        }
    }

    /**
     * Decides whether a walking mob should jump, from how far the target is above it versus its
     * step height and how close the target is horizontally.
     *
     * <p>Only a climb bigger than the step height counts, and only when the target is horizontally
     * closer than {@code max(1, width)}. Pure for unit-testing.
     *
     * @param dy the target's vertical offset above the mob (positive = up)
     * @param horizontalDistSqr squared horizontal distance to the target
     * @param stepHeight the mob's step height
     * @param width the mob's bounding-box width
     */
    public static boolean shouldJump(double dy, double horizontalDistSqr, float stepHeight, float width) {
        if (dy <= stepHeight) {
            return false;
        }
        // A 0.6-wide mob jumps only within 1 block horizontally, and a 2-wide one within 2; a rise
        // equal to the step height never triggers a jump.
        double closeEnough = Math.max(1.0F, width);
        return horizontalDistSqr < closeEnough * closeEnough;
    }

    // Whether last tick was a MOVE_TO, so the start of a new steer can be detected.
    private boolean wasSteering = false;

    @Override
    public void m_8126_() {
        // Detect a fresh steer (MOVE_TO starting this tick).
        boolean steering = this.f_24981_ == MoveControl.Operation.MOVE_TO;
        boolean snapped = false;
        // On the first MOVE_TO tick after any other operation, yaw is reset from f_20883_ so the
        // turn starts from that value instead of a stale heading.
        if (steering && !this.wasSteering) {
            // Start the heading from the body yaw.
            this.f_24974_.m_146922_(Mth.m_14177_(this.f_24974_.f_20883_));
            snapped = true;
        }
        // Updated before the strafe branch returns, so a strafe tick also counts as steering and
        // the next tick is not treated as a fresh steer.
        this.wasSteering = steering;
        float currentYaw = this.f_24974_.m_146908_();
        float desiredYaw;

        // Strafe override: face the strafe target while moving toward the wanted position.
        if (this.strafeFacing != null && this.f_24981_ == MoveControl.Operation.MOVE_TO) {
            tickStrafe();
            return;
        }

        if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
            double dx = this.f_24975_ - this.f_24974_.m_20185_();
            double dz = this.f_24977_ - this.f_24974_.m_20189_();
            double dy = this.f_24976_ - this.f_24974_.m_20186_();
            double distSqr = dx * dx + dz * dz;
            double dist3DSqr = distSqr + dy * dy;

            // Absolute 3D closeness
            if (dist3DSqr < 2.5e-7) {
                // The 2.5e-7 threshold is a squared distance, about 0.0005 blocks.
                this.f_24974_.m_7910_(0);
                this.f_24981_ = MoveControl.Operation.WAIT;
                return;
            }

            // The jump test measures against the wanted position, not the steer point chosen
            // below.
            this.jumpIfBlocked(dy, distSqr);

            // Below about 3e-4 blocks horizontally there is no usable direction to turn toward, so
            // the mob only keeps its speed.
            if (distSqr > 1e-7) {
                // Combat face-lock overrides the carrot: steer at a close, visible target.
                // The turn below applies the same turn-rate cap either way.
                LivingEntity lock = combatFaceLock();
                double steerX, steerZ;
                String steerSource;
                if (lock != null) {
                    steerX = lock.m_20185_();
                    steerZ = lock.m_20189_();
                    steerSource = "LOCK";
                } else {
                    // Steer at a point along the path, further ahead the faster the mob moves
                    // (clamped to [LOOKAHEAD_MIN, LOOKAHEAD_MAX]); without a path, steer at the
                    // wanted position.
                    double v = this.f_24974_.m_20184_().m_165924_();
                    // Worked numbers: speed 0.3 gives 1.5, raised to 2; speed 1.0 gives 5; speed
                    // 2.0 gives 10, cut to 6.
                    double lookahead = Mth.m_14008_(v * LOOKAHEAD_TICKS, LOOKAHEAD_MIN, LOOKAHEAD_MAX);
                    Vec3 carrotPoint = this.carrot.steerPoint(this.f_24974_, lookahead);
                    // Null means the carrot found no unfinished path.
                    if (carrotPoint != null) {
                        steerX = carrotPoint.f_82479_;
                        steerZ = carrotPoint.f_82481_;
                        steerSource = "CARROT";
                    } else {
                        steerX = this.f_24975_;
                        steerZ = this.f_24977_;
                        steerSource = "WANTED";
                    }
                }

                double sdx = steerX - this.f_24974_.m_20185_();
                double sdz = steerZ - this.f_24974_.m_20189_();
                double steerDistSqr = sdx * sdx + sdz * sdz;
                double steerDist = Math.sqrt(steerDistSqr);
                // Carrot deadband scaled to the mob body plus its per-tick stride.
                double deadband = steerDeadband();

                // Stop turning inside the deadband, or once a non-locked steer point is behind us.
                boolean passed = !"LOCK".equals(steerSource) && PathCarrot.hasPassed(this.f_24974_, sdx, sdz);
                // A locked target is never treated as passed, so the mob keeps turning toward a
                // target it has moved beyond. A passed carrot, or one inside the deadband, goes to
                // the arrival branch without turning.
                if (!(steerDistSqr < deadband * deadband) && !passed) {
                    desiredYaw = yawTo(this.f_24974_.m_20185_(), this.f_24974_.m_20189_(), steerX, steerZ);
                    float error = Mth.m_14177_(desiredYaw - this.f_24974_.m_146908_());
                    // The cap is the scaled travel turn speed, raised if needed to the rate
                    // required to keep pace with the steer point.
                    float timeBudgeted = requiredTurnRate(steerDistSqr);
                    // The required rate is passed as the minimum step, so maxTurn is raised to at
                    // least that value to keep the clamp range in order inside turnToward.
                    float maxTurn = Math.max(travelTurnSpeed(), timeBudgeted);
                    this.f_24974_.m_146922_(turnToward(this.f_24974_.m_146908_(), desiredYaw, timeBudgeted, maxTurn));
                    // Slow down in proportion to how sharply the mob still has to turn.
                    float velScale = (float) Math.sqrt(curvatureSpeedScale(error));
                    // The square root softens the slowdown: a cornering fraction of 0.4 gives
                    // about 0.63 of full speed.
                    double baseSpeed = this.f_24974_.m_21133_(Attributes.f_22279_);
                    this.f_24974_.m_7910_((float) (this.f_24978_ * baseSpeed) * velScale);
                } else { // Arrival
                    steerSource = passed ? "PASSED" : "DEADBAND";
                    // Speed scales with distance over deadband, floored at 0.35. After the square
                    // root, the mob keeps at least about 0.59 of full speed.
                    float arrival = arrivalSpeedScale(steerDist, deadband);
                    double baseSpeed = this.f_24974_.m_21133_(Attributes.f_22279_);
                    this.f_24974_.m_7910_((float) (this.f_24978_ * baseSpeed) * (float) Math.sqrt(arrival));
                }
            } else { // ALIGNED: horizontally on the wanted position; keep full speed without turning
                // Speed only; yaw stays as it is.
                double steerX = this.f_24975_;
                double steerZ = this.f_24977_;
                String steerSource = "ALIGNED";
                double baseSpeed = this.f_24974_.m_21133_(Attributes.f_22279_);
                this.f_24974_.m_7910_((float) (this.f_24978_ * baseSpeed));
            }
			// Stop once navigation has finished its path, unless the position was set this tick.
			if (this.f_24974_.m_21573_().m_26571_() && this.wantedSetTick != this.f_24974_.f_19797_) {
				this.f_24974_.m_7910_(0);
				this.f_24981_ = MoveControl.Operation.WAIT;
			}
        } else {
            // Operation is not MOVE_TO: stop, keeping the current orientation.
            this.f_24974_.m_7910_(0);
        }
    }

    /**
     * Strafe: face the strafe target while moving straight toward the wanted position at base
     * speed, setting the horizontal velocity directly. Turn rate is capped, so the facing settles
     * onto the target rather than snapping. Ends like MOVE_TO: on arrival or when navigation is done.
     */
    private void tickStrafe() {
        // Strafing sets velocity directly; the forward speed left by MOVE_TO is cleared first.
        this.f_24974_.m_7910_(0);
        double dx = this.f_24975_ - this.f_24974_.m_20185_();
        double dz = this.f_24977_ - this.f_24974_.m_20189_();
        double dy = this.f_24976_ - this.f_24974_.m_20186_();
        double distSqr = dx * dx + dz * dz;
        double dist3DSqr = distSqr + dy * dy;
        net.minecraft.world.phys.Vec3 motion = this.f_24974_.m_20184_();

        if (dist3DSqr < 2.5e-7) {
            // Vertical motion is kept, so falling and jumping are left alone.
            this.f_24974_.m_20334_(0.0, motion.f_82480_, 0.0); // halt horizontal; keep y
            this.f_24981_ = MoveControl.Operation.WAIT;
            return;
        }

        // Face the strafe target.
        float facingYaw = yawTo(this.f_24974_.m_20185_(), this.f_24974_.m_20189_(), this.strafeFacing.m_20185_(), this.strafeFacing.m_20189_());
        this.f_24974_.m_146922_(turnToward(this.f_24974_.m_146908_(), facingYaw, 0.0f, activeTurnSpeed()));

        // Move toward the wanted position at base speed.
        double dist = Math.sqrt(distSqr);
        // Guards the division below; within 1e-4 blocks horizontally, the velocity is left
        // unchanged.
        if (dist > 1e-4) {
            // Per-tick speed is the movement attribute times the speed modifier, e.g. 0.25 × 1.2 =
            // 0.3 blocks along the wanted direction.
            double baseSpeed = this.f_24974_.m_21133_(Attributes.f_22279_) * this.f_24978_;
            double vx = (dx / dist) * baseSpeed;
            double vz = (dz / dist) * baseSpeed;
            this.f_24974_.m_20334_(vx, motion.f_82480_, vz);
        }

		// Stop once navigation has finished its path, unless the position was set this tick.
		if (this.f_24974_.m_21573_().m_26571_() && this.wantedSetTick != this.f_24974_.f_19797_) {
            // Uses the vertical motion read at the start of the tick.
            this.f_24974_.m_20334_(0.0, motion.f_82480_, 0.0);
            this.f_24981_ = MoveControl.Operation.WAIT;
        }
    }

    // ==============================================================================================
    // SECTION: NAVIGATION FACING IMPLEMENTATION
    // ==============================================================================================

    /**
     * The target to face, or null if none applies: disabled (radius &le; 0), no target, dead,
     * out of range, or not in line of sight.
     */
    @Nullable
    private LivingEntity combatFaceLock() {
        if (this.faceLockRadius <= 0) return null;
        LivingEntity target = this.f_24974_.m_5448_();
        if (target == null || !target.m_6084_()) return null;
        // Squared distances on both sides avoid a square root: a radius of 4 compares against 16.
        if (this.f_24974_.m_20280_(target) > this.faceLockRadius * this.faceLockRadius) return null;
        // Only lock onto a target the mob can currently see.
        if (!this.f_24974_.m_21574_().m_148306_(target)) return null;
        return target;
    }

    /** Turn speed for the current tick, scaled by the per-mob turn scale. */
    private float activeTurnSpeed() {
        // Example: speed 7 with a scale of 0.5 turns at most 3.5°/tick.
        return baseTurnSpeed() * (float) this.turnScale.applyAsDouble((T) this.f_24974_);
    }

    /** The unscaled turn speed: the combat speed while aggressive or targeting, else the configured speed. */
    private float baseTurnSpeed() {
        // A non-positive combat speed disables the combat switch entirely.
        if (this.combatTurnSpeed <= 0) return this.turnSpeed;
        if (this.f_24974_.m_5912_()) return this.combatTurnSpeed;
        LivingEntity target = this.f_24974_.m_5448_();
        return (target != null && target.m_6084_()) ? this.combatTurnSpeed : this.turnSpeed;
    }

    /** Turn speed for TRANSLATION only — the active speed scaled up by the speed modifier. */
    private float travelTurnSpeed() {
        // A modifier below 1 never lowers the rate: 7°/tick becomes 10.5 at modifier 1.5 and stays
        // 7 at 0.8.
        return activeTurnSpeed() * (float) Math.max(1.0, this.f_24978_);
    }

    /**
     * The minimum turn rate (degrees/tick) needed to keep pace with the steer point at the current
     * horizontal speed: v/d in degrees with 50% headroom, capped at {@link #ADAPTIVE_TURN_CAP}.
     * Zero when nearly stopped or inside the deadband.
     */
    private float requiredTurnRate(double steerDistSqr) {
        double v = this.f_24974_.m_20184_().m_165924_();
        if (v < 1.0e-3) {
            return 0f;
        }
        double d = Math.sqrt(steerDistSqr);
        if (d <= steerDeadband()) {
            return 0f;
        }
        // Worked numbers: v = 0.3 and d = 2 give 0.15 rad ≈ 8.6°, times 1.5 ≈ 12.9°. v = 0.5 and d
        // = 0.5 give ≈ 86°, capped at 45.
        return (float) Math.min(Math.toDegrees(v / d) * 1.5, ADAPTIVE_TURN_CAP);
    }

    /**
     * The carrot deadband: the distance to the steer point below which we stop turning toward it.
     * The larger of the minimum, half the mob's width, and its horizontal travel over a couple of ticks.
     */
    private double steerDeadband() {
        double travel = this.f_24974_.m_20184_().m_165924_() * STEER_DEADBAND_TICKS;
        // Example: width 0.6 at speed 0.3 gives max(0.4, 0.3, 0.6) = 0.6 blocks.
        return Math.max(STEER_DEADBAND_MIN, Math.max(this.f_24974_.m_20205_() * 0.5, travel));
    }

    /**
     * Speed fraction inside the deadband: distance over deadband, clamped to
     * [{@link #ARRIVAL_MIN_SPEED_SCALE}, 1].
     */
    private static float arrivalSpeedScale(double steerDist, double deadband) {
        // Guards the division. steerDeadband never returns below 0.4, so this branch is not taken
        // from m_8126_.
        if (deadband <= 1.0e-4) {
            return 1.0f;
        }
        return Mth.m_14036_((float) (steerDist / deadband), ARRIVAL_MIN_SPEED_SCALE, 1.0f);
    }

    /**
     * Cornering speed fraction from the turn angle.
     *
     * <p>Up to 30° the mob holds full speed; past that the fraction falls off linearly, reaching
     * the per-mob floor at 90° and holding it beyond.
     */
    private static final float SPEED_CUT_START = 30.0f;
    private static final float ARRIVAL_MIN_SPEED_SCALE = 0.35f;

    private float curvatureSpeedScale(float errorDegrees) {
        float abs = Math.abs(errorDegrees);
        if (abs <= SPEED_CUT_START) {
            return 1.0f;
        }
        float floor = Mth.m_14036_((float) this.cornerSpeedFloor.applyAsDouble((T) this.f_24974_), 0.0f, 1.0f);
        // Example: a 60° error with floor 0.4 gives t = 0.5 and a fraction of 1 − 0.5 × 0.6 = 0.7.
        // Beyond 90°, the clamp holds it at 0.4.
        float t = (abs - SPEED_CUT_START) / (90.0f - SPEED_CUT_START); // 0 at 30° → 1 at 90°
        return Mth.m_14036_(1.0f - t * (1.0f - floor), floor, 1.0f);
    }

    /** World yaw (degrees, Minecraft convention) pointing from a point to a target. */
    private static float yawTo(double fromX, double fromZ, double toX, double toZ) {
        return (float) (Mth.m_14136_(toZ - fromZ, toX - fromX) * (180.0 / Math.PI)) - 90.0f;
    }

    /**
     * Step the yaw a {@link #TURN_GAIN} fraction of the shortest error toward the target, with
     * that step clamped into {@code [minStep, maxStep]} degrees/tick and never past the target.
     */
    private static float turnToward(float current, float target, float minStep, float maxStep) {
        float error = Mth.m_14177_(target - current);
        // Limiting by |error| prevents overshoot even when minStep is larger: a 10° error with
        // minStep 12.9 turns exactly 10°.
        float step = Math.min(Math.abs(error), Mth.m_14036_(Math.abs(error) * TURN_GAIN, minStep, maxStep));
        return current + Math.copySign(step, error);
    }
}
