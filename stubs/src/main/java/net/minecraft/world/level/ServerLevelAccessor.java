// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor, written for SkullLIB from the mod's calls.
// A server-side level as spawning code sees it (every ServerLevel is one).
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
