// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess, written for SkullLIB from the mod's calls.
// One chunk column of a level, read through its 16-block-high sections. Blocks stay in the level's
// own map; the chunk and its sections are views of it.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class ChunkAccess {
    protected final Level level;
    protected final ChunkPos chunkPos;
    private final LevelChunkSection[] sections;

    protected ChunkAccess(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
        int count = level.m_141928_() >> 4;
        int lowest = level.m_141937_() >> 4;
        this.sections = new LevelChunkSection[count];
        for (int i = 0; i < count; i++) {
            sections[i] = new LevelChunkSection(level, chunkPos, lowest + i);
        }
    }

    /** The chunk's position. */
    public ChunkPos m_7697_() {
        return chunkPos;
    }

    /** The sections from the bottom of the level up. */
    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    /** The index of the section holding a block row. */
    public int m_151564_(int y) {
        return (y >> 4) - (level.m_141937_() >> 4);
    }

    /** The block entity at a position in this chunk, or null. */
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    /** The lowest block row of the chunk (the level's). */
    public int m_141937_() {
        return level.m_141937_();
    }

    /** One above the highest block row of the chunk. */
    public int m_151558_() {
        return level.m_141937_() + level.m_141928_();
    }
}
