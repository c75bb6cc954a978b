package org.mivira.skulllib.server.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Plain item with a fixed burn time in ticks, the same for every stack and recipe type.
 */
public final class FuelItem extends Item {
    private final int burnTime;

    /**
     * The minimal constructor for this item.
     *
     * @param burnTime the burn time, in ticks, for every recipe type
     * @param props the properties to use
     */
    public FuelItem(int burnTime, final @NotNull Item.Properties props) {
        super(props);
        this.burnTime = burnTime;
    }

    /**
     * The recipe type is ignored, so every furnace kind gets the same value.
     */
    @Override
    public int getBurnTime(final @NotNull ItemStack itemStack, final @Nullable RecipeType<?> recipeType) {
        return this.burnTime;
    }
}
