// Stand-in for Minecraft's net.minecraft.network.protocol.PacketFlow, written for SkullLIB from the mod's calls.
// Which way packets travel: to the server or to the client.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND
}
