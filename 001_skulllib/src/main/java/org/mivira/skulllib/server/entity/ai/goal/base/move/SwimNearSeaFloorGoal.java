package org.mivira.skulllib.server.entity.ai.goal.base.move;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Swim towards the sea floor
 * This is very CPU expensive, use it sparingly
 * and with a low number of mobs using it.
 * <p>
 * On the plus side, the results, and thus the loops, are cached, and except for the initial run, after that, the results
 * for the column where locations were found are cached until the chunk is loaded or unloaded again
 *
 *
 * @see SeaFloorLocator
 */
public class SwimNearSeaFloorGoal extends RandomSwimmingGoal {

    private final int distFromFloor;

    public SwimNearSeaFloorGoal(@NotNull PathfinderMob mob, double speed, int interval, int distFromFloor) {
        super(mob, speed, interval);
        this.distFromFloor = distFromFloor;
    }

    public SwimNearSeaFloorGoal(@NotNull PathfinderMob mob, double speed, int interval) {
        this(mob, speed, interval, 4);
    }

    /**
     * Takes the parent's random target and snaps it to the sea floor in that column. If no floor
     * is found, the plain target is kept.
     */
    @Nullable
    @Override
    protected Vec3 m_7037_() {
        final Vec3 result = super.m_7037_();
        // If the parent finds no target, this returns null and no sea floor lookup is made.
        if (result == null) return null;

        // Lookups go through the shared per-level cache, so repeat targets in one column skip the
        // downward scan.
        final BlockPos pos = SeaFloorLocator.get(f_25725_.m_9236_()).findSeaFloor(BlockPos.m_274446_(result), distFromFloor);
        if (pos != null) {
            return Vec3.m_82512_(pos);
        }
        return result;
    }
}
