package org.mivira.skulllib.server.rigidbody.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.collision.BodyInteractEvent;

/**
 * Launched when a collision occurs between body-block / body-entity pair
 */
@Cancelable
public final class BodyContactEvent<T extends BodyInteractEvent> extends Event {

    /**
     * the rigid body that made contact
     */
    private final BaseRigidBody body;

    /**
     * the contact details
     */
    private final T event;

    public BaseRigidBody body() {
        return body;
    }

    public T event() {
        return event;
    }

    /**
     * This is posted from main-thread tasks queued by the collision callback. Cancelling it stops
     * the body's own listeners from being called.
     */
    public BodyContactEvent(final BaseRigidBody body,
                            final T event) {
        this.body = body;
        this.event = event;
    }
}
