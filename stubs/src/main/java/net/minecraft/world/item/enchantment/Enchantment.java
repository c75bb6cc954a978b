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

    private Rarity rarity = Rarity.COMMON;
    private EnchantmentCategory category;
    private net.minecraft.world.entity.EquipmentSlot[] slots = {};

    protected Enchantment(Rarity rarity, EnchantmentCategory category, net.minecraft.world.entity.EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    /** The highest level the enchantment has. */
    public int m_6586_() {
        return 1;
    }

    /** Whether it is found only as treasure, never from an enchanting table. */
    public boolean m_6591_() {
        return false;
    }

    /** Whether it is a curse. */
    public boolean m_6589_() {
        return false;
    }

    /** The least enchanting cost that gives a level. */
    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    /** Whether a stack can take this enchantment. */
    public boolean m_6081_(net.minecraft.world.item.ItemStack stack) {
        return true;
    }

    /** Runs after the enchanted attacker hits a target. */
    public void m_7677_(net.minecraft.world.entity.LivingEntity attacker, net.minecraft.world.entity.Entity target, int level) {
    }

    /** The extra damage dealt to a creature group at a level. */
    public float m_7335_(int level, net.minecraft.world.entity.MobType type) {
        return 0.0F;
    }

    /** How often an enchantment turns up. */
    public enum Rarity {
        COMMON, UNCOMMON, RARE, VERY_RARE
    }
}
