// Stand-in for Minecraft's net.minecraft.world.level.CustomSpawner, written for SkullLIB from the mod's calls.
// Something that spawns mobs on its own each tick of a server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface CustomSpawner {
    /** Runs one tick of spawning; returns how many mobs were spawned. */
    int m_7995_(ServerLevel level, boolean spawnEnemies, boolean spawnFriendlies);
}
