// Stand-in for Forge's net.minecraftforge.common.brewing.BrewingRecipeRegistry, written for SkullLIB from the
// mod's calls. Holds the brewing recipes mods add.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.List;

public class BrewingRecipeRegistry {
    private static final List<BrewingRecipe> RECIPES = new ArrayList<>();

    public static synchronized boolean addRecipe(BrewingRecipe recipe) {
        return RECIPES.add(recipe);
    }

    /** What a brewing stand makes of an input and ingredient: the first matching recipe's output, or the empty stack. */
    public static synchronized net.minecraft.world.item.ItemStack getOutput(net.minecraft.world.item.ItemStack input,
                                                                           net.minecraft.world.item.ItemStack ingredient) {
        for (BrewingRecipe recipe : RECIPES) {
            net.minecraft.world.item.ItemStack output = recipe.getOutput(input, ingredient);
            if (!output.m_41619_()) {
                return output;
            }
        }
        return net.minecraft.world.item.ItemStack.f_41583_;
    }
}
