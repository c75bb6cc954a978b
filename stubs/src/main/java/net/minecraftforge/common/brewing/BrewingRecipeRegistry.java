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
}
