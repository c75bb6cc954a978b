/*
 * Drives the animal in a straight line along the direction to where its target stood when the goal
 * started. Each tick it sets the horizontal velocity to that direction scaled by speedModifier and
 * keeps the current vertical velocity. A run lasts at most 65 ticks. It ends early when the target
 * is gone, when the animal reports m_6162_, or when the next step fails isSafePath. m_6858_ is set
 * true on each ramming tick and false in m_8041_.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.attack;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class SLIBRamAtTargetGoal extends Goal {
    protected final BaseAnimal animal;
    private final float speedModifier;
    protected float reachDistance = 0.2F;
    /**
     * Fixed in m_8056_, so the ram does not follow a target that moves afterwards.
     */
    protected Vec3 direction;
    /**
     * Drops by one per tick; m_8045_ ends the goal once it is zero or less, and an unsafe next
     * step forces it to zero.
     */
    private int runTicks;
    private boolean reached;

    public SLIBRamAtTargetGoal(BaseAnimal pAnimal, float pSpeedModifier) {
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        this.animal = pAnimal;
        this.speedModifier = pSpeedModifier;
    }

    public SLIBRamAtTargetGoal setReachDistance(float pReachDistance) {
        this.reachDistance = pReachDistance;
        return this;
    }

    /**
     * A position is unsafe when the block state beneath it reports m_60795_ or is f_49990_.
     */
    private boolean isSafePath(BlockPos pBlockPos) {
        BlockState blockState = this.animal.m_9236_().m_8055_(pBlockPos.m_7495_());
        return !blockState.m_60795_() && !blockState.m_60713_(Blocks.f_49990_);
    }

    public boolean m_8036_() {
        LivingEntity target = this.animal.m_5448_();
        return target != null && target.m_6084_();
    }

    public void m_8056_() {
        super.m_8056_();

        LivingEntity target = this.animal.m_5448_();
        // With no target or a m_6162_ animal, direction and runTicks keep their old values;
        // m_8045_ fails in both cases, so the goal ends without moving.
        if (target != null && !this.animal.m_6162_()) {
            this.direction = target.m_20182_().m_82546_(this.animal.m_20182_()).m_82541_();
            this.runTicks = 65;
        }

        this.reached = false;
    }

    public boolean m_183429_() {
        return true;
    }

    public void m_8037_() {
        super.m_8037_();
        LivingEntity target = this.animal.m_5448_();
        if (target != null && !this.animal.m_6162_()) {
            --this.runTicks;
            this.animal.m_6858_(true);
            if (!this.animal.m_9236_().m_5776_()) {
            }

            if (this.direction != null) {
                // Rounding each horizontal component picks the neighbouring block ahead; direction
                // (0.8, 0, 0.6) rounds to one block along +x and one along +z.
                BlockPos nextPos = this.animal.m_20183_()
                        .m_7918_((int) Math.round(this.direction.f_82479_), 0, (int) Math.round(this.direction.f_82481_));
                if (!isSafePath(nextPos)) {
                    this.runTicks = 0;
                    return;
                }

                double angle = Math.atan2(this.direction.f_82481_, this.direction.f_82479_);
                // atan2(z, x) gives the heading in radians, which is converted to degrees and
                // shifted by 90; for example, direction (0, 0, 1) gives 90 - 90 = 0.
                this.animal.m_146922_((float) Math.toDegrees(angle) - 90.0F);
                this.animal.m_20334_(
                        this.direction.f_82479_ * this.speedModifier,
                        this.animal.m_20184_().f_82480_,
                        this.direction.f_82481_ * this.speedModifier);
            }
        }
    }

    public boolean m_8045_() {
        return this.animal.m_5448_() != null && !this.animal.m_6162_() && this.runTicks > 0;
    }

    public void m_8041_() {
        super.m_8041_();
        this.animal.m_6858_(false);
    }
}
