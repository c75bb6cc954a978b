package org.mivira.skulllib.io.gen.server.tag;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Block tag provider whose tag appender is public, so block sets can add their blocks to tags.
 * m_6577_ is left empty here, so this provider adds no tags of its own.
 */
public class SLIBBlockTagsProvider extends BlockTagsProvider {

    public SLIBBlockTagsProvider(PackOutput pOutput, CompletableFuture<HolderLookup.Provider> pLookupProvider, String modId, ExistingFileHelper existingFileHelper) {
        super(pOutput, pLookupProvider, modId, existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.@NotNull Provider provider) {

    }

    @NotNull
    @Override
    public IntrinsicHolderTagsProvider.IntrinsicTagAppender<Block> m_206424_(@NotNull TagKey<Block> pTag) {
        return super.m_206424_(pTag);
    }

}
