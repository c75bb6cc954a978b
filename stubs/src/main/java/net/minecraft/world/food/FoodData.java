// Stand-in for Minecraft's net.minecraft.world.food.FoodData, written for SkullLIB from the mod's calls.
// A player's hunger: the food level (0 to 20) and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() {
        return foodLevel;
    }

    public float m_38722_() {
        return saturationLevel;
    }
}
