// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids, written for SkullLIB from the mod's calls.
// The vanilla fluids the mod names.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public class Fluids {
    /** No fluid. */
    public static final Fluid f_76191_ = new Fluid(null);
    /** Water. */
    public static final FlowingFluid f_76193_ = new FlowingFluid(new ResourceLocation("water"));
}
