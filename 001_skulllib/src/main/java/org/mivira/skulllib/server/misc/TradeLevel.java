/*
 * Groups trade listing suppliers under one villager level. Suppliers come in through the
 * constructor, add or addAll into an owned ArrayList. generate calls every supplier to produce
 * listings, and getLevelNumber gives the numeric key the trade event uses.
 */
package org.mivira.skulllib.server.misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.npc.VillagerTrades;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents a level of trades with an associated {@link VillagerLevel}.
 */
public final class TradeLevel {

    private final VillagerLevel level;
    private final List<Supplier<VillagerTrades.ItemListing>> trades;

    @SafeVarargs
    public TradeLevel(@NotNull final VillagerLevel level, @NotNull final Supplier<VillagerTrades.ItemListing>... trades) {
        this.level = level;
        this.trades = new ArrayList<>();
        // The varargs are copied into an ArrayList because Arrays.asList is fixed-size, and add
        // and addAll would otherwise fail.
        this.trades.addAll(Arrays.asList(trades));
    }

    public void add(@NotNull final Supplier<VillagerTrades.ItemListing> trade) {
        trades.add(trade);
    }

    @SafeVarargs
    public final void addAll(@NotNull final Supplier<VillagerTrades.ItemListing>... trades) {
        this.trades.addAll(Arrays.asList(trades));
    }

    /**
     * Gets the level number in Minecraft.
     *
     * @return the level number
     */
    public int getLevelNumber() {
        return this.level.getLevel();
    }

    @Contract(" -> new")
    public @NotNull List<VillagerTrades.ItemListing> generate() {
        // toList gives an unmodifiable list; wrapping it returns a mutable list, and each call
        // builds new listings from the suppliers.
        return new ArrayList<>(this.trades.stream().map(Supplier::get).toList());
    }

    public VillagerLevel getLevel() {
        return this.level;
    }

    public List<Supplier<VillagerTrades.ItemListing>> getTrades() {
        // Returns the live list, not a copy.
        return this.trades;
    }

}
