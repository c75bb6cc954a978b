// Stand-in for Minecraft's net.minecraft.server.level.ChunkMap, written for SkullLIB from the mod's calls.
// Answers which players watch a chunk. There is no view distance here: every player in the level
// watches every chunk.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** The players watching a chunk; onlyOnWatchDistanceEdge asks for none here. */
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean onlyOnWatchDistanceEdge) {
        return onlyOnWatchDistanceEdge ? List.of() : List.copyOf(level.m_6907_());
    }
}
