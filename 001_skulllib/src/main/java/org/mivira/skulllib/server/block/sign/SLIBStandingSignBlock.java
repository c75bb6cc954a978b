package org.mivira.skulllib.server.block.sign;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.blockentity.sign.SLIBSignBlockEntity;

/**
 * Standing sign of a mod wood type. It creates {@link SLIBSignBlockEntity} instead of the vanilla
 * sign entity, so the sign is held by the mod's own mod_sign type.
 */
public class SLIBStandingSignBlock extends StandingSignBlock
{
    public SLIBStandingSignBlock(@NotNull BlockBehaviour.Properties props, @NotNull WoodType type)
    {
        super(props, type);
    }

    /**
     * The block must also be registered through SLIBSignBlockEntity.registerSignBlock, or the
     * mod_sign type does not accept it as a valid block.
     */
    @Override
    @NotNull
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state)
    {
        return new SLIBSignBlockEntity(pos, state);
    }
}
