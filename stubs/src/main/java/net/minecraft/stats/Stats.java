// Stand-in for Minecraft's net.minecraft.stats.Stats, written for SkullLIB from the mod's calls.
// The vanilla statistic kinds the mod names.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
    /** How often each item was used. */
    public static final StatType<Item> f_12982_ = new StatType<>("used");

    private Stats() {
    }
}
