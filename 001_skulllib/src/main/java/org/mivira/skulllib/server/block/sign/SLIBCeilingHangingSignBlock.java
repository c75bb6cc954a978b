package org.mivira.skulllib.server.block.sign;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.blockentity.sign.SLIBHangingSignBlockEntity;

/**
 * Hanging sign fixed to a wall, the wall variant of {@link SLIBHangingSignBlock}. Despite its name
 * it does not hang from a ceiling. It has no item of its own.
 */
public class SLIBCeilingHangingSignBlock extends WallHangingSignBlock
{
    public SLIBCeilingHangingSignBlock(@NotNull BlockBehaviour.Properties props, @NotNull WoodType type)
    {
        super(props, type);
    }

    @Override
    @NotNull
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state)
    {
        // Same entity as the ceiling variant, so both share the mod_hanging_sign type.
        return new SLIBHangingSignBlockEntity(pos, state);
    }
}
