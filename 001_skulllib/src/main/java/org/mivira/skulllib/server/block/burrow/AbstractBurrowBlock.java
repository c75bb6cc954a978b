package org.mivira.skulllib.server.block.burrow;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.blockentity.AbstractBurrowBlockEntity;

/**
 * Burrow block that faces any of the six directions and may hold water. Its block entity stores
 * the burrowing animals; the server ticks it so that they come out again.
 *
 * @param <BE> the block entity this block creates
 */
public abstract class AbstractBurrowBlock<BE extends AbstractBurrowBlockEntity<?>> extends Block implements EntityBlock, SimpleWaterloggedBlock
{
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public AbstractBurrowBlock(@NotNull BlockBehaviour.Properties props)
    {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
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

    /**
     * Only the server ticks the burrow; the client copy has nothing to release.
     */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type)
    {
        return level.f_46443_ ? null : (lvl, pos, st, blockEntity) -> {
            if (blockEntity instanceof IBurrowBlockEntity<?> burrow) {
                burrow.tick(lvl, pos, st);
            }
        };
    }
}
