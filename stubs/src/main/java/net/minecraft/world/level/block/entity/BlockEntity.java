// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity, written for SkullLIB from the mod's calls.
// Extra data attached to a block at one position: its type, position, state and level, with hooks to
// read and write its own NBT data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** The level the block entity is in; null until it is placed. */
    protected Level f_58857_;
    /** The block entity's position. */
    protected final BlockPos f_58858_;
    private final BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        this.blockState = state;
    }

    /** The block entity's type. */
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /** Reads the block entity's own data. */
    public void m_142466_(CompoundTag tag) {
    }

    /** Writes the block entity's own data. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** Marks the data as changed, so that it is saved; nothing is saved here. */
    public void m_6596_() {
    }

    /** Puts the block entity into a level (done by the level when it stores it). */
    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    /** Writes the block entity with its type's id, as its chunk saves it. */
    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type)));
        m_183515_(tag);
        return tag;
    }

    /** Makes the block entity a saved tag names by its type's id and reads its data, as a chunk loads it; null for an unknown type. */
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntityType<?> type = net.minecraftforge.registries.ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(
                net.minecraft.resources.ResourceLocation.m_135820_(tag.m_128461_("id")));
        BlockEntity blockEntity = type == null ? null : type.m_155264_(pos, state);
        if (blockEntity != null) {
            blockEntity.m_142466_(tag);
        }
        return blockEntity;
    }
}
