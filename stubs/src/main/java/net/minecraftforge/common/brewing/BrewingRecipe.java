// Stand-in for Forge's net.minecraftforge.common.brewing.BrewingRecipe, written for SkullLIB from the mod's
// calls. A brewing-stand recipe: an input that matches, an ingredient, and the output.
package net.minecraftforge.common.brewing;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class BrewingRecipe {
    private final Ingredient input;
    private final Ingredient ingredient;
    private final ItemStack output;

    public BrewingRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        this.input = input;
        this.ingredient = ingredient;
        this.output = output;
    }

    public boolean isInput(ItemStack stack) {
        return input.test(stack);
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public boolean isIngredient(ItemStack stack) {
        return ingredient.test(stack);
    }

    /** What brewing gives for an input and ingredient: the output, or the empty stack when this recipe doesn't match. */
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        return isInput(input) && isIngredient(ingredient) ? output.m_41777_() : ItemStack.f_41583_;
    }
}
