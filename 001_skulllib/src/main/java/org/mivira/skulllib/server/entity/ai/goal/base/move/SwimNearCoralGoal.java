/*
 * Steers a swimming mob toward coral. Each time a destination is picked, it scans a cube around
 * the mob for coral blocks and takes one at random. It then tries up to twelve random water blocks
 * near that coral. If no coral or no water spot turns up, it falls back to the superclass's random
 * swim target.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.move;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.level.block.CoralBlock;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SwimNearCoralGoal extends RandomSwimmingGoal {

    /**
     * Half-width of the scan cube, so each call reads (2*radius+1)^3 blocks; radius 4 means 729
     * reads, and a negative radius finds nothing.
     */
    private final int radius;

    public SwimNearCoralGoal(@NotNull PathfinderMob mob, double speed, int interval, int radius) {
        super(mob, speed, interval);
        this.radius = radius;
    }

    @Nullable
    @Override
    protected Vec3 m_7037_() {
        final BlockPos coral = findRandomNearbyCoralPos();
        if (coral != null) {
            // Offsets span -7..7 on X and Z and -6..6 on Y. A candidate counts only if its fluid
            // is water, so a spot in air or inside a solid block is skipped.
            for (int attempt = 0; attempt < 12; attempt++) {
                final int rx = f_25725_.m_217043_().m_188503_(15) - 7;
                final int ry = f_25725_.m_217043_().m_188503_(13) - 6;
                final int rz = f_25725_.m_217043_().m_188503_(15) - 7;

                final BlockPos targetPos = coral.m_7918_(rx, ry, rz);
                if (f_25725_.m_9236_().m_6425_(targetPos).m_192917_(Fluids.f_76193_)) {
                    return Vec3.m_82512_(targetPos);
                }
            }
        }
        return super.m_7037_();
    }

    @Nullable
    private BlockPos findRandomNearbyCoralPos() {
        final BlockPos mobPos = f_25725_.m_20183_();

        final List<BlockPos> corals = new ArrayList<>();
        final BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    mutable.m_122178_(mobPos.m_123341_() + dx, mobPos.m_123342_() + dy, mobPos.m_123343_() + dz);
                    if (f_25725_.m_9236_().m_8055_(mutable).m_60734_() instanceof CoralBlock) {
                        // The mutable position is rewritten on every iteration, so an immutable
                        // copy is stored.
                        corals.add(mutable.m_7949_());
                    }
                }
            }
        }

        if (!corals.isEmpty()) {
            return corals.get(f_25725_.m_217043_().m_188503_(corals.size()));
        }
        return null;
    }

    public int getRadius() {
        return radius;
    }
}
