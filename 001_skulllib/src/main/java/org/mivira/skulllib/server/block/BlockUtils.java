/*
 * Decides whether an entity can see a block by tracing a ray from the entity toward the block and
 * checking what the ray hits first. The class holds only a static method, and its constructor
 * throws.
 */
package org.mivira.skulllib.server.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class BlockUtils {

    public static boolean canSeeBlock(@NotNull LivingEntity entity, @NotNull Level level, @NotNull BlockPos pos) {
        BlockHitResult result = level.m_45547_(new ClipContext(
                entity.m_20299_(1.0F),
                Vec3.m_82512_(pos),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                entity
        ));

        // The block counts as seen when the ray hits no block, or when the block it hits is pos
        // itself. Since the trace uses Fluid.NONE, fluids do not block it.
        return result.m_6662_() != HitResult.Type.BLOCK || result.m_82425_().equals(pos);
    }

    private BlockUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
