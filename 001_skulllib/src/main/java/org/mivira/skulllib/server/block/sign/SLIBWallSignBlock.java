package org.mivira.skulllib.server.block.sign;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.blockentity.sign.SLIBSignBlockEntity;

/**
 * Wall variant of {@link SLIBStandingSignBlock}. It has no item of its own; the standing sign's
 * SignItem places it against walls.
 */
public class SLIBWallSignBlock extends WallSignBlock
{
    public SLIBWallSignBlock(@NotNull BlockBehaviour.Properties props, @NotNull WoodType type)
    {
        super(props, type);
    }

    @Override
    @NotNull
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state)
    {
        // Same entity as the standing sign, so both variants share the mod_sign type.
        return new SLIBSignBlockEntity(pos, state);
    }
}
