/*
 * Pairs a deferred trade supplier with the COMMON or RARE tag that picks its wandering trader
 * pool.
 */
package org.mivira.skulllib.server.misc;

import org.jetbrains.annotations.NotNull;

/**
 * A typed trade.
 */
public record TypedTrade(@NotNull TradeSupplier trade, @NotNull WandererTradeType type) {

    @Override
    public @NotNull TradeSupplier trade() {
        return trade;
    }

    @Override
    public @NotNull WandererTradeType type() {
        return type;
    }
}
