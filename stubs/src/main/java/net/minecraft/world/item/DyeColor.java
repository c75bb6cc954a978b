// Stand-in for Minecraft's net.minecraft.world.item.DyeColor, written for SkullLIB from the mod's calls.
// The sixteen dye colours, each with its name and the colour that dyed blocks show on maps.
package net.minecraft.world.item;

import net.minecraft.world.level.material.MapColor;

public enum DyeColor {
    WHITE("white", 0xFFFFFF),
    ORANGE("orange", 0xFF8000),
    MAGENTA("magenta", 0xFF00FF),
    LIGHT_BLUE("light_blue", 0x80C0FF),
    YELLOW("yellow", 0xFFFF00),
    LIME("lime", 0x80FF00),
    PINK("pink", 0xFF80C0),
    GRAY("gray", 0x808080),
    LIGHT_GRAY("light_gray", 0xC0C0C0),
    CYAN("cyan", 0x00FFFF),
    PURPLE("purple", 0x8000FF),
    BLUE("blue", 0x0000FF),
    BROWN("brown", 0x804000),
    GREEN("green", 0x008000),
    RED("red", 0xFF0000),
    BLACK("black", 0x000000);

    private final String name;
    private final MapColor mapColor;

    DyeColor(String name, int mapColor) {
        this.name = name;
        this.mapColor = new MapColor(mapColor);
    }

    /** The colour's name, as used in ids (for example "light_blue"). */
    public String m_41065_() {
        return name;
    }

    /** The colour that blocks of this dye show on maps. */
    public MapColor m_284406_() {
        return mapColor;
    }

    /** The colour's number: its place in the list. */
    public int m_41060_() {
        return ordinal();
    }

    /** The colour of a number; white for one out of range. */
    public static DyeColor m_41053_(int id) {
        return id >= 0 && id < values().length ? values()[id] : WHITE;
    }
}
