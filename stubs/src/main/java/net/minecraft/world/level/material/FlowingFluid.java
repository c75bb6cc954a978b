// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid, written for SkullLIB from the mod's calls.
// A fluid with source blocks. Nothing flows here: a source fills its block and doesn't move.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public class FlowingFluid extends Fluid {
    private final FluidState source;
    private final FluidState fallingSource;

    protected FlowingFluid(ResourceLocation tagName) {
        super(tagName);
        this.source = new FluidState(this, 8.0F / 9.0F);
        this.fallingSource = new FluidState(this, 1.0F);
    }

    /** The source state; a falling source fills its whole block. */
    public FluidState m_76068_(boolean falling) {
        return falling ? fallingSource : source;
    }
}
