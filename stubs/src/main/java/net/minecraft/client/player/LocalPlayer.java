// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, written for SkullLIB from the mod's calls.
// The player this client controls, with the client's play connection.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    /** The client's play connection. */
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, String name, ClientPacketListener connection) {
        super(level, name);
        this.f_108617_ = connection;
    }
}
