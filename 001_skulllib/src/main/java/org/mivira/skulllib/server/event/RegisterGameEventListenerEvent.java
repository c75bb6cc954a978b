/*
 * Carries an entity, its ServerLevel and a consumer taking a DynamicGameEventListener and a
 * ServerLevel. What the consumer does with a listener is decided by whoever creates the event.
 */
package org.mivira.skulllib.server.event;

import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraftforge.eventbus.api.Event;

/**
 * <p>
 * Fired when a game event listener is being registered for an entity.
 * </p>
 */
public final class RegisterGameEventListenerEvent extends Event {
    public final Entity entity;
    public final ServerLevel level;
    public final BiConsumer<DynamicGameEventListener<?>, ServerLevel> listenerConsumer;

    public RegisterGameEventListenerEvent(Entity entity, ServerLevel level, BiConsumer<DynamicGameEventListener<?>, ServerLevel> listenerConsumer) {
        this.entity = entity;
        this.level = level;
        this.listenerConsumer = listenerConsumer;
    }
}
