// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.BlockPathTypes, written for SkullLIB from the mod's calls.
// The kinds of cells a path may cross (mobs weigh them by a cost). Mods add kinds of their own through create.
package net.minecraft.world.level.pathfinder;

import net.minecraftforge.common.IExtensibleEnum;

public enum BlockPathTypes implements IExtensibleEnum {
    BLOCKED, OPEN, WALKABLE, WALKABLE_DOOR, TRAPDOOR, POWDER_SNOW, DANGER_POWDER_SNOW, FENCE, LAVA, WATER, WATER_BORDER,
    RAIL, UNPASSABLE_RAIL, DANGER_FIRE, DAMAGE_FIRE, DANGER_OTHER, DAMAGE_OTHER, DOOR_OPEN, DOOR_WOOD_CLOSED,
    DOOR_IRON_CLOSED, BREACH, LEAVES, STICKY_HONEY, COCOA;

    private final float malus;

    BlockPathTypes() {
        this(0.0F);
    }

    BlockPathTypes(float malus) {
        this.malus = malus;
    }

    /** A new kind of cell with its cost; Forge's enum extension gives this its body. */
    public static BlockPathTypes create(String name, float malus) {
        throw new IllegalStateException("Enum not extended");
    }

    /** The cost a mob pays for the cell unless it says otherwise. */
    public float m_77124_() {
        return malus;
    }
}
