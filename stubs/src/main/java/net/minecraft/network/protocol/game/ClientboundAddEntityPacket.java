// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket, written for SkullLIB from the mod's calls.
// Tells the client that an entity appeared, under its id. The stand-in host does not replicate entities to the
// client, so handling it changes nothing there.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
    }

    /** The entity's id. */
    public int m_131496_() {
        return id;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
    }
}
