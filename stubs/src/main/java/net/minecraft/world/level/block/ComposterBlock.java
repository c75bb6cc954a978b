// Stand-in for Minecraft's net.minecraft.world.level.block.ComposterBlock, written for SkullLIB from the mod's calls.
// The composter and its shared table of compostable items with their chances.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ComposterBlock extends Block {
    /** Item to the chance that composting it raises the fill level. */
    public static final Object2FloatMap<ItemLike> f_51914_ = new Object2FloatOpenHashMap<>();

    public ComposterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
