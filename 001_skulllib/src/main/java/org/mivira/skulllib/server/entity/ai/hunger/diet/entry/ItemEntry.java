/*
 * Diet entry holding a single ItemLike, which it exposes through a getter and reports as its one
 * Item.
 */
package org.mivira.skulllib.server.entity.ai.hunger.diet.entry;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.NotNull;

public final class ItemEntry implements DietEntry {

    private final ItemLike item;

    @Override
    public boolean matches(@NotNull ItemLike food) {

        // Reference equality on the ItemLike itself: a Block stored here does not match its Item
        // form, unlike BlockEntry.
        return this.item == food;
    }

    @Override
    public void collectItems(@NotNull Consumer<Item> consumer) {
        consumer.accept(this.item.m_5456_());
    }

    @Override
    public @NotNull DietEntry copy() {
        return new ItemEntry(this.item);
    }

    public ItemLike getItem() {
        return item;
    }

    public ItemEntry(ItemLike item) {
        this.item = item;
    }

}
