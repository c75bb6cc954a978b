/*
 * Mutable state for easing an entity toward a target position and rotation over a number of ticks.
 * The apply methods record the target and step count, and lerpTick, called once per tick, moves
 * the entity a share of the remaining gap. Lombok generates the accessors, chained setters and a
 * builder whose defaults are zero steps, inactive, and fresh zero vectors.
 */
package org.mivira.skulllib.server.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3d;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class EntityInterpolationContext {

	@Builder.Default
	private int lerpSteps = 0;
	
	@Builder.Default
	private Vector3d targetPos = new Vector3d();
	
	@Builder.Default
	private Vector3d targetRot = new Vector3d();
	
	@Builder.Default
	private Vector3d targetDelta = new Vector3d();
	
	@Builder.Default
	private boolean lerpActive = false;
	
	public void applyTargetTransform(@NonNull Entity targetEntity, double targetX, double targetY, double targetZ, float targetYRot, float targetXRot, int steps) {
		getTargetPos().set(targetX, targetY, targetZ);
		// Rotation is stored as (xRot, yRot, 0), so the vector's x holds the second angle argument
		// and y the first.
		getTargetRot().set(targetXRot, targetYRot, 0);
		setLerpSteps(steps);
		// Zero or negative steps leave lerping off, so lerpTick does nothing.
		setLerpActive(steps > 0);
		// Reapplies the delta last stored by applyTargetMotion, a zero vector by default.
		targetEntity.m_20334_(this.getTargetDelta().x, this.getTargetDelta().y, this.getTargetDelta().z);
	}
	
	public void applyTargetMotion(@NonNull Entity targetEntity, double deltaX, double deltaY, double deltaZ) {
		getTargetDelta().set(deltaX, deltaY, deltaZ);
		targetEntity.m_20334_(this.getTargetDelta().x, this.getTargetDelta().y, this.getTargetDelta().z);
	}
	
	public void lerpTick(@NonNull Entity targetEntity) {
		if (isLerpActive()) {
            if (this.getLerpSteps() > 0) {
                // Each tick covers 1/steps of what is left: from 0 toward 9 with 3 steps gives 3,
                // then 6, then 9.
                double stepX = targetEntity.m_20185_() + (this.getTargetPos().x - targetEntity.m_20185_()) / getLerpSteps();
                double stepY = targetEntity.m_20186_() + (this.getTargetPos().y - targetEntity.m_20186_()) / getLerpSteps();
                double stepZ = targetEntity.m_20189_() + (this.getTargetPos().z - targetEntity.m_20189_()) / getLerpSteps();
                // Only the yaw difference goes through Mth.m_14175_; the pitch difference is used
                // raw.
                double rotationDifferenceY = Mth.m_14175_(this.getTargetRot().y - targetEntity.m_146908_());
                double rotationDifferenceX = this.getTargetRot().x - targetEntity.m_146909_();
                double stepYRot = targetEntity.m_146908_() + rotationDifferenceY / getLerpSteps();
                double stepXRot = targetEntity.m_146909_() + rotationDifferenceX / getLerpSteps();
                targetEntity.m_6034_(stepX, stepY, stepZ);
                targetEntity.m_146922_((float) stepYRot % 360);
                targetEntity.m_146926_((float) stepXRot % 360);
                setLerpSteps(getLerpSteps() - 1);
            } else {
            	// Steps ran out on an earlier call, so this extra call only turns lerping off.
            	setLerpActive(false);
            }
        }
	}
}
