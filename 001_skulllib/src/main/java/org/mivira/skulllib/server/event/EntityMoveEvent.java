package org.mivira.skulllib.server.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * <p>
 * Carries an entity and the position of its movement. Supports cancellation.
 * </p>
 */
@Cancelable
public final class EntityMoveEvent extends Event {
    /**
     * Both fields are fixed at construction, and listeners read them directly.
     */
    public final Entity entity;
    public final Vec3 pos;

    public EntityMoveEvent(Entity entity, Vec3 pos) {
        this.entity = entity;
        this.pos = pos;
    }
}
