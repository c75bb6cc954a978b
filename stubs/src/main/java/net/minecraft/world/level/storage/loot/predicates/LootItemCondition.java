// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition, written for SkullLIB from the mod's calls.
// A condition on when loot applies (a loot table id, a random chance...).
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
    /** Builds a condition. */
    @FunctionalInterface
    interface Builder {
        LootItemCondition m_6409_();
    }
}
