// Stand-in for Minecraft's net.minecraft.world.level.NaturalSpawner, written for SkullLIB from the mod's calls.
// The game's natural mob spawning; the mod names only the class, as a mixin target.
package net.minecraft.world.level;

public final class NaturalSpawner {
    private NaturalSpawner() {
    }
}
