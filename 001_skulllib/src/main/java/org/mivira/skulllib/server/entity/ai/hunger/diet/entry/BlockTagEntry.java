/*
 * Diet entry that accepts any food whose block form is in a block tag, and lists the items of all
 * tagged blocks.
 */
package org.mivira.skulllib.server.entity.ai.hunger.diet.entry;

import java.util.function.Consumer;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;

import org.jetbrains.annotations.NotNull;

public final class BlockTagEntry implements DietEntry {

    private final TagKey<Block> blockTag;

    @Override
    public boolean matches(@NotNull ItemLike food) {

        // Maps the food's Item back to a Block and looks up its registry holder; if there is no
        // holder, the result is false rather than an exception.
        return ForgeRegistries.BLOCKS
                .getHolder(Block.m_49814_(food.m_5456_()))
                .map(holder -> holder.m_203656_(this.blockTag))
                .orElse(false);
    }

    @Override
    public void collectItems(@NotNull Consumer<Item> consumer) {

        // The tag manager can be null, and then nothing is collected.
        ITagManager<Block> tagManager = ForgeRegistries.BLOCKS.tags();
        if (tagManager != null)
            tagManager.getTag(this.blockTag).forEach(block -> consumer.accept(block.m_5456_()));
    }

    @Override
    public @NotNull DietEntry copy() {
        return new BlockTagEntry(this.blockTag);
    }

    public BlockTagEntry(TagKey<Block> blockTag) {
        this.blockTag = blockTag;
    }
}
