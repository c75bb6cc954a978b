package org.mivira.skulllib.server.misc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents a trade offer.
 */
public record TradeOffer(@NotNull ItemStack gives, @NotNull ItemStack gets) {

    /**
     * Creates a new {@link TradeOffer} with the given items and counts.
     *
     * @param gives The item the player gives.
     * @param givesCount The count of the item the player gives.
     * @param gets The item the player gets.
     * @param getsCount The count of the item the player gets.
     * @return The new {@link TradeOffer}.
     */
    @Contract("_, _, _, _ -> new")
    public static @NotNull TradeOffer of(@NotNull final Item gives, final int givesCount,
                                         @NotNull final Item gets, final int getsCount) {
        // The counts become the stack sizes of the price and the result.
        return new TradeOffer(new ItemStack(gives, givesCount),
                new ItemStack(gets, getsCount));
    }

    /**
     * Creates a new {@link TradeOffer} with the given item and count.
     *
     * @param item The item the player gets.
     * @param count The count of the item the player gets.
     * @return The new {@link TradeOffer}.
     */
    @Contract("_, _ -> new")
    public @NotNull TradeOffer forItem(@NotNull final Item item, final int count) {
        // Keeps the same price stack and replaces only the result.
        return new TradeOffer(gives, new ItemStack(item, count));
    }

    @Override
    public @NotNull ItemStack gives() {
        return gives;
    }

    @Override
    public @NotNull ItemStack gets() {
        return gets;
    }

}
