// Stand-in for Minecraft's net.minecraft.world.level.block.FireBlock, written for SkullLIB from the mod's calls.
// Fire, holding how readily each block catches fire and burns away.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FireBlock extends Block {
    private final Object2IntMap<Block> igniteOdds = new Object2IntOpenHashMap<>();
    private final Object2IntMap<Block> burnOdds = new Object2IntOpenHashMap<>();

    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Sets a block's chance to catch fire and its chance to burn away; a later call replaces both. */
    public void m_53444_(Block block, int encouragement, int flammability) {
        igniteOdds.put(block, encouragement);
        burnOdds.put(block, flammability);
    }

    /** How readily a block catches fire from a neighbouring fire (0: never). */
    public int getIgniteOdds(net.minecraft.world.level.block.state.BlockState state) {
        return igniteOdds.getInt(state.m_60734_());
    }

    /** How readily a burning block burns away (0: never). */
    public int getBurnOdds(net.minecraft.world.level.block.state.BlockState state) {
        return burnOdds.getInt(state.m_60734_());
    }
}
