// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.BlockPathTypes, written for SkullLIB from the mod's calls.
// The kinds of cells a path may cross (mobs weigh them by a cost).
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED, OPEN, WALKABLE, WALKABLE_DOOR, TRAPDOOR, POWDER_SNOW, DANGER_POWDER_SNOW, FENCE, LAVA, WATER, WATER_BORDER,
    RAIL, UNPASSABLE_RAIL, DANGER_FIRE, DAMAGE_FIRE, DANGER_OTHER, DAMAGE_OTHER, DOOR_OPEN, DOOR_WOOD_CLOSED,
    DOOR_IRON_CLOSED, BREACH, LEAVES, STICKY_HONEY, COCOA
}
