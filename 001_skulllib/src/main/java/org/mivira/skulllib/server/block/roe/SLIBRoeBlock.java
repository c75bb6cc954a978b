package org.mivira.skulllib.server.block.roe;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.NotNull;

/**
 * Roe (fish spawn) laid by SLIBLayEgg: it faces any of the six directions and may hold water.
 * Floating roe is laid one block up, on the surface and out of the water; sunk roe sits in the
 * water.
 */
public class SLIBRoeBlock extends Block implements SimpleWaterloggedBlock
{
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public final boolean floating;

    public SLIBRoeBlock(@NotNull BlockBehaviour.Properties props, boolean floating)
    {
        super(props);
        this.floating = floating;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.DOWN)
                .m_61124_(WATERLOGGED, !floating));
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder)
    {
        builder.m_61104_(FACING, WATERLOGGED);
    }

    @Override
    @NotNull
    public FluidState m_5888_(@NotNull BlockState state)
    {
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }
}
