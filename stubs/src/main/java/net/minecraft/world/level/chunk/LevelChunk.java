// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk, written for SkullLIB from the mod's calls.
// A view of one chunk column of a level; blocks stay in the level's own map.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** The level the chunk belongs to. */
    public Level m_62953_() {
        return level;
    }

    /** The chunk's position. */
    public ChunkPos m_7697_() {
        return pos;
    }
}
