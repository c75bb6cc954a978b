// Stand-in for Minecraft's net.minecraft.data.loot.BlockLootSubProvider, written for SkullLIB from the mod's calls.
// Base of block loot generators: generate fills a map of block to loot table builder through the helpers.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class BlockLootSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final Map<Block, LootTable.Builder> map = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
    }

    /** Declares the tables of the provider's blocks. */
    protected abstract void m_245660_();

    /** The block drops itself. */
    protected void m_245724_(Block block) {
        m_246125_(block, block);
    }

    /** The block drops another item. */
    protected void m_246125_(Block block, ItemLike drop) {
        m_247577_(block, m_247233_(block));
    }

    /** Sets a block's table. */
    protected void m_247577_(Block block, LootTable.Builder builder) {
        map.put(block, builder);
    }

    /** A plain table built for a block. */
    protected LootTable.Builder m_247233_(Block block) {
        return new LootTable.Builder();
    }

    /** A table for a two-block-high door, which drops from its lower half. */
    protected LootTable.Builder m_247398_(Block door) {
        return new LootTable.Builder();
    }
}
