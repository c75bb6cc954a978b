/*
 * Holds the shared registries that the trade event handlers read: one builder per villager
 * profession and a single wandering trader collection.
 */
package org.mivira.skulllib.server.misc;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.npc.VillagerProfession;

import org.jetbrains.annotations.NotNull;

/**
 * A utility class for building trades.
 */
@SuppressWarnings("unused")
public final class Trades {

     private Trades() {
         throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
     }

    /**
     * Map of villager trades.
     */
    public static final Map<VillagerProfession, TradeBuilder> VILLAGERS = new HashMap<>() {
        @Override
        public @NotNull TradeBuilder get(@NotNull final Object key) {
            // A miss creates and stores an empty TradeBuilder, so get never returns null; a key
            // that is not a VillagerProfession throws ClassCastException.
            return computeIfAbsent((VillagerProfession) key, profession -> new TradeBuilder());
        }
    };

    /**
     * The wandering trader trades.
     */
    public static final TradeBuilder.Wanderer WANDERER = new TradeBuilder.Wanderer();

}
