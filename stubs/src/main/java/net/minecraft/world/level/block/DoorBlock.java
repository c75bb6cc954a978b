// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock, written for SkullLIB from the mod's calls.
// A two-block-high door of a block set type. Opening, halves and shapes aren't modelled here; it only
// keeps its set type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class DoorBlock extends Block {
    private final BlockSetType type;

    public DoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
        super(properties);
        this.type = type;
    }
}
