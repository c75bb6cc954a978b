// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache, written for SkullLIB from the mod's calls.
// A server level's chunk source; here it only holds the chunk map that knows who watches what.
package net.minecraft.server.level;

public class ServerChunkCache {
    /** Tracks which players see which chunks. */
    public final ChunkMap f_8325_;

    public ServerChunkCache(ServerLevel level) {
        this.f_8325_ = new ChunkMap(level);
    }
}
