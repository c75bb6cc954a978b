// Stand-in for Minecraft's net.minecraft.world.entity.SpawnGroupData, written for SkullLIB from the mod's calls.
// Data shared by the mobs of one spawn group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
