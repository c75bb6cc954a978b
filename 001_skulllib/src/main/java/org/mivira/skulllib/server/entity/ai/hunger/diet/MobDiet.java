/*
 * Holds an ordered list of DietEntry values that decide which items a mob accepts. is() matches if
 * any entry matches, collectAllItems asks each entry for its items, and the static factories build
 * diets from items, a tag or a configuring consumer.
 */
package org.mivira.skulllib.server.entity.ai.hunger.diet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;
import org.mivira.skulllib.server.entity.ai.hunger.diet.entry.DietEntry;
import org.mivira.skulllib.server.entity.ai.hunger.diet.entry.ItemEntry;
import org.mivira.skulllib.server.entity.ai.hunger.diet.entry.ItemTagEntry;

public final class MobDiet
{
    private final List<DietEntry> entries = new ArrayList<>();

    public @NotNull MobDiet add(@NotNull DietEntry entry)
    {
        entries.add(entry);
        return this;
    }

    public @NotNull MobDiet addFood(@NotNull ItemLike item)
    {
        return add(new ItemEntry(item));
    }

    public @NotNull MobDiet addFoodTag(@NotNull TagKey<Item> tag)
    {
        return add(new ItemTagEntry(tag));
    }

    public boolean is(@NotNull ItemLike food)
    {
        // A diet with no entries matches nothing, because anyMatch on an empty stream is false.
        return entries.stream().anyMatch(e -> e.matches(food));
    }

    @NotNull
    public List<Item> collectAllItems()
    {
        List<Item> result = new ArrayList<>();

        // Entries are not deduplicated, so the same item can appear more than once in the result.
        entries.forEach(e -> e.collectItems(result::add));
        return result;
    }

    @Contract(pure = true)
    @Unmodifiable
    public @NotNull List<DietEntry> entries()
    {
        // Returns an unmodifiable snapshot. Later calls to add do not change it.
        return List.copyOf(entries);
    }

    public @NotNull MobDiet copy()
    {
        MobDiet copy = new MobDiet();
        // Each entry is copied with its own copy method, so the new diet does not share the entry
        // list.
        entries.forEach(entry -> copy.add(entry.copy()));
        return copy;
    }

    public static @NotNull MobDiet of(@NotNull ItemLike... items)
    {
        MobDiet diet = new MobDiet();
        for (ItemLike item : items)
            diet.addFood(item);
        return diet;
    }

    public static @NotNull MobDiet ofTag(@NotNull TagKey<Item> tag)
    {
        MobDiet diet = new MobDiet();
        diet.addFoodTag(tag);
        return diet;
    }

    public static @NotNull MobDiet create(@NotNull Consumer<MobDiet> consumer)
    {
        MobDiet diet = new MobDiet();
        consumer.accept(diet);
        return diet;
    }
}
