// Stand-in for Minecraft's net.minecraft.network.protocol.Packet, written for SkullLIB from the mod's calls.
// A vanilla network packet for a listener of type T: written to a buffer and handled by the listener.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void m_5779_(FriendlyByteBuf buf);

    void m_5797_(T listener);
}
