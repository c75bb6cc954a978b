// Stand-in for Minecraft's net.minecraft.network.PacketListener, written for SkullLIB as the base of packet
// listeners.
package net.minecraft.network;

public interface PacketListener {
}
