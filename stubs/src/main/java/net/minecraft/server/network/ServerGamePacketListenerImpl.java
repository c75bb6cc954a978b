// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl, written for SkullLIB from the mod's calls.
// The server's end of one player's play connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** The network connection to the player's client. */
    public final Connection f_9742_;

    private final MinecraftServer server;
    private final ServerPlayer player;

    /** Binds a player to its connection and becomes the player's f_8906_. */
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.player = player;
        player.f_8906_ = this;
    }

    /** Sends a vanilla packet to the player; vanilla packets are not carried here, so nothing is sent. */
    public void m_9829_(Packet<?> packet) {
    }
}
