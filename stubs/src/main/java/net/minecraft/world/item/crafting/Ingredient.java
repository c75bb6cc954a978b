// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient, written for SkullLIB from the mod's calls.
// A recipe input that matches stacks of any of a set of items.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    protected Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    /** An ingredient matching any of the items. */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) {
            list.add(item.m_5456_());
        }
        return new Ingredient(list);
    }

    /** Whether a non-empty stack holds one of the items. */
    @Override
    public boolean test(ItemStack stack) {
        return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_());
    }
}
