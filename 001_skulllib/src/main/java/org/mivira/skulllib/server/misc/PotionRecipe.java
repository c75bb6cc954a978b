/*
 * Brewing recipe that matches its input by the potion stored on the stack, not by an Ingredient.
 * Every constructor funnels into the first one: an ItemLike becomes an Ingredient, and a target
 * Potion becomes an output stack of item Items.f_42589_. register adds the recipe to Forge's
 * BrewingRecipeRegistry and returns it for chaining. copyWithOutput builds a sibling recipe with
 * the same source potion and ingredient.
 */
package org.mivira.skulllib.server.misc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.brewing.BrewingRecipe;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A brewing recipe for potions and arbitrary items, based on NBT.
 */
public final class PotionRecipe extends BrewingRecipe {

    @Contract("_, _ -> new")
    public static @NotNull ItemStack createPotionStack(@NotNull final Potion potion, @NotNull final Item type) {
        return PotionUtils.m_43549_(new ItemStack(type), potion);
    }

    private final Potion from;

    public PotionRecipe(@NotNull final Potion from, @NotNull final Ingredient ingredient, @NotNull final ItemStack output) {
        // One Ingredient fills both Ingredient slots of BrewingRecipe; isInput below is overridden
        // and compares potions instead.
        super(ingredient, ingredient, output);
        this.from = from;
    }

    public PotionRecipe(@NotNull final Potion from, @NotNull final Ingredient ingredient, @NotNull final Potion to) {
        this(from, ingredient, createPotionStack(to, Items.f_42589_));
    }

    public PotionRecipe(@NotNull final Potion from, @NotNull final ItemLike ingredient, @NotNull final Potion to) {
        this(from, Ingredient.m_43929_(ingredient.m_5456_()), to);
    }

    public PotionRecipe(@NotNull final Potion from, @NotNull final ItemLike ingredient, @NotNull final ItemStack output) {
        this(from, Ingredient.m_43929_(ingredient.m_5456_()), output);
    }

    @Override
    public boolean isInput(@NotNull final ItemStack stack) {
        // Rejects stacks for which m_41619_ is true, then compares the stack's potion with from by
        // reference, so any item type holding that potion matches.
        return !stack.m_41619_() && PotionUtils.m_43579_(stack) == from;
    }

    public boolean isInputType(@NotNull final ItemStack stack, @NotNull final Class<? extends Item> potionType) {
        // Adds an item class test, so a caller can accept only stacks whose item is an instance of
        // potionType.
        return isInput(stack) && potionType.isInstance(stack.m_41720_());
    }

    @Contract("_, _ -> new")
    public @NotNull PotionRecipe copyWithOutput(@NotNull final Potion newOutput, @NotNull final Item type) {
        // Keeps from and the ingredient but swaps the output for a new stack of the given type
        // holding newOutput.
        return new PotionRecipe(from, getIngredient(), createPotionStack(newOutput, type));
    }

    public @NotNull PotionRecipe register() {
        BrewingRecipeRegistry.addRecipe(this);
        return this;
    }
}
