// Stand-in for Minecraft's net.minecraft.world.entity.MobType, written for SkullLIB from the mod's calls.
// The creature group of a mob (undead, water...), which some enchantments key on.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType f_21640_ = new MobType("undefined");
    public static final MobType f_21644_ = new MobType("water");

    private final String name;

    public MobType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MobType[" + name + "]";
    }
}
