package org.mivira.skulllib.server.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * <p>
 * Carries a LootTable and its name for modification. Supports cancellation.
 * </p>
 */
@Cancelable
public final class LootTableModifyEvent extends Event {
    /**
     * Both fields are final. Listeners change the table through its own methods and cannot replace
     * it.
     */
    public final ResourceLocation name;
    public final LootTable table;

    public LootTableModifyEvent(ResourceLocation name, LootTable table) {
        this.name = name;
        this.table = table;
    }
}
