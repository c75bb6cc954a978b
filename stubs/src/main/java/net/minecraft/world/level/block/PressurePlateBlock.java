// Stand-in for Minecraft's net.minecraft.world.level.block.PressurePlateBlock, written for SkullLIB from the mod's calls.
// A pressure plate of a block set type that reacts to the entities its sensitivity names. Nothing
// presses it here; it only keeps its settings.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class PressurePlateBlock extends Block {
    private final Sensitivity sensitivity;
    private final BlockSetType type;

    public PressurePlateBlock(Sensitivity sensitivity, BlockBehaviour.Properties properties, BlockSetType type) {
        super(properties);
        this.sensitivity = sensitivity;
        this.type = type;
    }

    /** Which entities press the plate. */
    public enum Sensitivity {
        /** Any entity. */
        EVERYTHING
    }
}
