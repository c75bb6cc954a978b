/*
 * Wraps the network context of a packet the server receives, exposing the sending player and that
 * player's level. Both are null when there is no sender.
 */
package org.mivira.skulllib.io.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

public final class ServerPacketContext extends PacketContext {
    public final ServerPlayer player;
    public final ServerLevel level;

    public ServerPacketContext(NetworkEvent.@NotNull Context ctx) {
        super(ctx);
        this.player = ctx.getSender();
        this.level = (player != null) ? player.m_284548_() : null;
    }
}
