/*
 * Targets LootTable but declares no members, so it changes nothing.
 */
package org.mivira.skulllib.mixin.server;

import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LootTable.class)
public abstract class LootTableMixin {
}
