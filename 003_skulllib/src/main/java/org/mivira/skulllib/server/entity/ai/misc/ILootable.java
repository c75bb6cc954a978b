package org.mivira.skulllib.server.entity.ai.misc;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Implementers hold a chest position that may be null; canLootItem and canLootBlock decide what
 * may be taken, and onLoot runs once per looted stack.
 */
public interface ILootable 
{
    // ------------------ Chest Position ------------------
    @Nullable
    BlockPos getChestPos();
    void setChestPos(@Nullable BlockPos pos);

    // ------------------ Loot Policy ------------------
    // Default: accept any non-empty ItemStack. Override to restrict.
    default boolean canLootItem(@NotNull ItemStack stack)
    {
        return !stack.m_41619_();
    }

    // Default: allow looting from any block. Override to filter by block state or position.
    default boolean canLootBlock(@NotNull BlockState state, @NotNull BlockPos pos)
    {
        return true;
    }

    // Called each time the mob loots a stack. Override to write to
    // inventories, set flags, or trigger reactions.
    default void onLoot(@NotNull BlockPos pos, @NotNull ItemStack lootedStack) {}
}
