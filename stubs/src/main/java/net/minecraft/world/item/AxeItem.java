// Stand-in for Minecraft's net.minecraft.world.item.AxeItem, written for SkullLIB from the mod's calls.
// The axe, holding the shared table of strippable logs.
package net.minecraft.world.item;

import java.util.Map;

import com.google.common.collect.ImmutableMap;

import net.minecraft.world.level.block.Block;

public class AxeItem extends Item {
    /** Block to the block it becomes when stripped; an immutable map that is replaced, not edited. */
    public static Map<Block, Block> f_150683_ = ImmutableMap.of();

    private final Tier tier;

    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }
}
