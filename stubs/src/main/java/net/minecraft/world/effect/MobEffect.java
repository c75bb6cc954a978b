// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect, written for SkullLIB from the mod's calls.
// A status effect type with its category and colour; its id comes from the Forge registry.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** The translation key, effect.namespace.path, from the registry id. */
    public String m_19481_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
