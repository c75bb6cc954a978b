// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MoveToBlockGoal, written for SkullLIB from the mod's calls.
// Finds the nearest block in range that the goal accepts, walks the mob to it and notes when it is in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.LevelReader;

public abstract class MoveToBlockGoal extends Goal {
    protected final PathfinderMob f_25598_;
    public final double f_25599_;
    protected int f_25600_;
    protected BlockPos f_25602_ = BlockPos.f_121853_;
    private final int searchRange;
    private final int verticalSearchRange;
    private boolean reachedTarget;

    public MoveToBlockGoal(PathfinderMob mob, double speedModifier, int searchRange, int verticalSearchRange) {
        this.f_25598_ = mob;
        this.f_25599_ = speedModifier;
        this.searchRange = searchRange;
        this.verticalSearchRange = verticalSearchRange;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    /** Whether the block at pos is a target. */
    protected abstract boolean m_6465_(LevelReader level, BlockPos pos);

    @Override
    public boolean m_8036_() {
        if (f_25600_ > 0) {
            f_25600_--;
            return false;
        }
        f_25600_ = 200 + f_25598_.m_217043_().m_188503_(200);
        BlockPos here = f_25598_.m_20183_();
        BlockPos best = null;
        for (int dy = -verticalSearchRange; dy <= verticalSearchRange; dy++) {
            for (int dx = -searchRange; dx <= searchRange; dx++) {
                for (int dz = -searchRange; dz <= searchRange; dz++) {
                    BlockPos pos = here.m_7918_(dx, dy, dz);
                    if (m_6465_(f_25598_.m_9236_(), pos) && (best == null || here.m_123331_(pos) < here.m_123331_(best))) {
                        best = pos;
                    }
                }
            }
        }
        if (best == null) {
            return false;
        }
        f_25602_ = best;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_6465_(f_25598_.m_9236_(), f_25602_);
    }

    @Override
    public void m_8056_() {
        m_25624_();
    }

    /** Paths the mob to the target block. */
    protected void m_25624_() {
        BlockPos target = m_6669_();
        f_25598_.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_() + 1, target.m_123343_() + 0.5, f_25599_);
    }

    /** How close counts as reached. */
    public double m_8052_() {
        return 1.0;
    }

    /** The position to walk to: above the target block. */
    protected BlockPos m_6669_() {
        return f_25602_.m_7494_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        BlockPos target = m_6669_();
        double reach = m_8052_();
        reachedTarget = f_25598_.m_20275_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5) < reach * reach;
        if (!reachedTarget && f_25598_.f_19797_ % 40 == 0) {
            m_25624_();
        }
    }

    /** Whether the mob is within reach of the target. */
    protected boolean m_25625_() {
        return reachedTarget;
    }
}
