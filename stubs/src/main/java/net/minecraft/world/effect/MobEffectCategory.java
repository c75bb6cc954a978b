// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory, written for SkullLIB from the mod's calls.
// Whether an effect helps, harms or neither.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
