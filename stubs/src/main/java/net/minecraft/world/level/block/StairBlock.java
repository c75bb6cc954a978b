// Stand-in for Minecraft's net.minecraft.world.level.block.StairBlock, written for SkullLIB from the mod's calls.
// Stairs made from a base block, whose state is supplied late (Forge's form), so the base block may
// be registered after the stairs are made. Shapes and states aren't modelled here.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    private final Supplier<BlockState> baseState;

    public StairBlock(Supplier<BlockState> baseState, BlockBehaviour.Properties properties) {
        super(properties);
        this.baseState = baseState;
    }
}
