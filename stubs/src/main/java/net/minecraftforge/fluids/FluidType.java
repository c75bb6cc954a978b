// Stand-in for Forge's net.minecraftforge.fluids.FluidType, written for SkullLIB from the mod's calls.
// A kind of fluid an entity can be in (water, lava...), compared by identity.
package net.minecraftforge.fluids;

public class FluidType {
}
