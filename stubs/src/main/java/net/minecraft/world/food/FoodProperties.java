// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties, written for SkullLIB from the mod's calls.
// What eating an item gives; the mod only checks whether an item has any.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;

    public FoodProperties(int nutrition, float saturationModifier) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
    }
}
