/*
 * Hooks for a mob that takes items from containers: implementers store a target chest position,
 * which may be null, and may override the filters and the onLoot callback.
 */
package org.mivira.skulllib.server.entity.base;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public interface ILootable {

    /**
     * Empty stacks are refused by default.
     */
    default boolean canLootItem(@NotNull ItemStack itemStack) {
        return !itemStack.m_41619_();
    }

    default boolean canLootBlock(@NotNull BlockState state, @NotNull BlockPos pos) {
        return true;
    }


    default void onLoot(@NotNull BlockPos chestPos, @NotNull ItemStack lootedStack) {
    }

    @Nullable BlockPos getChestPos();

    void setChestPos(@Nullable BlockPos chestPos);

}
