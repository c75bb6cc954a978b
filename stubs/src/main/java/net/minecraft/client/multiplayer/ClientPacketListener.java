// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener, written for SkullLIB from the mod's calls.
// The client's end of the play connection; it only hands out its Connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    /** The network connection to the server. */
    public Connection m_104910_() {
        return connection;
    }
}
