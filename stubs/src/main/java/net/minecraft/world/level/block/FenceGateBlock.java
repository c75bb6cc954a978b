// Stand-in for Minecraft's net.minecraft.world.level.block.FenceGateBlock, written for SkullLIB from the mod's calls.
// A fence gate of a kind of wood. Opening and shapes aren't modelled here; it only keeps its wood type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class FenceGateBlock extends Block {
    private final WoodType type;

    public FenceGateBlock(BlockBehaviour.Properties properties, WoodType type) {
        super(properties);
        this.type = type;
    }
}
