package org.mivira.skulllib.server.rigidbody.event;

import net.minecraftforge.eventbus.api.Cancelable;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.body.manager.AbstractBodyManager;

/**
 * Event fired when a rigid body is added to a manager.
 * Cancelable to prevent the body from being added.
 */
@Cancelable
public final class BodyAddedEvent<K, V> extends BodyManipulationEvent<K, V> {

    /**
     * Creates a new BodyAddedEvent.
     *
     * @param manager The body manager the body is added to.
     * @param body    The rigid body being added.
     */
    public BodyAddedEvent(@NotNull final AbstractBodyManager<K, V> manager, @NotNull final V body) {
        // Both arguments are stored unchanged in the public final fields of the base class. No
        // check or copy happens here.
        super(manager, body);
    }
}
