package org.mivira.skulllib.server.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/**
 * <p>
 * Carries an entity and the tick phase it is in. Not cancellable.
 * </p>
 */
public final class EntityTickEvent extends Event {
    /**
     * Both fields are set once. The phase is one of the TickPhase values.
     */
    public final Entity entity;
    public final TickPhase phase;

    public EntityTickEvent(Entity entity, TickPhase phase) {
        this.entity = entity;
        this.phase = phase;
    }
}
