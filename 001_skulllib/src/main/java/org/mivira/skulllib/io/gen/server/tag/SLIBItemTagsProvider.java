/*
 * Item tag data provider that passes its output, lookup and block-tag futures straight to
 * ItemTagsProvider. It adds no tags of its own: m_6577_ has an empty body, and the m_206424_ and
 * m_206421_ overrides only forward to the parent with the same arguments.
 */
package org.mivira.skulllib.io.gen.server.tag;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public class SLIBItemTagsProvider extends ItemTagsProvider {

    public SLIBItemTagsProvider(PackOutput pOutput, CompletableFuture<HolderLookup.Provider> pLookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> pBlockTags) {
        super(pOutput, pLookupProvider, pBlockTags);
    }

    /**
     * Left empty, so running this provider adds no item tag entries here.
     */
    @Override
    protected void m_6577_(HolderLookup.@NotNull Provider provider) {

    }

    @NotNull
    @Override
    public IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item> m_206424_(@NotNull TagKey<Item> pTag) {
        return super.m_206424_(pTag);
    }

    @Override
    public void m_206421_(@NotNull TagKey<Block> pBlockTag, @NotNull TagKey<Item> pItemTag) {
        super.m_206421_(pBlockTag, pItemTag);
    }

}
