// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentCategory, written for SkullLIB from the
// mod's calls. The kind of item an enchantment is meant for.
package net.minecraft.world.item.enchantment;

public enum EnchantmentCategory {
    ARMOR, WEAPON, DIGGER, FISHING_ROD, TRIDENT, BOW, CROSSBOW, BREAKABLE, WEARABLE, VANISHABLE
}
