// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory, written for SkullLIB from the mod's calls.
// A spawn category with its mob cap, peace/animal flags and despawn distance. A class here, not an
// enum, so that create (the extensible-enum factory) can really add new categories.
package net.minecraft.world.entity;

public final class MobCategory {
    public static final MobCategory MONSTER = new MobCategory("MONSTER", "monster", 70, false, false, 128);
    public static final MobCategory CREATURE = new MobCategory("CREATURE", "creature", 10, true, true, 128);
    public static final MobCategory WATER_CREATURE = new MobCategory("WATER_CREATURE", "water_creature", 5, true, false, 128);
    public static final MobCategory MISC = new MobCategory("MISC", "misc", -1, true, true, 128);

    private final String enumName;
    private final String name;
    private final int max;
    private final boolean isFriendly;
    private final boolean isPersistent;
    private final int despawnDistance;

    private MobCategory(String enumName, String name, int max, boolean isFriendly, boolean isPersistent, int despawnDistance) {
        this.enumName = enumName;
        this.name = name;
        this.max = max;
        this.isFriendly = isFriendly;
        this.isPersistent = isPersistent;
        this.despawnDistance = despawnDistance;
    }

    /** Adds a category: its constant name, serialized name, cap, flags and despawn distance. */
    public static MobCategory create(String enumName, String name, int max, boolean isFriendly,
                                     boolean isPersistent, int despawnDistance) {
        return new MobCategory(enumName, name, max, isFriendly, isPersistent, despawnDistance);
    }

    @Override
    public String toString() {
        return enumName;
    }
}
