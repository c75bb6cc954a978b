// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap, written for SkullLIB from the mod's calls.
// Column heights of a chunk; the mod only names the kinds of heightmap.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    private Heightmap() {
    }

    /** The kinds of heightmap: which blocks count as the top of a column. */
    public enum Types {
        WORLD_SURFACE_WG,
        WORLD_SURFACE,
        OCEAN_FLOOR_WG,
        OCEAN_FLOOR,
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES
    }
}
