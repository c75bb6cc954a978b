// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, written for SkullLIB from the mod's calls.
// The server: its levels by dimension, its player list, the world directory that world paths
// resolve against, and its commands. As a command source it is the console: feedback is logged.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    private final Path worldDirectory;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();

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

    /** The server's commands (post RegisterCommandsEvent with their dispatcher, then run lines through them). */
    public Commands m_129892_() {
        return commands;
    }

    /** The console's command source: permission level 4, at the overworld's origin. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, Vec3.f_82478_, levels.get(Level.f_46428_), 4, "Server", this, null);
    }

    /** Writes every level's dirty saved data to disk. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.saveData();
        }
    }

    /** Console feedback goes to the log. */
    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }
}
