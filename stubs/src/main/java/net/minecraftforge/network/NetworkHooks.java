// Stand-in for Forge's net.minecraftforge.network.NetworkHooks, written for SkullLIB from the mod's calls.
// The stand-in host does not replicate entities to the client, so there is no spawn packet to build.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }
}
