// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathComputationType, written for SkullLIB from the mod's calls.
// The kind of movement a path is computed for.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
