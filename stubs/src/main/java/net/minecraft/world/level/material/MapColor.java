// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor, written for SkullLIB from the mod's calls.
// The colour a block shows on maps; here it only holds its RGB value.
package net.minecraft.world.level.material;

public class MapColor {
    /** The grey of deepslate (given to the mod's deepslate ores). */
    public static final MapColor f_283875_ = new MapColor(0x646464);

    /** The colour as 0xRRGGBB. */
    private final int col;

    public MapColor(int col) {
        this.col = col;
    }
}
