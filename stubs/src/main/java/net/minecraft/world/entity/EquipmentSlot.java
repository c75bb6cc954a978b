// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot, written for SkullLIB from the mod's calls.
// The slots an entity wears or holds items in.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
