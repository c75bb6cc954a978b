// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns, written for SkullLIB from the mod's calls.
// A player's item cooldowns: the items put on cooldown and how many ticks they have left.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    /** Puts an item on cooldown for a number of ticks. */
    public void m_41524_(Item item, int ticks) {
        remaining.put(item, ticks);
    }

    /** Counts every cooldown down by one tick (the player does this each tick). */
    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
