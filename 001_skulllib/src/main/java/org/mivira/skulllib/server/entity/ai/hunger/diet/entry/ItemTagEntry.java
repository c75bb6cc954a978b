/*
 * Diet entry that accepts items in an item tag, checked through the Forge item registry, and can
 * list every tagged item.
 */
package org.mivira.skulllib.server.entity.ai.hunger.diet.entry;

import java.util.function.Consumer;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;

import org.jetbrains.annotations.NotNull;

public final class ItemTagEntry implements DietEntry {

    private final TagKey<Item> itemTag;

    @Override
    public boolean matches(@NotNull ItemLike food) {

        // Only Item instances are tested; a Block or other ItemLike returns false without being
        // converted, unlike BlockTagEntry.
        if (food instanceof Item item) {

            return ForgeRegistries.ITEMS
                    .getHolder(item)
                    .map(holder -> holder.m_203656_(this.itemTag))
                    .orElse(false);
        }
        return false;
    }

    @Override
    public void collectItems(@NotNull Consumer<Item> consumer) {

        // With no tag manager nothing is passed to the consumer; otherwise each tag member goes
        // straight to it.
        ITagManager<Item> tagManager = ForgeRegistries.ITEMS.tags();
        if (tagManager != null)
            tagManager.getTag(this.itemTag).forEach(consumer);
    }

    @Override
    public @NotNull DietEntry copy() {
        return new ItemTagEntry(this.itemTag);
    }

    public TagKey<Item> getItemTag() {
        return itemTag;
    }

    public ItemTagEntry(TagKey<Item> itemTag) {
        this.itemTag = itemTag;
    }
}
