// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, written for SkullLIB from the mod's calls.
// The server: its levels by dimension, its player list and the world directory that world paths
// resolve against.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDirectory;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }

    /** A path inside the world directory. */
    public Path m_129843_(LevelResource resource) {
        return worldDirectory.resolve(resource.getId()).normalize();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** The level of a dimension, or null. */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** Every level, in the order they were added (for the host's ticking). */
    public Collection<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

    /** Called by a new ServerLevel; a second level for one dimension replaces the first. */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }
}
