// Stand-in for Minecraft's net.minecraft.world.item.Item, written for SkullLIB from the mod's calls.
// An item type; its id comes from the Forge item registry.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** A player uses the item; passes by default, leaving the stack as it is. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    /** An entity stops using the item with some use ticks left. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
    }

    /** How many ticks the item can be used for (0: it isn't used over time). */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /** How the item is held while used. */
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** What eating the item gives, or null when it is no food. */
    public FoodProperties m_41473_() {
        return properties.food;
    }

    /** The translation key, item.namespace.path, from the item's registry id. */
    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** The path of the item's registry id (for example "red_ball"). */
    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "unregistered_item" : id.m_135815_();
    }

    /** The settings an item is built from. */
    public static class Properties {
        FoodProperties food;
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;

        public Properties() {
        }

        /** Sets the most items a stack holds. */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** Sets how rare the item is. */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }

    /** Whether the item is food. */
    public boolean m_41472_() {
        return properties.food != null;
    }

    /** The translation key for a stack of this item; the item's own key. */
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    /** (Forge) How many ticks a stack of this item burns as fuel; -1 leaves it to the vanilla fuel list. */
    public int getBurnTime(ItemStack stack, net.minecraft.world.item.crafting.RecipeType<?> recipeType) {
        return -1;
    }
}
