// Stand-in for Minecraft's net.minecraft.world.level.PathNavigationRegion, written for SkullLIB from the mod's calls.
// The blocks a path search looks at: a view of the level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class PathNavigationRegion implements BlockGetter {
    private final Level level;

    public PathNavigationRegion(Level level) {
        this.level = level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return level.m_6425_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    @Override
    public int m_141928_() {
        return level.m_141928_();
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    /** The height above the top layer. */
    public int m_151558_() {
        return level.m_151558_();
    }

    /** Whether a box overlaps no block with collision. */
    public boolean m_45756_(Entity entity, AABB box) {
        return level.m_45756_(entity, box);
    }
}
