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

    private final java.util.List<com.mojang.datafixers.util.Pair<net.minecraft.world.effect.MobEffectInstance, Float>> effects = java.util.List.of();
    private boolean meat;

    public int m_38744_() {
        return nutrition;
    }

    public float m_38745_() {
        return saturationModifier;
    }

    /** Whether it is meat (which the game's carnivores eat). */
    public boolean m_38746_() {
        return meat;
    }

    /** The effects eating it gives, with their chances. */
    public java.util.List<com.mojang.datafixers.util.Pair<net.minecraft.world.effect.MobEffectInstance, Float>> m_38749_() {
        return effects;
    }
}
