// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType, written for SkullLIB from the mod's calls.
// A kind of recipe, known by its name; the four that burn fuel are named here.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<?> f_44108_ = simple("smelting");
    RecipeType<?> f_44109_ = simple("blasting");
    RecipeType<?> f_44110_ = simple("smoking");
    RecipeType<?> f_44111_ = simple("campfire_cooking");

    static <T> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
