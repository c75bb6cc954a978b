/*
 * Builds one loot modifier from conditions, an item and a chance; the returned Object is cast to
 * IGlobalLootModifier when added.
 */
package org.mivira.skulllib.io.gen.server.loot;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ModifierFactory {
    @NotNull
    Object create(@NotNull LootItemCondition[] conditions, @NotNull Item item, float chance);
}
