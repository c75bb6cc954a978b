// Stand-in for Minecraft's net.minecraft.world.entity.ai.behavior.VillagerMakeLove, written for SkullLIB from the mod's calls.
// The villagers' breeding behaviour; the mod names only the class (as a mixin target).
package net.minecraft.world.entity.ai.behavior;

public class VillagerMakeLove {
}
