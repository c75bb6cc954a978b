/*
 * Registers free-moving rigid bodies keyed by their id and places them in the physics world
 * through the storage's world. A body owned by an entity is indexed under the chunk of that
 * entity. Movement is handled in two steps: queueSpatialUpdate collects bodies from any thread,
 * and processSpatialUpdates later moves them between chunk sets in one locked pass.
 */
package org.mivira.skulllib.server.rigidbody.body.manager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.DynamicRigidBody;
import org.mivira.skulllib.server.rigidbody.body.EntityRigidBody;

/**
 * Manager for dynamic rigid bodies.
 * Uses spatial partitioning for efficient chunk-based lookups.
 *
 * @see AbstractBodyManager
 */
public final class DynamicBodyManager extends AbstractBodyManager<Long, BaseRigidBody> {

    /**
     * Concurrent queue, so bodies can be queued without holding rwLock.
     */
    private final ConcurrentLinkedQueue<DynamicRigidBody<?>> spatialUpdateQueue = new ConcurrentLinkedQueue<>();

    public DynamicBodyManager(@NotNull LevelRigidBodyStorage storage) {
        super(storage, new ConcurrentHashMap<>());
    }

    /**
     * Accepts every body, so add never rejects one at validation.
     */
    @Override
    @Contract(pure = true)
    protected void validate(@NotNull BaseRigidBody body) {
    }

    /**
     * A body whose mcBody() is null stays registered in the manager but is never placed in the
     * physics world.
     */
    @Override
    protected void addBody(@NotNull BaseRigidBody body) throws Exception {
        if (body.mcBody() != null) {
            getStorage().world().addRigidBody(body.mcBody().getRaw());
        }
    }

    @Override
    protected void removeBody(@NotNull BaseRigidBody body) throws Exception {
        if (body.mcBody() != null) {
            getStorage().world().removeRigidBody(body.mcBody().getRaw());
        }
    }

    @Override
    protected long extractChunkKey(@NotNull BaseRigidBody body) {
        // The key is the long from owner().m_146902_().m_45588_(), read on each call, so it
        // follows the owner's current position.
        if(body instanceof EntityRigidBody entityBody) {
            return entityBody.owner().m_146902_().m_45588_();
        }
        // Bodies without an owner entity use chunk key 0
        return 0L;
    }

    @Override
    @Contract(pure = true)
    @NotNull
    protected Long extractKey(@NotNull BaseRigidBody body) {
        // Must match the key used in add, because removeChunkBodies finds map entries through this
        // value.
        return body.id();
    }

    @Override
    @Contract(pure = true)
    public void syncState() {
    }

    /**
     * Queues a spatial position update for later batch processing.
     */
    public void queueSpatialUpdate(@NotNull DynamicRigidBody<?> body) {
        spatialUpdateQueue.add(body);
    }

    /**
     * Processes all queued spatial updates in a batch.
     * Should be called before spatial queries.
     */
    public void processSpatialUpdates() {
        // Returns early without taking the lock when nothing is queued.
        if(spatialUpdateQueue.isEmpty()) return;

        // The write lock is reentrant, so the nested lock inside updateSpatialPosition succeeds
        // and the whole batch runs as one critical section.
        rwLock.writeLock().lock();
        try {
            DynamicRigidBody<?> body;
            while((body = spatialUpdateQueue.poll()) != null) {
                updateSpatialPosition(body);
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }
}
