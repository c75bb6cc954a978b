// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache, written for SkullLIB from the mod's calls.
// A server level's chunk source; here it only holds the chunk map that knows who watches what.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    /** Tracks which players see which chunks. */
    public final ChunkMap f_8325_;

    public ServerChunkCache(ServerLevel level) {
        this.f_8325_ = new ChunkMap(level);
    }

    /**
     * Sends a vanilla packet to the players tracking an entity and to the entity itself. Vanilla
     * packets are not carried between the stand-in server and client, so nothing is sent.
     */
    public void m_8445_(Entity entity, Packet<?> packet) {
    }
}
