/*
 * Declares the contract for a block entity that holds entities of type T. It covers checking and
 * storing them, counting them, releasing all or one at random at a position, listing the stored
 * classes, and ticking. Only the store sound has a default body.
 */
package org.mivira.skulllib.server.block.burrow;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IBurrowBlockEntity<T extends Entity>
{
    int getStoredCount();

    boolean canStoreEntity(@NotNull T entity);

    boolean storeEntity(@NotNull T entity);

    void releaseAll(@NotNull BlockPos pos);

    void releaseRandom(@NotNull BlockPos pos);

    @NotNull
    List<Class<? extends T>> getStoredEntityClasses();

    default void playStoreSound(@Nullable Level level, @NotNull BlockPos pos, SoundEvent sound)
    {
        // Does nothing without a level; otherwise passes a null first argument, the BLOCKS source
        // and the fixed values 0.7f and 1f.
        if (level != null) {
            level.m_5594_(null, pos, sound, SoundSource.BLOCKS, 0.7f, 1f);
        }
    }


    void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state);
}
