// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment, written for SkullLIB from the mod's calls.
// An enchantment; its id comes from the Forge registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    protected Enchantment() {
    }

    /** The translation key, enchantment.namespace.path, from the registry id. */
    public String m_44704_() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
