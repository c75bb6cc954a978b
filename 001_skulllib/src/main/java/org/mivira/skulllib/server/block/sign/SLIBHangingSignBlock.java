package org.mivira.skulllib.server.block.sign;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.blockentity.sign.SLIBHangingSignBlockEntity;

/**
 * Hanging sign that hangs from a ceiling. This is the variant the HangingSignItem places first; the
 * wall variant is {@link SLIBCeilingHangingSignBlock}, despite the names.
 */
public class SLIBHangingSignBlock extends CeilingHangingSignBlock
{
    public SLIBHangingSignBlock(@NotNull BlockBehaviour.Properties props, @NotNull WoodType type)
    {
        super(props, type);
    }

    /**
     * The block must also be registered through SLIBHangingSignBlockEntity.registerSignBlock, or
     * the mod_hanging_sign type does not accept it as a valid block.
     */
    @Override
    @NotNull
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state)
    {
        return new SLIBHangingSignBlockEntity(pos, state);
    }
}
