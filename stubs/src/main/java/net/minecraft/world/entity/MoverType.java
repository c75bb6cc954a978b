// Stand-in for Minecraft's net.minecraft.world.entity.MoverType, written for SkullLIB from the mod's calls.
// What moves an entity in Entity.move.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
