/*
 * Builds villager trade listings and feeds them into Forge's trade events. The static trade and
 * createBook methods turn a TradeOffer plus limits into an ItemListing. A TradeBuilder instance
 * collects TradeLevel entries through lvl, and on each VillagerTradesEvent the Events handler
 * looks up the builder for the event's profession in Trades.VILLAGERS and appends each level's
 * newly generated listings. Wanderer collects COMMON and RARE trades the same way, and its
 * TradeEvents handler copies Trades.WANDERER into the wandering trader's pools. Only entries
 * already in Trades when an event fires are added, so registration has to happen before then.
 */
package org.mivira.skulllib.server.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A builder for {@link VillagerTrades.ItemListing}s, tied to a specific villager profession.
 */
public final class TradeBuilder {

    /**
     * Creates a {@link VillagerTrades.ItemListing} based on a {@link TradeOffer}.
     *
     * @param offer       The {@link TradeOffer}.
     * @param maxUses     The maximum number of uses.
     * @param xp          The experience reward.
     * @param priceMul The price multiplier.
     *
     * @return The created {@link VillagerTrades.ItemListing}.
     */
    @Contract(value = "_, _, _, _ -> new", pure = true)
    public static VillagerTrades.@NotNull ItemListing trade(@NotNull final TradeOffer offer,
                                                            final int maxUses, final int xp, final float priceMul) {
        // The listing ignores the trader and the random source, so every offer it makes uses the
        // same two stacks from offer and the same maxUses, xp and priceMul.
        return new VillagerTrades.ItemListing() {
            @Override
            public @NotNull MerchantOffer m_213663_(@NotNull final Entity trader, @NotNull final RandomSource random) {
                return new MerchantOffer(offer.gives(), offer.gets(), maxUses, xp, priceMul);
            }
        };
    }

    /**
     * Creates a {@link VillagerTrades.ItemListing} for an enchanted book.
     *
     * @param offer        The {@link TradeOffer} whose given item is the price; its result is replaced by the book.
     * @param enchantment  The enchantment.
     * @param enchantLevel The level of the enchantment.
     * @param maxUses      The maximum number of uses.
     * @param xp           The experience reward.
     * @param priceMul     The price multiplier.
     *
     * @return The created {@link VillagerTrades.ItemListing}.
     */
    @Contract(value = "_, _, _, _, _, _ -> new", pure = true)
    public static VillagerTrades.@NotNull ItemListing createBook(@NotNull final TradeOffer offer,
                                                                 @NotNull final Enchantment enchantment, final int enchantLevel,
                                                                 final int maxUses, final int xp, final float priceMul) {
        // Only offer.gives() is used as the price; offer.gets() is dropped, and a new enchanted
        // book is built from enchantment and enchantLevel on every call.
        return new VillagerTrades.ItemListing() {
            @Override
            public @NotNull MerchantOffer m_213663_(@NotNull final Entity trader, @NotNull final RandomSource random) {
                return new MerchantOffer(offer.gives(),
                        EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, enchantLevel)),
                        maxUses, xp, priceMul);
            }
        };
    }

    /**
     * Holds one entry per lvl call, in call order; entries that share a VillagerLevel are not
     * merged.
     */
    private final List<TradeLevel> levels;

    public TradeBuilder() {
        this.levels = new ArrayList<>();
    }

    @SafeVarargs
    public final void lvl(@NotNull final VillagerLevel level, @NotNull final Supplier<VillagerTrades.ItemListing>... trades) {
        // Calling lvl twice with NOVICE, for example, adds two TradeLevel entries, and both end up
        // in the event's list for level 1.
        levels.add(new TradeLevel(level, trades));
    }

    /**
     * Returns the live list, so changes made by a caller affect what later events add.
     */
    public List<TradeLevel> getLevels() {
        return this.levels;
    }

    @Mod.EventBusSubscriber(modid = "skulllib")
    public static final class Events {

        final TradeBuilder owner;

        @SubscribeEvent
        public static void onVillagerTrades(final @NotNull VillagerTradesEvent event) {
            // The map's get creates and stores an empty builder for an unseen profession, so toAdd
            // is not null here; a profession with no trades simply adds nothing.
            final TradeBuilder toAdd = Trades.VILLAGERS.get(event.getType());
            if (toAdd != null) {
                for (TradeLevel level : toAdd.getLevels()) {
                    // The VillagerLevel number, 1 to 5, is the key into the event's per-level
                    // trade lists; generate calls each supplier again, so every event gets new
                    // listing objects.
                    event.getTrades().get(level.getLevelNumber()).addAll(level.generate());
                }
            }
        }

        private Events(TradeBuilder owner) {
            this.owner = owner;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    public static final class Wanderer {

        private final List<TypedTrade> trades;

        public Wanderer() {
            this.trades = new ArrayList<>();
        }

        public @NotNull Wanderer trade(@NotNull final TradeOffer offer,
                                                  final int maxUses, final int xp, final float priceMul) {
            // The lambda is a TradeSupplier that defers the call to TradeBuilder.trade until the
            // event handler calls get.
            this.trades.add(new TypedTrade(() -> TradeBuilder.trade(offer, maxUses, xp, priceMul), WandererTradeType.COMMON));
            return this;
        }

        public @NotNull Wanderer rareTrade(@NotNull final TradeOffer offer,
                                                      final int maxUses, final int xp, final float priceMul) {
            this.trades.add(new TypedTrade(() -> TradeBuilder.trade(offer, maxUses, xp, priceMul), WandererTradeType.RARE));
            return this;
        }

        public List<TypedTrade> getTrades() {
            return this.trades;
        }

        @Mod.EventBusSubscriber(modid = "skulllib")
        public static final class TradeEvents {

            final Wanderer owner;

            @SubscribeEvent
            public static void onWandererTrades(final @NotNull WandererTradesEvent event) {
                for (TypedTrade value : Trades.WANDERER.getTrades()) {
                    // Any trade that is not COMMON, which with only two enum values means RARE,
                    // goes to the rare pool.
                    if (value.type() == WandererTradeType.COMMON) event.getGenericTrades().add(value.trade().get());
                    else event.getRareTrades().add(value.trade().get());
                }
            }

            private TradeEvents(Wanderer owner) {
                this.owner = owner;
                throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
            }
        }
    }
}
