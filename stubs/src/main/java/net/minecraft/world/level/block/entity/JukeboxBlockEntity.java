// Stand-in for Minecraft's net.minecraft.world.level.block.entity.JukeboxBlockEntity, written for SkullLIB from the mod's calls.
// A jukebox and the record it holds.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack record = ItemStack.f_41583_;

    public JukeboxBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The record in the jukebox; empty when there is none. */
    public ItemStack m_272036_() {
        return record;
    }
}
