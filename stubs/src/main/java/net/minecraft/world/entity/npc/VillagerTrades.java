// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerTrades, written for SkullLIB from the mod's calls.
// Holds the kind of entry that villagers and the wandering trader draw their offers from.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    /** One possible trade: makes an offer for a trader, or null when it has none. */
    public interface ItemListing {
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
