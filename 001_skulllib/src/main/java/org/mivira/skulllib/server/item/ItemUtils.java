package org.mivira.skulllib.server.item;

import java.util.Arrays;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;

/**
 * A utility class to get common item stack properties and parameters.
 */
public final class ItemUtils {
    /**
     * Return the actual burn time the item represents, adjusting for
     * alternative fuel behavior. Alternative fuels are defined as all
     * recipe types that are not one of the Vanilla cooking recipe types.
     * For alternative fuels the burn time comes from
     * {@link ItemStack#getBurnTime(RecipeType)} and is passed through
     * the Forge burn time event; all others use Forge's default lookup.
     *
     * @param itemStack the stack to check
     * @param recipeType the recipe source
     * @return the actual burn time for the stack and fuel
     */
    public static int getBurnTime(final @NotNull ItemStack itemStack, final @Nullable RecipeType<?> recipeType) {
        // Empty stacks report no burn time, so neither Forge path is reached for them.
        if (itemStack.m_41619_()) {
            return 0;
        } else if (recipeType != null && !isVanillaFuelType(recipeType)) {
            // Non-Vanilla types use the item's own value, clamped to at least 0, before the Forge
            // burn time event may change it.
            return ForgeEventFactory.getItemBurnTime(itemStack, Math.max(0, itemStack.getBurnTime(recipeType)), recipeType);
        } else {
            // A null recipe type also takes this branch.
            return ForgeHooks.getBurnTime(itemStack, recipeType);
        }
    }

    /** The list of fuel recipe types in Vanilla */
    private static final RecipeType<?>[] VANILLA_FUEL_TYPES = new RecipeType<?>[] {RecipeType.f_44110_, RecipeType.f_44109_, RecipeType.f_44108_, RecipeType.f_44111_};

    /**
     * Determines if the type if present in the list of Vanilla fuel types.
     *
     * @param type the recipe type
     * @return true if it is included as a Vanilla fuel type
     */
    private static boolean isVanillaFuelType(final @NotNull RecipeType<?> type) {
        // Matches by identity against the four Vanilla types.
        return Arrays.stream(VANILLA_FUEL_TYPES).anyMatch(recipe -> recipe == type);
    }

    /**
     * Copies the item stack with a new count size.
     *
     * @param stack the item stack to copy
     * @param count the count
     * @return a new copy of the item stack with the desired count
     */
    public static @NotNull ItemStack copyWithSize(final @NotNull ItemStack stack, final int count) {
        final ItemStack copy = stack.m_41777_();
        // The count is set as given, without bounds checks.
        copy.m_41764_(count);
        return copy;
    }

    /**
     * Registers the client "blocking" item property on the item instance,
     * which is 1 while an entity is using that stack and 0 otherwise.
     *
     * @param itemRegistryObject the item instance
     */
    public static void addShieldProps(final @NotNull Item itemRegistryObject) {
        try {
            // The property is 1 only when the entity is using this exact stack instance (reference
            // equality), so an equal but different stack reads 0.
            ItemProperties.register(
                    itemRegistryObject,
                    SkullLIB.RESOURCE.mc("blocking"),
                    (stack, world, entity, i) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F
            );
        } catch (Exception exception) {
            // Any failure during registration is rethrown unchecked, with the original exception
            // as the cause.
            throw new RuntimeException("Failed to register shield props", exception);
        }
    }

    /**
     * Vanilla method that determines if the item stack represents
     * food.
     *
     * @param stack the item stack to check
     * @return true if the item is Vanilla food
     */
    public static boolean isFood(final @NotNull ItemStack stack) {
        return stack.m_41720_().m_41472_();
    }

    /**
     * Returns null for non-food items, so callers must check before reading values.
     */
    public static @Nullable FoodProperties getFoodProperties(final @NotNull ItemStack stack) {
        return isFood(stack) ? stack.m_41720_().m_41473_() : null;
    }

    /**
     * Gets the food value of the stack. If the stack is not
     * food, the method returns zero.
     *
     * @param stack the item stack to check
     * @return the nutrition value as an integer
     */
    public static int getNutrition(final @NotNull ItemStack stack) {
        final FoodProperties properties = getFoodProperties(stack);
        return properties != null ? properties.m_38744_() : 0;
    }

    /**
     * Gets the food saturation of the stack. If the stack is not
     * food, the method returns zero.
     *
     * @param stack the item stack to check
     * @return the food saturation as a float
     */
    public static float getSaturation(final @NotNull ItemStack stack) {
        final FoodProperties properties = getFoodProperties(stack);
        return properties != null ? properties.m_38745_() : 0.0F;
    }

    /**
     * Gets whether the food of the stack has any effects. If the stack
     * is not food, the method returns false.
     *
     * @param stack the item stack to check
     * @return whether the food has at least one effect
     */
    public static boolean hasFoodEffects(final @NotNull ItemStack stack) {
        final FoodProperties properties = getFoodProperties(stack);
        return properties != null && !properties.m_38749_().isEmpty();
    }

    /**
     * Get whether the food counts as a sweet food.
     *
     * @param stack the item stack to check
     * @return whether the stack is food and one of the sweet Vanilla items
     */
    public static boolean isSweet(final @NotNull ItemStack stack) {
        if (!isFood(stack)) return false;

        final Item item = stack.m_41720_();
        // Only these three items count as sweet, matched by identity; other foods are never sweet
        // here.
        return  (item == Items.f_42787_ || item == Items.f_42780_ || item == Items.f_42502_);
    }

    /**
     * Get whether the food counts as a meat food.
     * <p>
     * This returns {@link FoodProperties#m_38746_()} from the food's properties, or
     * false by default.
     *
     * @param stack the item stack to check
     * @return whether {@link FoodProperties#m_38746_()} returns true
     */
    public static boolean isMeat(final @NotNull ItemStack stack) {
        final FoodProperties properties = getFoodProperties(stack);
        return properties != null && properties.m_38746_();
    }

    /**
     * Get whether the food does not count as meat.
     *
     * @param stack the item stack to check
     * @return whether the stack is food and not meat
     */
    public static boolean isVegetarian(final @NotNull ItemStack stack) {
        // Non-food stacks are neither meat nor vegetarian.
        return isFood(stack) && !isMeat(stack);
    }

    /**
     * Determines if the item of the stack is a {@link BowlFoodItem}.
     *
     * @param stack the item stack to check
     * @return true if the item is a {@link BowlFoodItem}
     */
    public static boolean isBowl(final @NotNull ItemStack stack) {
        // Subclasses of BowlFoodItem also count.
        return stack.m_41720_() instanceof BowlFoodItem;
    }

    /**
     * Only triggered when constructed from a reflective constructor.
     */
    private ItemUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
