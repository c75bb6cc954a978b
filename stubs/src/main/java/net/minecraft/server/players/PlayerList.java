// Stand-in for Minecraft's net.minecraft.server.players.PlayerList, written for SkullLIB from the mod's calls.
// The players logged in to a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** The live list of logged-in players; the host adds a player when it logs in. */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** The logged-in player with this name, or null. */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** The logged-in player with this UUID, or null. */
    public ServerPlayer m_11259_(java.util.UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
