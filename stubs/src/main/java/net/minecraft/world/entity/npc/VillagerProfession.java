// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerProfession, written for SkullLIB from the mod's calls.
// A villager's job, known by its name; the trades of each profession are keyed by it.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
}
