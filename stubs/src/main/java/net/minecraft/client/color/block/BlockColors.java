// Stand-in for Minecraft's net.minecraft.client.color.block.BlockColors, written for SkullLIB from the mod's calls.
// Block tint lookup; no tint handlers are registered in the stand-in, so every state is untinted.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    /** The tint colour 0xRRGGBB of a state at a position for a tint index, or -1 for no tint. */
    public int m_92577_(BlockState state, Level level, BlockPos pos, int tintIndex) {
        return -1;
    }
}
