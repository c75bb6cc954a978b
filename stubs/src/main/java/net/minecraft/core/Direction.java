// Stand-in for Minecraft's net.minecraft.core.Direction, written for SkullLIB from the mod's calls.
// The six axis directions with their unit steps and lower-case names.
package net.minecraft.core;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final String name;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.name = name().toLowerCase(Locale.ROOT);
    }

    /** The direction with the given lower-case name ("north"), or null for an unknown name. */
    public static Direction m_122402_(String name) {
        if (name == null) {
            return null;
        }
        for (Direction direction : values()) {
            if (direction.name.equals(name)) {
                return direction;
            }
        }
        return null;
    }

    /** The lower-case name, e.g. "north". */
    public String m_122433_() {
        return name;
    }

    @Override
    public String m_7912_() {
        return name;
    }

    public int m_122429_() {
        return stepX;
    }

    public int m_122430_() {
        return stepY;
    }

    public int m_122431_() {
        return stepZ;
    }

    @Override
    public String toString() {
        return name;
    }
}
