package org.mivira.skulllib.server.entity.ai.pathing.water;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.mivira.skulllib.server.entity.ai.pathing.water.core.ArriveCurve;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SpeedRamp;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimProfile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Slime-style aquatic movement: rotates toward each waypoint independently of
 * travel direction, then accelerates forward at a speed scaled by heading
 * alignment.
 *
 * When a final target is registered via {@link #setFinalTarget}, speed ramps
 * down as the entity approaches the target, giving a smooth arrival.
 *
 * Tuning comes from the {@link SwimProfile}.
 */
public class WaterMoveControl extends MoveControl {
    private static final Logger LOG = LoggerFactory.getLogger("WaterMoveControl");
    /**
     * Gates only the MOVE and avoid log lines. WaterTrace rows follow RobustWaterNavigation.DEBUG.
     */
    public static boolean DEBUG = false;

    private static final double DEFAULT_BRAKE_DISTANCE = 2.0D;
    private static final float  ARRIVE_MINIMUM = 0.6F;

    // Wall avoidance: the slightly grown body box is swept forward in AVOID_SAMPLES
    // steps up to AVOID_DISTANCE; a blocked heading biases yaw toward open water.
    private static final double AVOID_DISTANCE   = 2.5D;
    private static final int    AVOID_SAMPLES    = 3;
    /**
     * The body box grows by 0.1 on every side, so probes also catch walls the mob only grazes.
     */
    private static final double AVOID_SNUG       = 0.1D;

    // Smoothing coefficient for pitch blending.
    // When idle, the entity's pitch eases toward zero (horizontal).
    private static final float IDLE_PITCH_EASING = 0.08F;

    private final SwimProfile profile;

    private float currentSpeed = 0.0F;
    /** Smoothed target yaw. */
    private float smoothedTargetYaw = Float.NaN;
    /** Smoothed target pitch, eased slowly. */
    private float smoothedTargetPitch = Float.NaN;
    /** Smoothed arrive scale. */
    private float smoothedArrive = 1.0F;

    /**
     * NaN means no final target, and then the arrive factor stays 1. stop() puts these back to
     * NaN.
     */
    private double finalTargetX = Double.NaN;
    private double finalTargetY = Double.NaN;
    private double finalTargetZ = Double.NaN;
    private double brakeDistance = DEFAULT_BRAKE_DISTANCE;

    /** Stationary rotate-and-face target (see {@link #setFacing}). Unused while moving. */
    private double facingX = Double.NaN;
    private double facingZ = Double.NaN;

    private float avoidanceYaw = 0.0F;
    /** The avoidance scan refreshes every 5 ticks or on horizontal collision; in between the bias decays. */
    private int avoidanceTick = 0;

    // Diagnostic: throttle MOVE logging to avoid spamming logs every tick.
    private int debugTick = 0;

    public WaterMoveControl(Mob mob, SwimProfile profile) {
        super(mob);
        this.profile = profile;
    }

    /**
     * Tell the movement system where the final destination is so it can
     * decelerate smoothly as the entity approaches.
     */
    public void setFinalTarget(double x, double y, double z, double brakeDistance) {
        this.finalTargetX = x;
        this.finalTargetY = y;
        this.finalTargetZ = z;
        this.brakeDistance = brakeDistance;
    }

    /**
     * Stationary rotate-and-face: while not moving, the mob turns in place
     * (yaw only) toward {@code (x, z)}.
     */
    public void setFacing(double x, double z) {
        this.facingX = x;
        this.facingZ = z;
    }

    public void clearFacing() {
        this.facingX = Double.NaN;
        this.facingZ = Double.NaN;
    }

    /**
     * Switch to waiting and clear the final target, the brake distance and the
     * facing target.
     */
    public void stop() {
        f_24981_ = MoveControl.Operation.WAIT;
        this.finalTargetX = Double.NaN;
        this.finalTargetY = Double.NaN;
        this.finalTargetZ = Double.NaN;
        this.brakeDistance = DEFAULT_BRAKE_DISTANCE;
        this.clearFacing();
    }

    @Override
    public void m_8126_() {
        if (f_24981_ == MoveControl.Operation.MOVE_TO) {
            // Below 0.005 the mob counts as at rest. The smoothed targets are resynced to its real
            // yaw and pitch, so a restart turns from where it faces, not from a stale heading.
            if (currentSpeed < 0.005F) {
                smoothedTargetYaw = f_24974_.m_146908_();
                smoothedTargetPitch = f_24974_.m_146909_();
            }

            double dx = f_24975_ - f_24974_.m_20185_();
            double dy = f_24976_ - f_24974_.m_20186_();
            double dz = f_24977_ - f_24974_.m_20189_();

            double horizDist = Math.sqrt(dx * dx + dz * dz);
            // Equals the full 3D distance squared.
            double distSq = horizDist * horizDist + dy * dy;

            // Within 0.01 blocks the heading from atan2 is meaningless, so the mob only slows
            // down.
            if (distSq < 0.0001) {
                decelerate();
                applyMovement();
                return;
            }

            // A full scan runs every 5th MOVE_TO tick, or at once on horizontal collision.
            // avoidanceTick does not advance while waiting.
            if (++avoidanceTick % 5 == 0 || f_24974_.f_19862_) {
                float fresh = computeAvoidanceYaw();
                // A new reading gets 60% weight and the old bias 40%, so one scan does not flip
                // the heading.
                avoidanceYaw = avoidanceYaw * 0.4F + fresh * 0.6F;
            } else {
                // The bias fades between scans. 35° falls to about 18° after four ticks (0.85⁴ ≈
                // 0.52).
                avoidanceYaw *= 0.85F;
            }

            // ROTATE: heading toward the waypoint, offset by the wall-avoidance bias.
            float rawTargetYaw = (float) (Mth.m_14136_(dz, dx) * 57.29577951308232) - 90.0F;
            float targetYaw = rawTargetYaw + avoidanceYaw;

            // Yaw error: drives both the blend rate and the speed alignment.
            float yawErrorForBlend = Math.abs(Mth.m_14177_(targetYaw - f_24974_.m_146908_()));

            // Smooth target yaw. Blend rate increases with yaw error to stay responsive on turns.
            if (Float.isNaN(smoothedTargetYaw)) {
                smoothedTargetYaw = f_24974_.m_146908_();
            }
            // The blend runs from 0.15 of the remaining delta at 0° error up to 0.40 at 180°, so
            // sharp turns catch up faster.
            float yawBlend = 0.15F + 0.25F * (yawErrorForBlend / 180.0F);
            float smoothedDelta = Mth.m_14177_(targetYaw - smoothedTargetYaw);
            smoothedTargetYaw += smoothedDelta * yawBlend;

            // Aim pitch at the waypoint.
            float rawPitch = (float) -(Mth.m_14136_(dy, horizDist) * 57.29577951308232);

            // Ease the target pitch slowly toward the aim.
            if (Float.isNaN(smoothedTargetPitch)) {
                smoothedTargetPitch = f_24974_.m_146909_();
            }
            smoothedTargetPitch += Mth.m_14177_(rawPitch - smoothedTargetPitch) * IDLE_PITCH_EASING;

            // THRUST: top speed from the movement-speed attribute times the speed modifier.
            float maxSpeed = (float) (f_24974_.m_21133_(Attributes.f_22279_) * f_24978_);

            // cos of the yaw error, floored at 0.15. At 60° off the target gets half speed; at 90°
            // or more it gets 15%.
            float alignment = Mth.m_14036_(Mth.m_14089_(yawErrorForBlend * 0.017453292F), 0.15F, 1.0F);

            // Proximity brake: real 3D distance to the final target.
            float arriveFactor = 1.0F;
            if (!Double.isNaN(finalTargetX) && !Double.isNaN(finalTargetY) && !Double.isNaN(finalTargetZ)) {
                double ftdx = finalTargetX - f_24974_.m_20185_();
                double ftdy = finalTargetY - f_24974_.m_20186_();
                double ftdz = finalTargetZ - f_24974_.m_20189_();
                double finalDist = Math.sqrt(ftdx * ftdx + ftdy * ftdy + ftdz * ftdz);
                // Distance to the final target, not to the current waypoint, so intermediate nodes
                // do not brake the mob.
                arriveFactor = ArriveCurve.factor(finalDist, brakeDistance, ARRIVE_MINIMUM);
            }
            // Smooth the arrive scale.
            smoothedArrive = Mth.m_14179_(0.1F, smoothedArrive, arriveFactor);

            // Ramp the speed toward the aligned, arrive-scaled target (see SpeedRamp).
            currentSpeed = SpeedRamp.next(currentSpeed, maxSpeed, alignment, smoothedArrive,
                    profile.steering().acceleration());

            // Turn rate: the base rate scales from 0.5x at full speed to 1.5x at rest.
            float speedRatio = maxSpeed > 0.0001F ? Mth.m_14036_(currentSpeed / maxSpeed, 0F, 1F) : 0F;
            // Example: at half of maxSpeed the multiplier is 1.0. Slow mobs turn faster than fast
            // ones.
            float turnMultiplier = 0.5F + (1.0F - speedRatio);
            float effectiveMaxYawRate = profile.steering().maxYawRate() * turnMultiplier;
            // Yaw moves toward the smoothed target, not the raw one, and each tick's change is
            // capped at effectiveMaxYawRate.
            float newYaw = m_24991_(f_24974_.m_146908_(), smoothedTargetYaw, effectiveMaxYawRate);
            f_24974_.m_146922_(newYaw);

            // PITCH: body tilt eases toward the smoothed waypoint pitch, rate-limited.
            float newPitch = Mth.m_14148_(f_24974_.m_146909_(), smoothedTargetPitch, profile.steering().maxPitchRate());
            // The pitch is clamped to ±90° so the body never flips over.
            f_24974_.m_146926_(Mth.m_14036_(newPitch, -90.0F, 90.0F));

            if (DEBUG && ++debugTick % 20 == 0) {
                LOG.debug("MOVE nodeY={} mobY={} dy={} pitch(tgt/cur)={}/{} horizDist={} speed={} arrive={} avoidYaw={}",
                        String.format("%.2f", f_24976_), String.format("%.2f", f_24974_.m_20186_()), String.format("%.2f", dy),
                        String.format("%.1f", rawPitch), String.format("%.1f", f_24974_.m_146909_()), String.format("%.2f", horizDist),
                        String.format("%.4f", currentSpeed), String.format("%.2f", arriveFactor), String.format("%.1f", avoidanceYaw));
            }

        } else {
            decelerate();
            // Not pathing: turn in place toward the facing target, if any.
            turnToFacing();
        }
        applyMovement();
    }

    /**
     * Probes ahead and 30 degrees to either side. Returns 0 when the way ahead is
     * clear; otherwise biases toward a clear side, or a random side when both
     * sides are blocked.
     */
    private float computeAvoidanceYaw() {
        float currentYaw = f_24974_.m_146908_();
        // A collision this tick counts as a wall even if the forward probe is clear.
        boolean wallAhead = f_24974_.f_19862_ || isBodyBlocked(currentYaw);
        if (!wallAhead) {
            return 0.0F;
        }

        boolean leftBlocked  = isBodyBlocked(currentYaw - 30.0F);
        boolean rightBlocked = isBodyBlocked(currentYaw + 30.0F);

        float bias;
        // The left side wins when both sides are clear. A negative bias lowers yaw toward the left
        // probe's heading.
        if (!leftBlocked) {
            bias = -35.0F;
        } else if (!rightBlocked) {
            bias = 35.0F;
        } else {
            // When both sides are blocked, a side is drawn again on each scan, so the bias can
            // change sides between scans.
            bias = f_24974_.m_217043_().m_188499_() ? -50.0F : 50.0F;
        }

        if (DEBUG) {
            LOG.debug("MOVE avoid bias={} center={} left={} right={}",
                    String.format("%.1f", bias), wallAhead, leftBlocked, rightBlocked);
        }
        return bias;
    }

    private boolean isBodyBlocked(float yawDeg) {
        double yawRad = yawDeg * (Math.PI / 180.0);
        // Unit heading for a yaw where 0 faces +Z, matching the -90 offset used with atan2.
        double dirX = -Math.sin(yawRad);
        double dirZ =  Math.cos(yawRad);
        Vec3 dir = new Vec3(dirX, 0.0, dirZ);

        AABB body = f_24974_.m_20191_().m_82406_(AVOID_SNUG);
        for (int i = 1; i <= AVOID_SAMPLES; i++) {
            // With 3 samples over 2.5 blocks, probes sit at about 0.83, 1.67 and 2.5 blocks ahead.
            Vec3 probe = dir.m_82490_(AVOID_DISTANCE * i / (double) AVOID_SAMPLES);
            // The first colliding probe ends the scan.
            if (!f_24974_.m_9236_().m_45756_(f_24974_, body.m_82383_(probe))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Yaw-only turn toward the {@link #setFacing} point. Pitch is left untouched
     * here.
     */
    private void turnToFacing() {
        // facingX and facingZ are always set and cleared together, so checking one is enough.
        if (Double.isNaN(facingX)) {
            return;
        }
        double fdx = facingX - f_24974_.m_20185_();
        double fdz = facingZ - f_24974_.m_20189_();
        // A facing point within 0.01 blocks horizontally gives no usable direction.
        if (fdx * fdx + fdz * fdz < 0.0001D) {
            return;
        }
        float targetYaw = (float) (Mth.m_14136_(fdz, fdx) * 57.29577951308232) - 90.0F;
        // Turning in place uses half the base yaw rate.
        float turned = m_24991_(f_24974_.m_146908_(), targetYaw, profile.steering().maxYawRate() * 0.5F);
        f_24974_.m_146922_(turned);
    }

    /**
     * Ease the speed to zero, the arrive scale back to 1 and the pitch toward
     * level. Yaw is left to the caller ({@link #turnToFacing}).
     */
    private void decelerate() {
        // An exponential ease, not a fixed step. With deceleration 0.5, speed keeps 70% per tick.
        float decel = profile.steering().deceleration() * 0.6F;
        currentSpeed = Mth.m_14179_(decel, currentSpeed, 0.0F);
        smoothedArrive = Mth.m_14179_(0.05F, smoothedArrive, 1.0F);

        // Example: maxPitchRate 10 gives 0.8° per tick toward level.
        float easing = profile.steering().maxPitchRate() * IDLE_PITCH_EASING;
        if (!Float.isNaN(smoothedTargetPitch)) {
            smoothedTargetPitch = Mth.m_14148_(smoothedTargetPitch, 0.0F, easing);
        }
        f_24974_.m_146926_(Mth.m_14148_(f_24974_.m_146909_(), 0.0F, easing));
    }

    private void applyMovement() {
        f_24974_.m_7910_(currentSpeed);
        float pitchRad = f_24974_.m_146909_() * (float) (Math.PI / 180.0);
        // Split the speed along the current pitch into forward and vertical input.
        f_24974_.m_21564_(Mth.m_14089_(pitchRad) * currentSpeed);
        // Negated because negative pitch means nose up. At -30° pitch, half the speed goes upward
        // and cos(30°) ≈ 0.87 of it goes forward.
        f_24974_.m_21567_(-Mth.m_14031_(pitchRad) * currentSpeed);
    }
}
