/*
 * Block loot sub-provider whose m_245660_ is empty and whose public overrides only delegate to the
 * parent. This lets code outside a subclass call those helpers on an instance.
 */
package org.mivira.skulllib.io.gen.server.loot;

import java.util.Set;

import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.NotNull;

public class SLIBBlockLootSubProvider extends BlockLootSubProvider {
    /**
     * The constructor is protected, so instances come from a subclass or from code in the same
     * package.
     */
    protected SLIBBlockLootSubProvider(Set<Item> pExplosionResistant, FeatureFlagSet pEnabledFeatures) {
        super(pExplosionResistant, pEnabledFeatures);
    }

    @Override
    protected void m_245660_() {
    }

    /* The overrides below widen the access of the parent helpers to public. */

    @Override
    public void m_245724_(@NotNull Block block) {
        super.m_245724_(block);
    }

    @Override
    public void m_247577_(@NotNull Block block, LootTable.@NotNull Builder builder) {
        super.m_247577_(block, builder);
    }

    @Override
    public LootTable.Builder m_247233_(Block pBlock) {
        return super.m_247233_(pBlock);
    }

    @Override
    public LootTable.Builder m_247398_(Block pDoorBlock) {
        return super.m_247398_(pDoorBlock);
    }

    @Override
    public void m_246125_(Block pBlock, ItemLike pItem) {
        super.m_246125_(pBlock, pItem);
    }
}
