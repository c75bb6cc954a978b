// Stand-in for Minecraft's net.minecraft.world.level.block.StandingSignBlock, written for SkullLIB from the mod's calls.
// A sign standing on the ground, of a kind of wood, with a block entity for its text.
// Rotation and shapes aren't modelled here.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

public class StandingSignBlock extends Block implements EntityBlock {
    private final WoodType type;

    public StandingSignBlock(BlockBehaviour.Properties properties, WoodType type) {
        super(properties);
        this.type = type;
    }

    /** A plain sign block entity; the stand-in registers no vanilla sign block entity type. */
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SignBlockEntity(null, pos, state);
    }
}
