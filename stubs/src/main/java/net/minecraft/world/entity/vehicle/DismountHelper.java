// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.DismountHelper, written for SkullLIB from the mod's calls.
// Where a rider may get off: the offsets to try around a vehicle and the checks on a spot.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class DismountHelper {
    private DismountHelper() {
    }

    /** The horizontal offsets to try, facing first: sides, then behind, then front and the diagonals. */
    public static int[][] m_38467_(Direction facing) {
        Direction right = facing.m_122427_();
        Direction left = right.m_122424_();
        Direction back = facing.m_122424_();
        return new int[][]{
                {right.m_122429_(), right.m_122431_()},
                {left.m_122429_(), left.m_122431_()},
                {back.m_122429_() + right.m_122429_(), back.m_122431_() + right.m_122431_()},
                {back.m_122429_() + left.m_122429_(), back.m_122431_() + left.m_122431_()},
                {facing.m_122429_() + right.m_122429_(), facing.m_122431_() + right.m_122431_()},
                {facing.m_122429_() + left.m_122429_(), facing.m_122431_() + left.m_122431_()},
                {back.m_122429_(), back.m_122431_()},
                {facing.m_122429_(), facing.m_122431_()}
        };
    }

    /** Whether a floor height (as from the level's block floor height) can be stood on. */
    public static boolean m_38439_(double floorHeight) {
        return !Double.isInfinite(floorHeight) && floorHeight < 1.0;
    }

    /** Whether the rider's box fits at a spot: nothing solid in it. */
    public static boolean m_38456_(Level level, LivingEntity rider, AABB box) {
        return level.m_45756_(rider, box);
    }
}
