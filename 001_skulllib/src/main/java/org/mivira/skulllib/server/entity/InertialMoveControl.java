/*
 * Move control that turns the mob a limited number of degrees per tick toward its wanted position
 * and scales forward speed by how far it still faces away, stopping when close. MOVE_TO drives
 * steering and possible jumps, JUMPING waits for m_20096_ before returning to WAIT, and any other
 * operation zeroes both speed inputs. The four tuning fields can be chained after construction.
 */
package org.mivira.skulllib.server.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;

import org.jetbrains.annotations.NotNull;

public class InertialMoveControl extends MoveControl {
    protected float rotationSpeed = 2f;
    protected float slowDownAngle = 45f;
    protected float slowDownRatio = 0.3f;
    /**
     * Compared with squared distance, so 0.05 stops within about 0.22 units.
     */
    protected float stopDistanceSqr = 0.05f;

    public InertialMoveControl(@NotNull Mob mob) {
        super(mob);
    }

    @Override
    public void m_8126_() {
        if (this.f_24981_ == Operation.MOVE_TO) {
            double dx = this.f_24975_ - this.f_24974_.m_20185_();
            double dy = this.f_24976_ - this.f_24974_.m_20186_();
            double dz = this.f_24977_ - this.f_24974_.m_20189_();
            double distSqr = dx * dx + dy * dy + dz * dz;
            if (distSqr < stopDistanceSqr) {
                // From here on, later ticks fall to the final branch until the operation is
                // changed again.
                this.f_24981_ = Operation.WAIT;
                this.f_24974_.m_21564_(0.0F);
                return;
            }

            // Uses atan2 of dz and dx in degrees, minus 90, so a target straight along +z gives 0.
            float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90F;
            this.f_24974_.m_146922_(m_24991_(this.f_24974_.m_146908_(), targetYaw, rotationSpeed));
            this.f_24974_.m_20183_().m_121945_(this.f_24974_.m_6374_());
            float speed = (float) (this.f_24978_ * this.f_24974_.m_21133_(Attributes.f_22279_));
            // Measured after this tick's turn, so a mob still more than 90 degrees off stands
            // still while it rotates.
            float yawDelta = Math.abs(Mth.m_14177_(targetYaw - f_24974_.m_146908_()));
            if (yawDelta > 90f) {
                this.f_24974_.m_7910_(0.0f);
                this.f_24974_.m_21564_(0.0f);
            } else {
                if (yawDelta > slowDownAngle) {
                    // Between slowDownAngle and 90 degrees, speed falls off linearly with a floor:
                    // at 60 degrees it keeps 1 - 60/90 ≈ 0.33, while 75 degrees would give 0.17
                    // and is raised to the slowDownRatio of 0.3.
                    speed *= Math.max(slowDownRatio, 1f - yawDelta / 90f);
                }
                this.f_24974_.m_7910_(speed);
                this.f_24974_.m_21564_(1.0f);
            }
            // Jumps only when the target is higher than the step height and horizontally within a
            // squared distance of max(1, m_20205_).
            if (dy > (double) this.f_24974_.getStepHeight() && dx * dx + dz * dz < (double) Math.max(1.0F, this.f_24974_.m_20205_())) {
                this.f_24974_.m_21569_().m_24901_();
            }

        } else if (this.f_24981_ == MoveControl.Operation.JUMPING) {
            this.f_24974_.m_21564_(0.0f);
            if (this.f_24974_.m_20096_()) {
                this.f_24981_ = Operation.WAIT;
            }
        } else {
            this.f_24974_.m_21564_(0.0f);
            this.f_24974_.m_7910_(0.0f);
        }
    }

    public InertialMoveControl setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public InertialMoveControl setSlowDownAngle(float slowDownAngle) {
        this.slowDownAngle = slowDownAngle;
        return this;
    }

    public InertialMoveControl setSlowDownRatio(float slowDownRatio) {
        this.slowDownRatio = slowDownRatio;
        return this;
    }

    public InertialMoveControl setStopDistanceSqr(float stopDistanceSqr) {
        this.stopDistanceSqr = stopDistanceSqr;
        return this;
    }
}
