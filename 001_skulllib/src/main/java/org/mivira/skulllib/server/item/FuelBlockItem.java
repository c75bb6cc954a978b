package org.mivira.skulllib.server.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item whose fuel value is fixed when it is built and is the same for every stack and recipe type.
 */
public final class FuelBlockItem extends BlockItem {
    private final int burnTime;

    /**
     * The minimal constructor for this item.
     *
     * @param burnTime the burn time, in ticks, for every recipe type
     * @param block the block this item places
     * @param props the properties to use
     */
    public FuelBlockItem(final int burnTime, final @NotNull Block block, final @NotNull Item.Properties props) {
        super(block, props);
        this.burnTime = burnTime;
    }

    /**
     * The stored burn time is returned unchanged; negative values are clamped to 0 only by
     * ItemUtils.getBurnTime for non-Vanilla recipe types.
     */
    @Override
    public int getBurnTime(final @NotNull ItemStack itemStack, final @Nullable RecipeType<?> recipeType) {
        return this.burnTime;
    }
}
