// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection, written for SkullLIB from the mod's calls.
// A 16x16x16 cube of a chunk, read from the level's block map.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Level level;
    private final int baseX;
    private final int baseY;
    private final int baseZ;

    LevelChunkSection(Level level, ChunkPos chunk, int sectionY) {
        this.level = level;
        this.baseX = chunk.f_45578_ << 4;
        this.baseY = sectionY << 4;
        this.baseZ = chunk.f_45579_ << 4;
    }

    /** The state at local coordinates 0..15. */
    public BlockState m_62982_(int x, int y, int z) {
        return level.m_8055_(new BlockPos(baseX + (x & 15), baseY + (y & 15), baseZ + (z & 15)));
    }

    /** True when every block of the section is air. */
    public boolean m_188008_() {
        return !level.hasBlocksInSection(baseX >> 4, baseY >> 4, baseZ >> 4);
    }
}
