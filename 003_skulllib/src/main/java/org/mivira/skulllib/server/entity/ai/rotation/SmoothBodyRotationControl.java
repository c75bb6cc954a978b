/*
 * Eases the angle in f_20883_ toward m_146908_ while the mob moves or steers, and toward f_20885_
 * once f_20885_ has held still for a while. Each tick then clamps f_20885_ to within m_8085_() of
 * f_20883_. A Player rider skips all of this, because both fields are simply copied from
 * m_146908_. The settle counter and its anchor angle carry over from tick to tick.
 */
package org.mivira.skulllib.server.entity.ai.rotation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.player.Player;

public class SmoothBodyRotationControl<E extends Mob> extends BodyRotationControl {
    public float bodyLagMoving = 0.36F;
    public float bodyLagStill = 0.08F;
    public float bodyMax = 30F;
    public int headSettleTicks = 10;
    public float headSettleTolerance = 15F;
    public float steeringEpsilon = 0.05F;
    /**
     * follow takes the long way round only when the gap exceeds 120 and the target is turning
     * faster than 0.25 in the opposite direction.
     */
    private static final float REVERSAL_GAP = 120F;
    private static final float REVERSAL_RATE = 0.25F;
    private static final float CATCH_UP_MARGIN = 5.0F;
    protected final E entity;
    private float lastStableHeadRot;
    private int headStableTime;

    public SmoothBodyRotationControl(E entity) {
        super(entity);
        this.entity = entity;
    }

    public void m_8121_() {
        if (entity.m_20160_() && entity.m_6688_() instanceof Player) {
            entity.f_20883_ = entity.m_146908_();
            entity.f_20885_ = entity.m_146908_();
            return;
        }
        float before = entity.f_20883_;
        boolean travelling = m_24884_();
        float steerRate = Mth.m_14177_(entity.m_146908_() - entity.f_19859_);
        // Moving or steering restarts the settle count and re-anchors it on f_20885_, so the body
        // only starts following the head after the mob has stopped and the head has held still.
        if (travelling || Math.abs(steerRate) > steeringEpsilon) {
            entity.f_20883_ = follow(before, entity.m_146908_(), steerRate, bodyLagMoving, bodyMax);
            clampHeadToBody();
            lastStableHeadRot = entity.f_20885_;
            headStableTime = 0;
            return;
        } else if (tickHeadSettle()) {
            float headRate = Mth.m_14177_(entity.f_20885_ - entity.f_20886_);
            entity.f_20883_ = follow(before, entity.f_20885_, headRate, bodyLagStill, bodyMax); /* body is attracted to the settled head */
        }
        clampHeadToBody();
    }

    private void clampHeadToBody() {
        entity.f_20885_ = Mth.m_14094_(entity.f_20885_, entity.f_20883_, entity.m_8085_());
    }

    /**
     * Counts consecutive calls in which f_20885_ stays within headSettleTolerance of the anchor.
     * With 10 ticks it first returns true on the 11th call, and the counter then stays at 11. A
     * larger drift moves the anchor and starts the count again.
     */
    private boolean tickHeadSettle() {
        if (Math.abs(Mth.m_14118_(entity.f_20885_, lastStableHeadRot)) > headSettleTolerance) {
            headStableTime = 0;
            lastStableHeadRot = entity.f_20885_;
            return false;
        }
        if (headStableTime <= headSettleTicks) {
            headStableTime++;
        }
        return headStableTime > headSettleTicks;
    }


    /**
     * Example: diff 150, targetVelocity -2, factor 0.36. The reversal turns diff into -210, and
     * the step of -75.6 is clamped to the larger of 30 and 7, so the result is current - 30.
     */
    public static float follow(float current, float target, float targetVelocity, float factor, float bodyMax) {
        float diff = Mth.m_14118_(current, target);
        if (Math.abs(diff) > REVERSAL_GAP && Math.abs(targetVelocity) > REVERSAL_RATE
                && Math.signum(diff) != Math.signum(targetVelocity)) {
            diff -= Math.copySign(360F, diff);
        }
        float maxStep = Math.max(bodyMax, Math.abs(targetVelocity) + CATCH_UP_MARGIN);
        return current + Mth.m_14036_(diff * factor, -maxStep, maxStep);
    }

    /**
     * The move only counts when the squared x/z offset exceeds 0.001, which is a distance of about
     * 0.032.
     */
    private boolean m_24884_() {
        double dx = entity.m_20185_() - entity.f_19854_;
        double dz = entity.m_20189_() - entity.f_19856_;
        return dx * dx + dz * dz > 0.001;
    }
}
