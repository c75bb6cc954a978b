// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener, written for SkullLIB from the mod's calls.
// The client side's handler of game packets; only named as a packet's listener type here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
