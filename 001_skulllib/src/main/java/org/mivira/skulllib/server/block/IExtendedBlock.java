/*
 * Supplies two overridable defaults that each take a state, level, position and viewing entity;
 * one returns four floats, the other a boolean.
 */
package org.mivira.skulllib.server.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public interface IExtendedBlock {
    default float[] getOutlineColor(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Entity viewer) {
        // A new array is built per call, so callers may change it safely.
        return new float[]{0, 0, 0, 0.4F};
    }

    default boolean shouldRenderOutline(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Entity viewer) {
        return true;
    }
}
