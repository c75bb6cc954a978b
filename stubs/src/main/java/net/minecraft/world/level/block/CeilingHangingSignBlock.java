// Stand-in for Minecraft's net.minecraft.world.level.block.CeilingHangingSignBlock, written for SkullLIB from the mod's calls.
// A hanging sign under a ceiling, of a kind of wood, with a block entity for its text.
// Rotation, attachment and shapes aren't modelled here.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

public class CeilingHangingSignBlock extends Block implements EntityBlock {
    private final WoodType type;

    public CeilingHangingSignBlock(BlockBehaviour.Properties properties, WoodType type) {
        super(properties);
        this.type = type;
    }

    /** A plain hanging sign block entity; the stand-in registers no vanilla sign block entity type. */
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HangingSignBlockEntity(pos, state);
    }
}
