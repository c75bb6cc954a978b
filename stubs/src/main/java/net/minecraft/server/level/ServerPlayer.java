// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, written for SkullLIB from the mod's calls.
// A player on the server side, with its play connection once it has logged in.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The player's play connection; set when a ServerGamePacketListenerImpl is made for it. */
    public ServerGamePacketListenerImpl f_8906_;

    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    /** The server level the player is in. */
    public ServerLevel m_284548_() {
        return (ServerLevel) f_19853_;
    }
}
