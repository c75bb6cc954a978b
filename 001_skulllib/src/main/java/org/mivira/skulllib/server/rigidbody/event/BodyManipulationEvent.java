package org.mivira.skulllib.server.rigidbody.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.body.manager.AbstractBodyManager;

/**
 * Abstract base class for events related to manipulation of rigid bodies
 * within an {@link AbstractBodyManager}.
 *
 * @param <K> The type of unique key identifying the rigid body.
 * @param <V> The type of rigid body being managed.
 */
@Cancelable
public abstract class BodyManipulationEvent<K, V> extends Event {

    /**
     * The body manager managing the rigid body.
     */
    public final AbstractBodyManager<K, V> manager;

    /**
     * The rigid body being manipulated.
     */
    public final V body;

    /**
     * The storage is fetched from the manager on every call, never cached. The result is whatever
     * the manager currently returns.
     */
    @Contract(pure = true)
    public @NotNull LevelRigidBodyStorage storage() {
        return manager.getStorage();
    }

    /**
     * Constructs a new BodyManipulationEvent.
     *
     * @param manager The body manager performing the manipulation.
     * @param body    The rigid body being manipulated.
     */
    public BodyManipulationEvent(final AbstractBodyManager<K, V> manager,
                                 final V body) {
        // The fields are public and final and are set once here. Handlers read them directly,
        // without accessors.
        this.manager = manager;
        this.body = body;
    }
}
