package org.mivira.skulllib.server.rigidbody.event;

import net.minecraftforge.eventbus.api.Cancelable;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.body.manager.AbstractBodyManager;

/**
 * Event fired when a rigid body is removed from a manager.
 * Cancelable to indicate that the removal should not occur.
 */
@Cancelable
public final class BodyRemovedEvent<K, V> extends BodyManipulationEvent<K, V> {

    /**
     * Creates a new BodyRemovedEvent.
     *
     * @param manager The body manager the body is removed from.
     * @param body    The rigid body being removed.
     */
    public BodyRemovedEvent(@NotNull final AbstractBodyManager<K, V> manager, @NotNull final V body) {
        // Both arguments are stored unchanged in the public final fields of the base class. No
        // check or copy happens here.
        super(manager, body);
    }
}
