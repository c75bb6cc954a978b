/*
 * Gives a block type a default way to fetch the block entity at a position, typed as T, and throws
 * IllegalStateException when the level has none there.
 */
package org.mivira.skulllib.server.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface IBlockEntity<T extends BlockEntity> extends EntityBlock {
    /**
     * The cast is unchecked, so a block entity of another class fails with ClassCastException
     * where the caller uses it as T, not inside this method.
     */
    @SuppressWarnings({"unchecked", "DataFlowIssue"})
    default @NotNull T get(@NotNull Level level,  @NotNull BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null) throw new IllegalStateException("BlockEntity is null at: " + pos);
        return (T) be;
    }
}
