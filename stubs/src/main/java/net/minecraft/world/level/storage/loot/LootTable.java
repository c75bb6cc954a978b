// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable, written for SkullLIB from the mod's calls.
// A loot table; nothing rolls loot here, so it and its builder carry nothing.
package net.minecraft.world.level.storage.loot;

public class LootTable {
    public LootTable() {
    }

    /** Collects the parts of a loot table before it is built. */
    public static class Builder {
        public Builder() {
        }
    }
}
