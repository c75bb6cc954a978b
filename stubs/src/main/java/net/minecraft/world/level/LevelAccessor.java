// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor, written for SkullLIB from the mod's calls.
// What level events hand out: a level seen through an interface (every Level is one).
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
