package org.mivira.skulllib.server.entity.test.misc;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.mivira.skulllib.server.entity.base.SwimProfile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enhanced water move control intended to deliver smooth, predictable underwater motion.
 *
 * It performs simple look-ahead ray checks for obstacles and interpolates yaw, pitch and speed
 * with configurable responsiveness based on a SwimProfile.
 */
public class WaterMoveControl extends MoveControl {

    private static final Logger LOG = LoggerFactory.getLogger("WaterMoveControl");

    /**
     * This flag is shared by every instance. When it is on, tick logs every 20th call and each
     * blocked avoidance check logs its bias.
     */
    public static boolean DEBUG = false;

    private final SwimProfile profile;
    private float currentSpeed = 0.0F;
    /**
     * NaN means no smoothed target exists yet. tick seeds it from the mob's current rotation.
     */
    private float smoothedTargetYaw = Float.NaN;
    private float smoothedTargetPitch = Float.NaN;
    private float smoothedArrive = 1.0F;
    /**
     * A NaN on any axis disables arrival damping. setFinalTarget fills all three axes and stop
     * clears them.
     */
    private double finalTargetX = Double.NaN;
    private double finalTargetY = Double.NaN;
    private double finalTargetZ = Double.NaN;

    // Obstacle avoidance state
    private float avoidanceYaw = 0.0F;  // Current yaw adjustment from obstacle avoidance
    private int avoidanceTick = 0;      // Tick counter for avoidance checks
    private int debugTick = 0;

    public WaterMoveControl(Mob mob, SwimProfile profile) {
        super(mob);
        this.profile = profile;
    }

    /**
     * Provide the final target the mob intends to reach, used to scale arrival damping.
     */
    public void setFinalTarget(double x, double y, double z) {
        this.finalTargetX = x;
        this.finalTargetY = y;
        this.finalTargetZ = z;
    }

    /**
     * Stop moving toward the target and clear the final target.
     */
    public void stop() {
        // Until setFinalTarget is called again, later moves run without arrival damping.
        this.f_24981_ = MoveControl.Operation.WAIT;
        this.finalTargetX = Double.NaN;
        this.finalTargetY = Double.NaN;
        this.finalTargetZ = Double.NaN;
    }

    @Override
    public void m_8126_() { // tick
        if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
            // Near standstill the smoothed angles are reseeded from the current rotation. A new
            // move then starts from where the mob faces, not from a stale target.
            if (this.currentSpeed < 0.005F) {
                this.smoothedTargetYaw = this.f_24974_.m_146908_();
                this.smoothedTargetPitch = this.f_24974_.m_146909_();
            }

            // Vector to current node
            double dx = f_24975_ - f_24974_.m_20185_();
            double dy = f_24976_ - f_24974_.m_20186_();
            double dz = f_24977_ - f_24974_.m_20189_();

            double horizDist = Math.sqrt(dx * dx + dz * dz);
            double distSq = horizDist * horizDist + dy * dy;

            // Within 0.01 blocks the direction is undefined, so the mob only brakes. Returning
            // here also leaves the avoidance counter and bias untouched.
            if (distSq < 1.0E-4D) {
                decelerate();
                applyMovement();
                return;
            }

            // Obstacle avoidance - perform check every 5 ticks for smooth transitions
            if (++avoidanceTick % 5 == 0) {
                float avoid = computeAvoidanceYaw();
                // Smooth exponential blend for bias adjustments
                avoidanceYaw = avoidanceYaw * 0.4F + avoid * 0.6F;
            } else {
                // Gradually decay avoidance force when not actively checking
                avoidanceYaw *= 0.85F;
            }

            float rawTargetYaw = (float)(Mth.m_14136_(dz, dx) * 57.29577951308232D) - 90.0F;

            // Apply avoidance bias
            float effectiveTargetYaw = rawTargetYaw + avoidanceYaw;

            float yawError = Math.abs(Mth.m_14177_(effectiveTargetYaw - f_24974_.m_146908_()));

            if (Float.isNaN(this.smoothedTargetYaw)) {
                this.smoothedTargetYaw = f_24974_.m_146908_();
            }

            // Proportional smoothing
            float yawBlend = 0.15F + 0.25F * (yawError / 180.0F);
            float yawDelta = Mth.m_14177_(effectiveTargetYaw - this.smoothedTargetYaw);
            this.smoothedTargetYaw += yawDelta * yawBlend;

            // Pitch: target based on vertical vs horizontal delta
            float rawTargetPitch = (float)-(Mth.m_14136_(dy, horizDist) * 57.29577951308232D);

            if (Float.isNaN(this.smoothedTargetPitch)) {
                this.smoothedTargetPitch = f_24974_.m_146909_();
            }

            float pitchBlend = 0.08F;
            float pitchDelta = Mth.m_14177_(rawTargetPitch - this.smoothedTargetPitch);
            this.smoothedTargetPitch += pitchDelta * pitchBlend;

            // Speed derived from modifier + yaw alignment
            float baseSpeed = (float)(f_24974_.m_21133_(Attributes.f_22279_) * f_24978_);
            // The factor is 1.0 when aligned and 0.5 at 60 degrees off. Beyond about 81 degrees it
            // holds at a 0.15 floor, so the mob keeps creeping forward while it turns.
            float facingFactor = Mth.m_14036_(Mth.m_14089_(yawError * 0.017453292F), 0.15F, 1.0F);
            float targetSpeed = baseSpeed * facingFactor;

            // acceleration is the fraction of the gap to target speed closed each tick.
            this.currentSpeed = Mth.m_14179_(profile.acceleration(), this.currentSpeed, targetSpeed);

            // Turning rate depends on speed - slower = tighter turns
            float speedRatio = baseSpeed > 0.0001F ? Mth.m_14036_(this.currentSpeed / baseSpeed, 0f, 1f) : 0f;
            // With MEDIUM (20), the limit is 30 degrees per tick at rest and 10 at full speed.
            float yawRate = profile.maxYawRate() * (0.5f + (1f - speedRatio));
            float newYaw = m_24991_(f_24974_.m_146908_(), this.smoothedTargetYaw, yawRate);
            this.f_24974_.m_146922_(newYaw);
            this.f_24974_.f_20883_ = f_24974_.m_146908_();

            float newPitch = Mth.m_14148_(f_24974_.m_146909_(), this.smoothedTargetPitch, profile.maxPitchRate());
            f_24974_.m_146926_(Mth.m_14036_(newPitch, -90.0F, 90.0F));

            // Distance-based arrival damping - reduces overshoot gently
            float arriveFactor = 1.0F;
            if (!Double.isNaN(finalTargetX) && !Double.isNaN(finalTargetY) && !Double.isNaN(finalTargetZ)) {
                double fdx = finalTargetX - f_24974_.m_20185_();
                double fdy = finalTargetY - f_24974_.m_20186_();
                double fdz = finalTargetZ - f_24974_.m_20189_();
                double finalDist = Math.sqrt(fdx * fdx + fdy * fdy + fdz * fdz);

                // Gentle slowdown within 2 blocks of the final target: 0.6-1.0x
                arriveFactor = (float)Mth.m_14008_(finalDist / 2.0D, 0.6D, 1.0D);
            }

            // Smoothly interpolate arrival factor to avoid oscillation
            smoothedArrive = Mth.m_14179_(0.1F, smoothedArrive, arriveFactor);

            float adjustedSpeed = this.currentSpeed * smoothedArrive;
            // The damped value is written back, so the next tick's acceleration step starts from
            // the reduced speed. Near the final target the slowdown therefore compounds.
            this.currentSpeed = adjustedSpeed;

            // Debug output (throttled)
            if (DEBUG && ++debugTick % 20 == 0) {
                LOG.debug("MOVE nodeY={} mobY={} dy={} pitch(tgt/cur)={}/{} horizDist={} speed={} arrive={} avoidYaw={}",
                    String.format("%.2f", f_24976_), String.format("%.2f", f_24974_.m_20186_()), String.format("%.2f", dy),
                    String.format("%.1f", rawTargetPitch), String.format("%.1f", f_24974_.m_146909_()), String.format("%.2f", horizDist),
                    String.format("%.4f", currentSpeed), String.format("%.2f", arriveFactor), String.format("%.1f", avoidanceYaw));
            }
        } else {
            decelerate();
        }

        applyMovement();
    }

    /**
     * Obstacle avoidance - returns a yaw bias in degrees.
     */
    private float computeAvoidanceYaw() {
        // Rays start at eye height and stay horizontal, so pitch never affects the check.
        Vec3 eyePos = f_24974_.m_146892_();
        float lookYaw = f_24974_.m_146908_();

        // Check the center ray straight ahead
        boolean centerBlocked = isRayBlocked(eyePos, lookYaw, 2.5F);

        if (!centerBlocked) {
            return 0.0F;
        }

        // Check if sides are clear (probe at ±30°)
        boolean leftBlocked = isRayBlocked(eyePos, lookYaw - 30.0F, 2.5F);
        boolean rightBlocked = isRayBlocked(eyePos, lookYaw + 30.0F, 2.5F);

        float bias;
        // Left is tested first, so when both sides are clear the bias is always negative.
        if (!leftBlocked) {
            // Left is clear: gentle left turn
            bias = -35.0F;
        } else if (!rightBlocked) {
            // Right is clear: gentle right turn
            bias = 35.0F;
        } else {
            // Both blocked: slightly larger random bias
            bias = f_24974_.m_217043_().m_188499_() ? -50.0F : 50.0F;
        }

        if (DEBUG) {
            LOG.debug("MOVE avoid bias={} center={} left={} right={}",
                String.format("%.1f", bias), centerBlocked, leftBlocked, rightBlocked);
        }

        return bias;
    }

    private boolean isRayBlocked(Vec3 start, float yaw, float distance) {
        double rad = yaw * (Math.PI / 180.0);
        // This is a horizontal unit vector; yaw 0 points along +Z, matching the yaw from tick.
        Vec3 look = new Vec3(-Math.sin(rad), 0, Math.cos(rad));
        Vec3 end = start.m_82549_(look.m_82490_(distance));
        ClipContext ctx = new ClipContext(
            start, end,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            f_24974_
        );
        return f_24974_.m_9236_().m_45547_(ctx).m_6662_() != HitResult.Type.MISS;
    }

    private void decelerate() {
        // Ease speed toward zero
        float decel = profile.deceleration() * 0.6F;
        this.currentSpeed = Mth.m_14179_(decel, this.currentSpeed, 0.0F);

        // Decay arrival factor toward 1.0 when idle
        this.smoothedArrive = Mth.m_14179_(0.05F, this.smoothedArrive, 1.0F);

        // Gently pitch toward level when idle for natural stance
        if (!Float.isNaN(this.smoothedTargetPitch)) {
            this.smoothedTargetPitch = Mth.m_14148_(this.smoothedTargetPitch, 0.0F, profile.maxPitchRate() * 0.3F);
        }
        // Actual pitch levels at half of maxPitchRate, faster than the smoothed target's 0.3.
        f_24974_.m_146926_(Mth.m_14148_(f_24974_.m_146909_(), 0.0F, profile.maxPitchRate() * 0.5F));
    }

    private void applyMovement() {
        f_24974_.m_7910_(this.currentSpeed);
        float pitchRad = f_24974_.m_146909_() * 0.017453292F;
        // Example: at pitch -30 the forward part is 0.866 of speed and the upward part is 0.5 of
        // speed.
        float forwardComponent = this.currentSpeed * Mth.m_14089_(pitchRad);
        float upComponent = this.currentSpeed * -Mth.m_14031_(pitchRad);

        f_24974_.m_21564_(forwardComponent);
        f_24974_.m_21567_(upComponent);
    }
}
