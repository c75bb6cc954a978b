// Stand-in for Forge's net.minecraftforge.common.data.BlockTagsProvider, written for SkullLIB from the mod's
// calls. The base of a mod's block-tag generator.
package net.minecraftforge.common.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.world.level.block.Block;

public abstract class BlockTagsProvider extends IntrinsicHolderTagsProvider<Block> {
    public BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                             ExistingFileHelper existingFileHelper) {
        super(output, Registries.f_256747_, lookupProvider);
    }
}
