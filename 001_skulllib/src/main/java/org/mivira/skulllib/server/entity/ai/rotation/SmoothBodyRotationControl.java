/*
 * Sets the mob's body yaw f_20883_ on each m_8121_ call according to one of four cases. A
 * player-controlled mount snaps body and head to m_146908_(). A resting or sleeping
 * BaseSleepingAnimal leaves the body alone. A travelling or turning mob follows m_146908_() with
 * bodyLagMoving, and an idle mob follows its head yaw f_20885_ with bodyLagStill only after that
 * head has settled. The static follow computes every step, while lastStableHeadRot and
 * headStableTime carry the settle state between calls.
 */
package org.mivira.skulllib.server.entity.ai.rotation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.player.Player;

import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;

public class SmoothBodyRotationControl<E extends Mob> extends BodyRotationControl {

    /**
     * This is the fraction of the remaining gap covered per call while travelling or turning; it
     * is passed to follow as factor. bodyLagStill plays the same role while idle.
     */
    public float bodyLagMoving = 0.36F;

    public float bodyLagStill = 0.08F;

    public float bodyMax = 30.0F;

    /**
     * This is the number of calls the head must stay within headSettleTolerance degrees of
     * lastStableHeadRot before an idle body starts following it.
     */
    public int headSettleTicks = 10;

    public float headSettleTolerance = 15.0F;

    public float steeringEpsilon = 0.05F;

    private static final float REVERSAL_GAP = 120.0F;
    private static final float REVERSAL_RATE = 0.25F;
    private static final float CATCH_UP_MARGIN = 5.0F;

    protected final E entity;
    private float lastStableHeadRot;
    private int headStableTime;

    public SmoothBodyRotationControl(E entity) {
        super(entity);
        this.entity = entity;
    }

    @Override
    public void m_8121_() {
        if (this.entity.m_20160_() && this.entity.m_6688_() instanceof Player) {
            this.entity.f_20883_ = this.entity.m_146908_();
            this.entity.f_20885_ = this.entity.m_146908_();
            return;
        }

        // Resting or sleeping freezes the body. The settle counter is cleared so that, after
        // standing, the body waits for the head to settle again before turning.
        if (this.entity instanceof BaseSleepingAnimal<?> sleeper
                && (BaseSleepingAnimal.REST.get(sleeper) || BaseSleepingAnimal.SLEEP.get(sleeper))) {
            this.clampHeadToBody();
            this.lastStableHeadRot = this.entity.f_20885_;
            this.headStableTime = 0;
            return;
        }

        float before = this.entity.f_20883_;
        boolean travelling = this.m_24884_();
        float steerRate = Mth.m_14177_(this.entity.m_146908_() - this.entity.f_19859_);

        // steerRate catches turning on the spot, so a mob that rotates without moving still counts
        // as active.
        if (travelling || Math.abs(steerRate) > this.steeringEpsilon) {
            this.entity.f_20883_ = follow(before, this.entity.m_146908_(), steerRate,
                    this.bodyLagMoving, this.bodyMax);
            this.clampHeadToBody();
            this.lastStableHeadRot = this.entity.f_20885_;
            this.headStableTime = 0;
        } else {
            if (this.tickHeadSettle()) {
                float headRate = Mth.m_14177_(this.entity.f_20885_ - this.entity.f_20886_);
                this.entity.f_20883_ = follow(before, this.entity.f_20885_, headRate,
                        this.bodyLagStill, this.bodyMax);
            }
            this.clampHeadToBody();
        }
    }

    private void clampHeadToBody() {
        this.entity.f_20885_ = Mth.m_14094_(this.entity.f_20885_, this.entity.f_20883_, this.entity.m_8085_());
    }

    /**
     * When the head is more than headSettleTolerance from the reference, counting restarts from
     * the new yaw. With headSettleTicks at 10, the 11th consecutive call inside tolerance is the
     * first to return true, and the counter then stays at 11.
     */
    private boolean tickHeadSettle() {
        if (Math.abs(Mth.m_14118_(this.entity.f_20885_, this.lastStableHeadRot)) > this.headSettleTolerance) {
            this.headStableTime = 0;
            this.lastStableHeadRot = this.entity.f_20885_;
            return false;
        } else {
            if (this.headStableTime <= this.headSettleTicks) {
                ++this.headStableTime;
            }
            return this.headStableTime > this.headSettleTicks;
        }
    }

    public static float follow(float current, float target, float targetVelocity, float factor, float bodyMax) {
        float diff = Mth.m_14118_(current, target);

        // When the gap is large and the target turns the other way than the
        // shortest path, go the long way round so the body follows the turn.
        if (Math.abs(diff) > REVERSAL_GAP
                && Math.abs(targetVelocity) > REVERSAL_RATE
                && Math.signum(diff) != Math.signum(targetVelocity)) {
            // For example, a diff of 150 with targetVelocity -2 passes all three tests and becomes
            // 150 - 360 = -210.
            diff -= Math.copySign(360.0F, diff);
        }

        // The cap is at least bodyMax and widens to outrun a fast target; a velocity of 40 gives
        // 45. For example, current 0, diff 100, factor 0.36 and velocity 2 give 36, which is
        // clamped to 30. The sum is not wrapped.
        float maxStep = Math.max(bodyMax, Math.abs(targetVelocity) + CATCH_UP_MARGIN);
        return current + Mth.m_14036_(diff * factor, -maxStep, maxStep);
    }

    /**
     * Only x and z are compared with f_19854_ and f_19856_. The 0.001 threshold is a squared
     * distance, so a shift of 0.03 on both axes gives 0.0018 and counts as travelling.
     */
    private boolean m_24884_() {
        double dx = this.entity.m_20185_() - this.entity.f_19854_;
        double dz = this.entity.m_20189_() - this.entity.f_19856_;
        return dx * dx + dz * dz > 0.001;
    }
}
