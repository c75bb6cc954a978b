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
 * Fish roe laid by SLIBLayEgg. Floating roe is placed one block above the chosen position and
 * holds no water; sunk roe lies waterlogged where it was laid. Both face down.
 */
public class SLIBRoeBlock extends Block implements SimpleWaterloggedBlock
{
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /**
     * Read by SLIBLayEgg to pick where and how the roe is placed.
     */
    public final boolean floating;

    public SLIBRoeBlock(@NotNull BlockBehaviour.Properties props, boolean floating)
    {
        super(props);
        this.floating = floating;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.DOWN)
                .m_61124_(WATERLOGGED, false));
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
