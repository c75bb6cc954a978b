// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance, written for SkullLIB from the mod's calls.
// How hard the game is at a place; the mod only passes it on, so it carries nothing here.
package net.minecraft.world;

public class DifficultyInstance {
    public DifficultyInstance() {
    }
}
