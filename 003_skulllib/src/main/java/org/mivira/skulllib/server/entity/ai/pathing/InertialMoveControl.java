/*
 * Steers a mob toward its MoveControl target with limited turning, speed cut by heading error, and
 * a fence hop for mobs that implement IFenceJumper. Each tick m_8126_ branches on the operation
 * field. In MOVE_TO it turns first, then either jumps and switches to JUMPING, or sets speed and
 * forward input. JUMPING keeps input at zero until m_20096_() is true and then waits, and any
 * other state zeroes both. The four tuning fields are read on every tick and set through chaining
 * setters.
 */
package org.mivira.skulllib.server.entity.ai.pathing;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.pathing.ground.IFenceJumper;

public class InertialMoveControl extends MoveControl
{
	/**
	 * Passed as the third argument to m_24991_ each time the yaw is moved toward targetYaw.
	 */
	protected float rotationSpeed = 2.0f;
	protected float slowDownAngle = 45.0f;
	protected float slowDownRatio = 0.3f;
	/**
	 * Compared with a squared distance, so 0.05 stops the mob within about 0.22 blocks of the
	 * target.
	 */
	protected float stopDistanceSqr = 0.05f;

	public InertialMoveControl(@NotNull Mob mob)
	{
		super(mob);
	}

	@Override
	public void m_8126_()
	{
		if (this.f_24981_ == Operation.MOVE_TO)
		{
			double dx = this.f_24975_ - this.f_24974_.m_20185_();
			double dy = this.f_24976_ - this.f_24974_.m_20186_();
			double dz = this.f_24977_ - this.f_24974_.m_20189_();
			double distSqr = (dx * dx) + (dy * dy) + (dz * dz);

			// Reaching the stop radius switches to WAIT and zeroes forward input before any
			// turning or jumping is tried.
			if (distSqr < this.stopDistanceSqr)
			{
                this.f_24981_ = Operation.WAIT;
                this.f_24974_.m_21564_(0.0f);
                return;
            }

            float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0d / Math.PI)) - 90.0f;
			this.f_24974_.m_146922_(this.m_24991_(this.f_24974_.m_146908_(), targetYaw, this.rotationSpeed));

            BlockPos forwardPos = this.f_24974_.m_20183_().m_121945_(this.f_24974_.m_6374_());
			BlockState forwardState = this.f_24974_.m_9236_().m_8055_(forwardPos);

			// Only IFenceJumper mobs take this branch, and only while m_20096_() holds and either
			// the block one step ahead carries one of the two tags or f_19862_ is set; it replaces
			// the normal speed update for this tick.
			if (this.f_24974_ instanceof IFenceJumper && (forwardState.m_204336_(BlockTags.f_13039_) || forwardState.m_204336_(BlockTags.f_13032_) || this.f_24974_.f_19862_) && this.f_24974_.m_20096_()) {
                float fYaw = this.f_24974_.m_146908_() * ((float) Math.PI / 180f);
                this.f_24974_.m_7910_(0.0f); //Clears the movement speed before the jump.
                this.f_24974_.m_21564_(0.0f); //Clears the forward input during the jump.
                this.f_24974_.m_20334_(-Mth.m_14031_(fYaw) * 0.48d, 0.5d, Mth.m_14089_(fYaw) * 0.48d); //Apply the vertical jump and FORWARD momentum to make the mob "close the gap" over the fence.
                this.f_24974_.f_19812_ = true;
                this.f_24981_ = Operation.JUMPING;
                return;
            }
            
            float speed = (float) (this.f_24978_ * this.f_24974_.m_21133_(Attributes.f_22279_));
			float yawDelta = Math.abs(Mth.m_14177_(targetYaw - this.f_24974_.m_146908_()));

			// A heading error above 90 degrees zeroes speed and input, so the mob only turns this
			// tick.
			if (yawDelta > 90.0f) {
                this.f_24974_.m_7910_(0.0f);
                this.f_24974_.m_21564_(0.0f);
            } else {
                // Between slowDownAngle and 90 degrees, speed falls linearly but never below
                // slowDownRatio: 60 degrees keeps 1 - 60/90 = 0.33 of it, while 80 degrees gives
                // 0.11, which is raised to 0.3.
                if (yawDelta > this.slowDownAngle)
                    speed *= Math.max(this.slowDownRatio, 1.0f - (yawDelta / 90.0f));

                this.f_24974_.m_7910_(speed);
                this.f_24974_.m_21564_(1.0f);
            }

            // Fires m_24901_ when the target is higher than getStepHeight() and its squared
            // horizontal distance is under max(1, m_20205_()).
            if (dy > this.f_24974_.getStepHeight() && (dx * dx) + (dz * dz) < Math.max(1.0f, this.f_24974_.m_20205_()))
				this.f_24974_.m_21569_().m_24901_();
		}
		else if (this.f_24981_ == Operation.JUMPING) {
            // Input stays zero for the whole jump, and the state becomes WAIT once m_20096_() is
            // true, so a new move must be requested.
            this.f_24974_.m_21564_(0.0f);
            if (this.f_24974_.m_20096_())
                this.f_24981_ = Operation.WAIT;
        }
		else {
            this.f_24974_.m_21564_(0.0f);
            this.f_24974_.m_7910_(0.0f);
        }
	}

	/**
	 * Each setter returns this, so settings can be chained after construction.
	 */
	public InertialMoveControl setRotationSpeed(float rotationSpeed)
	{
		this.rotationSpeed = rotationSpeed;
		return this;
	}

	public InertialMoveControl setSlowDownAngle(float slowDownAngle)
	{
		this.slowDownAngle = slowDownAngle;
		return this;
	}

	public InertialMoveControl setSlowDownRatio(float slowDownRatio)
	{
		this.slowDownRatio = slowDownRatio;
		return this;
	}

	public InertialMoveControl setStopDistanceSqr(float stopDistanceSqr)
	{
		this.stopDistanceSqr = stopDistanceSqr;
		return this;
	}
}
