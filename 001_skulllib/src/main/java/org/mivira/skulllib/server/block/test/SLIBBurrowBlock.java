/*
 * Concrete burrow block that ties the generic burrow block base to SLIBBurrowBlockEntity, whose
 * factory override gives each placed block its own block entity at that position and state.
 */
package org.mivira.skulllib.server.block.test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.block.burrow.AbstractBurrowBlock;
import org.mivira.skulllib.server.blockentity.test.SLIBBurrowBlockEntity;

/**
 * Generic test burrow block that creates {@link SLIBBurrowBlockEntity} instances.
 */
public final class SLIBBurrowBlock extends AbstractBurrowBlock<SLIBBurrowBlockEntity> {

    public SLIBBurrowBlock(@NotNull final BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    @NotNull
    public BlockEntity m_142194_(@NotNull final BlockPos pos, @NotNull final BlockState state) {
        // A fresh instance is returned on every call, so no stored entities or resident data are
        // shared between separate burrow blocks.
        return new SLIBBurrowBlockEntity(pos, state);
    }
}
