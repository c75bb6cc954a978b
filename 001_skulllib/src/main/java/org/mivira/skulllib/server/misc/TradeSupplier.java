package org.mivira.skulllib.server.misc;

import net.minecraft.world.entity.npc.VillagerTrades;

import org.jetbrains.annotations.NotNull;

/**
 * A supplier of {@link VillagerTrades.ItemListing ItemListings}.
 */
@FunctionalInterface
public interface TradeSupplier {

    /**
     * Called once for each wanderer trade event to build a listing.
     */
    VillagerTrades.@NotNull ItemListing get();

}
