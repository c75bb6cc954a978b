// Stand-in for Minecraft's net.minecraft.world.item.EnchantedBookItem, written for SkullLIB from the mod's calls.
// The enchanted book: a stack of it stores enchantments in its tag ("StoredEnchantments": id and lvl).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantedBookItem extends Item {
    /** The enchanted book item (the game's minecraft:enchanted_book). */
    private static final Item BOOK = new EnchantedBookItem(new Item.Properties().m_41487_(1));

    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    /** A book storing one enchantment at its level. */
    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack stack = new ItemStack(BOOK);
        CompoundTag entry = new CompoundTag();
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(instance.f_44947_);
        entry.m_128359_("id", String.valueOf(id));
        entry.m_128405_("lvl", instance.f_44948_);
        ListTag stored = new ListTag();
        stored.add(entry);
        stack.m_41784_().m_128365_("StoredEnchantments", stored);
        return stack;
    }
}
