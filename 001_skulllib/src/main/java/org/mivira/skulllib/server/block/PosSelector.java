/*
 * Picks a random target position for a pathfinding mob within horizontal range xzRange and
 * vertical range yRange. Each constant draws candidates its own way and returns null when none is
 * accepted. Each one passes a level, a position and that position's state to the caller's
 * validator, which has the final say. CODEC maps constants to and from their names so that
 * selectors can be read from data.
 */
package org.mivira.skulllib.server.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.ai.util.GoalUtils;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.function.predicate.TriPredicate;

public enum PosSelector {
    LAND {
        @Override
        public @Nullable BlockPos generate(@NotNull final PathfinderMob mob, @NotNull final Level level, final int xzRange, final int yRange, @NotNull final TriPredicate<Level, BlockPos, BlockState> validator) {
            // Draws a single candidate, with no retry loop, unlike the other constants.
            Vec3 land = LandRandomPos.m_148488_(mob, xzRange, yRange);
            if (land != null) {
                // Rounds down to the containing block, so -2.5 becomes -3.
                BlockPos pos = BlockPos.m_274446_(land);
                // Counts horizontal neighbours whose fluid matches Fluids.f_76193_; a candidate
                // with three or four such neighbours is rejected.
                int sides = 0;

                for(Direction dir : Direction.Plane.HORIZONTAL) {
                    if (level.m_6425_(pos.m_121945_(dir)).m_192917_(Fluids.f_76193_)) {
                        ++sides;
                    }
                }

                BlockState state = level.m_8055_(pos);
                if (sides <= 2 && validator.test(level, pos, state)) {
                    return pos.m_7949_();
                }
            }
            return null;
        }
    },
    SEAFLOOR {
        @Override
        public @Nullable BlockPos generate(@NotNull final PathfinderMob mob, @NotNull final Level level, final int xzRange, final int yRange, @NotNull final TriPredicate<Level, BlockPos, BlockState> validator) {
            // Makes up to 10 draws. Each candidate is walked down while it stays above m_141937_
            // and GoalUtils.m_148445_ holds for the mob, and it stops at the first position that
            // fails either test.
            for (int attempt = 0; attempt < 10; attempt++) {
                Vec3 randPos = DefaultRandomPos.m_148403_(mob, xzRange, yRange);
                if (randPos != null) {
                    BlockPos pos = BlockPos.m_274446_(randPos);
                    while (pos.m_123342_() > level.m_141937_() && GoalUtils.m_148445_(mob, pos)) {
                        pos = pos.m_7495_();
                    }

                    // Only when the stopping block passes m_280296_ is the position above it
                    // validated and returned; otherwise the next attempt runs.
                    if (level.m_8055_(pos).m_280296_()) {
                        BlockPos above = pos.m_7494_().m_7949_();
                        if (validator.test(level, above, level.m_8055_(above))) {
                            return above;
                        }
                    }
                }
            }
            return null;
        }
    },
    WATER_SURFACE {
        @Override
        public @Nullable BlockPos generate(@NotNull final PathfinderMob mob, @NotNull final Level level, final int xzRange, final int yRange, @NotNull final TriPredicate<Level, BlockPos, BlockState> validator) {
            for (int attempt = 0; attempt < 10; attempt++) {
                int dx = mob.m_217043_().m_188503_(xzRange * 2 + 1) - xzRange;
                int dz = mob.m_217043_().m_188503_(xzRange * 2 + 1) - xzRange;
                int baseX = mob.m_146903_() + dx;
                int baseZ = mob.m_146907_() + dz;

                // Scans one column from yRange below the mob up to yRange + 8 above it. With
                // yRange 3, dy runs from -3 to 11. Heights below m_141937_, or at or above
                // m_151558_, are skipped.
                for (int dy = -yRange; dy <= yRange + 8; dy++) {
                    int checkY = mob.m_146904_() + dy;
                    if (checkY < level.m_141937_() || checkY >= level.m_151558_()) continue;

                    BlockPos check = new BlockPos(baseX, checkY, baseZ);
                    // The first height whose fluid matches Fluids.f_76193_, with an m_76178_ fluid
                    // state above it, is taken as this column's surface.
                    if (level.m_6425_(check).m_192917_(Fluids.f_76193_) && level.m_6425_(check.m_7494_()).m_76178_()) {
                        BlockPos above = check.m_7494_();
                        BlockState aboveState = level.m_8055_(above);
                        if (aboveState.m_247087_() && validator.test(level, above, aboveState)) {
                            // The validator sees the block above, but the position returned is
                            // derived from check, the fluid block itself.
                            return check.m_7949_();
                        }
                        // Ends the column at its first surface even when validation fails, so a
                        // rejected surface moves on to a new random column.
                        break;
                    }
                }
            }
            return null;
        }
    };

    /**
     * Decoding upper-cases the text, so names match in any case. An unknown name gives an
     * error result.
     */
    public static final Codec<PosSelector> CODEC = Codec.STRING.comapFlatMap(
            s -> {
                try {
                    return DataResult.success(valueOf(s.toUpperCase()));
                } catch (IllegalArgumentException e) {
                    return DataResult.<PosSelector>error(() -> "Unknown PosSelector: " + s);
                }
            },
            Enum::name
    );

    public abstract @Nullable BlockPos generate(@NotNull PathfinderMob mob, @NotNull Level level, int xzRange, int yRange, @NotNull TriPredicate<Level, BlockPos, BlockState> validator);
}
