// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk, written for SkullLIB from the mod's calls.
// A chunk column of a loaded level; blocks stay in the level's own map.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) {
        super(level, pos);
    }

    /** The level the chunk belongs to. */
    public Level m_62953_() {
        return level;
    }

    /** The level the chunk belongs to (named by the mod's chunk mixin). */
    private final Level f_62776_ = level;

    /** The state at a position in this chunk. */
    public BlockState m_8055_(BlockPos pos) {
        return f_62776_.m_8055_(pos);
    }
}
