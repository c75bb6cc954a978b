/*
 * Spawner contract with a shouldSpawn gate that MobSpawner checks on every server level tick
 * before it calls m_7995_.
 */
package org.mivira.skulllib.server.level.spawner;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.CustomSpawner;

import org.jetbrains.annotations.NotNull;

public interface ISpawner extends CustomSpawner {

    boolean shouldSpawn(@NotNull ServerLevel level);

    @Override
    int m_7995_(@NotNull ServerLevel level, boolean spawnEnemies, boolean spawnFriendlies);

}
