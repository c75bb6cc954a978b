// Stand-in for Minecraft's net.minecraft.world.level.block.TrapDoorBlock, written for SkullLIB from the mod's calls.
// A trapdoor of a block set type. Opening and shapes aren't modelled here; it only keeps its set type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class TrapDoorBlock extends Block {
    private final BlockSetType type;

    public TrapDoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
        super(properties);
        this.type = type;
    }
}
