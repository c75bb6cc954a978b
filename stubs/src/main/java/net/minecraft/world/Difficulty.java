// Stand-in for Minecraft's net.minecraft.world.Difficulty, written for SkullLIB from the mod's calls.
// The game's difficulty setting.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
