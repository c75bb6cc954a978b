// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType, written for SkullLIB from the mod's calls.
// The kind of a dimension; each level has its own here and nothing describes it further.
package net.minecraft.world.level.dimension;

public class DimensionType {
}
