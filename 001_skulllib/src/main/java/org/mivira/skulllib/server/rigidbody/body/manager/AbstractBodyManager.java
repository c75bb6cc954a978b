/*
 * Keeps a keyed registry of physics bodies and mirrors each accepted add and remove into a physics
 * world on the storage's physics thread. Each change first updates bodies, bodyCount and the chunk
 * index under rwLock on the caller's thread. It then dispatches a task that takes
 * storage.physicsLock() and calls the subclass hooks addBody or removeBody, followed by the onAdd
 * or onRemove listeners. Until setInitialized(true), add only queues entries in pendingBodies, and
 * that call replays them through addAll. BodyAddedEvent and BodyRemovedEvent go to the Forge event
 * bus, where a cancelled event vetoes the change. Subclasses supply validation, physics insertion
 * and the key and chunk key of a body.
 */
package org.mivira.skulllib.server.rigidbody.body.manager;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.event.BodyAddedEvent;
import org.mivira.skulllib.server.rigidbody.event.BodyRemovedEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base class for body managers.
 * Provides thread-safe storage, event propagation, validation,
 * and spatial partitioning support.
 *
 * @param <K> Key type (e.g., Integer, Long)
 * @param <V> Body type
 */
@Getter
@ToString(of = {"bodies", "bodyCount", "maxBodies", "initialized", "pendingBodies"})
@RequiredArgsConstructor
@EqualsAndHashCode(of = "bodies")
public abstract class AbstractBodyManager<K, V> implements BodyManager<K, V> {
    private static final Logger log = LoggerFactory.getLogger(AbstractBodyManager.class);

    // Core state
    protected final LevelRigidBodyStorage storage;
    // Supplied through the Lombok constructor together with storage, in that order, because these
    // are the only final fields without an initializer; subclasses pass a ConcurrentHashMap.
    @Getter
    protected final Map<K, V> bodies;
    // Guards bodies, bodyCount and spatialMap as a unit, since spatialMap is a plain fastutil map
    // with no thread safety of its own.
    protected final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    // Copy-on-write lists let the physics thread iterate listeners while other threads register
    // new ones.
    protected final List<Consumer<V>> onAdd = new CopyOnWriteArrayList<>();
    protected final List<Consumer<V>> onRemove = new CopyOnWriteArrayList<>();
    // Kept beside bodies so the capacity check needs no lock; it rises only when put returns null,
    // so replacing a key leaves it unchanged.
    protected final AtomicInteger bodyCount = new AtomicInteger(0);
    // Fixed at Integer.MAX_VALUE, so the capacity checks only trip once the count reaches that
    // value.
    protected final int maxBodies = Integer.MAX_VALUE;

    // Initialization state
    protected boolean initialized = false;
    // Entries stay here while initialized is false; initialized is read and written only inside
    // this queue's monitor, which orders add against the flush.
    protected final ConcurrentLinkedQueue<Map.Entry<K, V>> pendingBodies = new ConcurrentLinkedQueue<>();

    // Spatial partitioning (available to all subclasses)
    protected final Long2ObjectMap<ObjectOpenHashSet<V>> spatialMap = new Long2ObjectOpenHashMap<>();
    // Records the chunk key each body was indexed under, so removal and moves can find the old set
    // even after the body's real position has changed.
    protected final Map<V, Long> bodyChunkTracker = new ConcurrentHashMap<>();

    // The whole flush runs inside the pendingBodies monitor, so an add racing with it waits and
    // then sees initialized true rather than queueing behind an already drained queue.
    public void setInitialized(boolean initialized) {
        synchronized (pendingBodies) {
            this.initialized = initialized;
            // Flush bodies queued before initialization
            if (this.initialized && !pendingBodies.isEmpty()) {
                // Collecting into a map means that when a key was queued twice, only the later
                // body survives; for example, two entries for key 5 yield one addAll entry.
                Map<K, V> batch = new ConcurrentHashMap<>();
                Map.Entry<K, V> entry;
                while ((entry = pendingBodies.poll()) != null) {
                    batch.put(entry.getKey(), entry.getValue());
                }
                addAll(batch);
            }
        }
    }

    @Override
    public void add(@Nullable K key, @Nullable V body) {
        if (key == null || body == null) {
            throw new IllegalArgumentException("Cannot add mcBody: key and mcBody must not be null!");
        }

        // The check runs before the lock is taken, so concurrent adds can each pass it with the
        // count at the limit minus one.
        if (bodyCount.get() >= getMaxBodies()) {
            throw new IllegalStateException("Cannot add mcBody: maximum mcBody capacity limit of " + getMaxBodies() + " has been reached!");
        }

        validate(body);

        // Forge's post returns true when a listener cancels the event, and the body is then
        // dropped without touching any state.
        if (MinecraftForge.EVENT_BUS.post(new BodyAddedEvent<>(this, body))) {
            return;
        }

        // If not initialized, queue it instead of adding to physics world
        synchronized (pendingBodies) {
            // The event and validation have already run for a queued body, and addAll posts the
            // event again when the queue is flushed.
            if (!initialized) {
                pendingBodies.add(new AbstractMap.SimpleEntry<>(key, body));
                return;
            }
        }

        // Captured so the dispatched task can take the displaced body out of the physics world
        // before inserting its replacement.
        final V prev;
        rwLock.writeLock().lock();
        try {
            prev = bodies.put(key, body);
            if (prev == null) {
                bodyCount.incrementAndGet();
            } else {
                // A replaced body loses its old chunk entry here; its physics removal is deferred
                // to the task below.
                untrack(prev);
            }

            long chunkKey = extractChunkKey(body);
            bodyChunkTracker.put(body, chunkKey);
            spatialMap.computeIfAbsent(chunkKey, k -> new ObjectOpenHashSet<>()).add(body);
        } finally {
            rwLock.writeLock().unlock();
        }

        // The physics world is changed only on the storage thread under physicsLock; rwLock is
        // released first, so the two locks are never held together on this path.
        storage.thread().dispatch(() -> {
            try {
                synchronized (storage.physicsLock()) {
                    if (prev != null) {
                        removeBody(prev);
                        for(Consumer<V> listener : onRemove) {
                            listener.accept(prev);
                        }
                    }
                    addBody(body);
                    for(Consumer<V> listener : onAdd) {
                        listener.accept(body);
                    }
                }
            } catch (Exception e) {
                log.error("Failed to add rigid mcBody to physics world for key: {}", key, e);
                throw new IllegalStateException("Failed to add rigid mcBody to physics world for key: " + key, e);
            }
        });
    }

    // Used by the initialization flush and for bulk loads; the event bus is posted inside the
    // write lock here, unlike add, and validation follows the event instead of preceding it.
    public void addAll(@NotNull Map<K, V> newBodies) {
        if(newBodies.isEmpty()) return;

        // Bodies displaced by key collisions, removed from the physics world before any new body
        // is added.
        List<V> replaced = new ArrayList<>();
        rwLock.writeLock().lock();
        try {
            for(Map.Entry<K, V> entry : newBodies.entrySet()) {
                // Checked per entry, so a batch that crosses the limit throws partway through the
                // loop.
                if (bodyCount.get() >= getMaxBodies()) {
                    throw new IllegalStateException("Cannot add batch: maximum mcBody capacity limit of " + getMaxBodies() + " has been reached!");
                }

                if (MinecraftForge.EVENT_BUS.post(new BodyAddedEvent<>(this, entry.getValue()))) {
                    continue;
                }

                validate(entry.getValue());
                V prev = bodies.put(entry.getKey(), entry.getValue());
                if (prev == null) {
                    bodyCount.incrementAndGet();
                } else {
                    untrack(prev);
                    replaced.add(prev);
                }

                long chunkKey = extractChunkKey(entry.getValue());
                bodyChunkTracker.put(entry.getValue(), chunkKey);
                spatialMap.computeIfAbsent(chunkKey, k -> new ObjectOpenHashSet<>()).add(entry.getValue());
            }
        } finally {
            rwLock.writeLock().unlock();
        }

        // One task handles the whole batch, so removals and insertions happen in a single hold of
        // physicsLock.
        storage.thread().dispatch(() -> {
            synchronized (storage.physicsLock()) {
                // A failure removing one replaced body is only logged, letting the remaining
                // removals and the additions go ahead.
                for (V prev : replaced) {
                    try {
                        removeBody(prev);
                        for (Consumer<V> listener : onRemove) listener.accept(prev);
                    } catch (Exception e) {
                        log.error("Failed to remove replaced rigid mcBody from physics world", e);
                    }
                }
                for(V body : newBodies.values()) {
                    // Skips bodies whose event was cancelled or that no longer sit in the map by
                    // the time the task runs; containsValue scans every stored body, once per
                    // batch entry.
                    if(!bodies.containsValue(body)) continue;
                    try {
                        addBody(body);
                        for(Consumer<V> listener : onAdd) {
                            listener.accept(body);
                        }
                    } catch (Exception e) {
                        log.error("Failed to add batch rigid mcBody to physics world", e);
                        throw new IllegalStateException("Failed to add batch rigid mcBody to physics world", e);
                    }
                }
            }
        });
    }

    @Override
    public void remove(@Nullable K key) {
        if (key == null) {
            throw new IllegalArgumentException("Cannot remove mcBody: key must not be null!");
        }

        V body;
        rwLock.writeLock().lock();
        try {
            // The body is taken out before the event is posted, so listeners see it already absent
            // from the map.
            body = bodies.remove(key);
            if(body != null) bodyCount.decrementAndGet();
        } finally {
            rwLock.writeLock().unlock();
        }

        if(body == null) return;

        // On cancellation the body goes back under the same key and the count is restored; its
        // chunk entries were never touched, so the index is still consistent.
        if (MinecraftForge.EVENT_BUS.post(new BodyRemovedEvent<>(this, body))) {
            rwLock.writeLock().lock();
            try {
                bodies.put(key, body);
                bodyCount.incrementAndGet();
            } finally {
                rwLock.writeLock().unlock();
            }
            return;
        }

        // Chunk cleanup matches untrack, and an emptied chunk set is dropped so spatialMap holds
        // no empty entries.
        rwLock.writeLock().lock();
        try {
            Long chunkKey = bodyChunkTracker.remove(body);
            if(chunkKey != null) {
                ObjectOpenHashSet<V> chunkBodies = spatialMap.get(chunkKey);
                if(chunkBodies != null && chunkBodies.remove(body) && chunkBodies.isEmpty()) {
                    spatialMap.remove(chunkKey);
                }
            }
        } finally {
            rwLock.writeLock().unlock();
        }

        final V finalBody = body;
        storage.thread().dispatch(() -> {
            try {
                synchronized (storage.physicsLock()) {
                    removeBody(finalBody);
                    for(Consumer<V> listener : onRemove) {
                        listener.accept(finalBody);
                    }
                }
            } catch (Exception e) {
                log.error("Failed to remove rigid mcBody from physics world for key: {}", key, e);
                throw new IllegalStateException("Failed to remove rigid mcBody from physics world for key: " + key, e);
            }
        });
    }

    /**
     * Removes all bodies associated with a specific chunk key.
     */
    public void removeChunkBodies(long chunkKey) {
        // The whole chunk set is detached in one step, and the same set is later handed to the
        // physics task.
        ObjectOpenHashSet<V> chunkBodies;

        rwLock.writeLock().lock();
        try {
            chunkBodies = spatialMap.remove(chunkKey);
            if(chunkBodies != null) {
                for(V body : chunkBodies) {
                    // The map key is derived again from the body through extractKey, so this works
                    // only if extractKey returns the key the body was added under; bodyCount falls
                    // only when that key is non-null.
                    K key = extractKey(body);
                    if(key != null) {
                        bodies.remove(key);
                        bodyChunkTracker.remove(body);
                        bodyCount.decrementAndGet();
                    }
                }
            }
        } finally {
            rwLock.writeLock().unlock();
        }

        if(chunkBodies != null) {
            // An exception from one body ends the loop, so later bodies in the chunk are not
            // removed from the physics world.
            storage.thread().dispatch(() -> {
                synchronized (storage.physicsLock()) {
                    for(V body : chunkBodies) {
                        try {
                            removeBody(body);
                            for(Consumer<V> listener : onRemove) {
                                listener.accept(body);
                            }
                        } catch (Exception e) {
                            log.error("Failed to remove chunk bodies from physics world for chunk key: {}", chunkKey, e);
                            throw new IllegalStateException("Failed to remove chunk bodies from physics world for chunk key: " + chunkKey, e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Updates spatial partitioning when body chunk key changes.
     */
    public void updateSpatialPosition(@NotNull V body) {
        // The first read happens without the lock so an unmoved body costs no locking; a body that
        // was never tracked is ignored.
        long currentChunk = extractChunkKey(body);
        Long prevChunk = bodyChunkTracker.get(body);

        if(prevChunk != null && currentChunk != prevChunk) {
            rwLock.writeLock().lock();
            try {
                // Checked again under the lock so that if another thread moved the body since the
                // first read, this stale update is abandoned.
                if (!prevChunk.equals(bodyChunkTracker.get(body))) return;
                ObjectOpenHashSet<V> oldSet = spatialMap.get(prevChunk);
                if(oldSet != null) {
                    oldSet.remove(body);
                    if(oldSet.isEmpty()) spatialMap.remove(prevChunk);
                }

                spatialMap.computeIfAbsent(currentChunk, k -> new ObjectOpenHashSet<>()).add(body);
                bodyChunkTracker.put(body, currentChunk);
            } finally {
                rwLock.writeLock().unlock();
            }
        }
    }

    /**
     * Gets all bodies in a specific chunk.
     */
    @NotNull
    public ObjectOpenHashSet<V> getBodiesInChunk(long chunkKey) {
        rwLock.readLock().lock();
        try {
            ObjectOpenHashSet<V> bodiesInChunk = spatialMap.get(chunkKey);
            // A copy is returned so callers can iterate after the read lock is released; an
            // unknown chunk gives an empty set, never null.
            return bodiesInChunk != null ? new ObjectOpenHashSet<>(bodiesInChunk) : new ObjectOpenHashSet<>();
        } finally {
            rwLock.readLock().unlock();
        }
    }

    @Override
    public V get(@Nullable K key) {
        if (key == null) {
            throw new IllegalArgumentException("Cannot get mcBody: key must not be null!");
        }
        // The read lock makes the lookup wait for any batch or removal that is holding the write
        // lock.
        rwLock.readLock().lock();
        try {
            return bodies.get(key);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    @Override
    public void clear() {
        // Runs entirely on the physics thread, taking physicsLock and then rwLock, so nothing else
        // can change the maps while bodies leave the world.
        storage.thread().dispatch(() -> {
            synchronized (storage.physicsLock()) {
                rwLock.writeLock().lock();
                try {
                    // An exception from removeBody or a listener leaves the loop before the maps
                    // below are cleared, though the finally block still releases the lock.
                    for(V body : bodies.values()) {
                        try {
                            removeBody(body);
                            for(Consumer<V> listener : onRemove) {
                                listener.accept(body);
                            }
                        } catch (Exception e) {
                            log.error("Failed to clear rigid mcBody from physics world", e);
                            throw new IllegalStateException("Failed to clear rigid mcBody from physics world", e);
                        }
                    }
                    bodies.clear();
                    spatialMap.clear();
                    bodyChunkTracker.clear();
                    bodyCount.set(0);
                    // Queued bodies that were never added are discarded as well, so a later
                    // setInitialized(true) does not replay them.
                    pendingBodies.clear();
                } finally {
                    rwLock.writeLock().unlock();
                }
            }
        });
    }

    // Called with the write lock held; it drops the body's tracked chunk entry and removes the
    // chunk set once the set becomes empty.
    private void untrack(V body) {
        Long chunkKey = bodyChunkTracker.remove(body);
        if(chunkKey != null) {
            ObjectOpenHashSet<V> chunkBodies = spatialMap.get(chunkKey);
            if(chunkBodies != null && chunkBodies.remove(body) && chunkBodies.isEmpty()) {
                spatialMap.remove(chunkKey);
            }
        }
    }

    // Abstract methods for subclass implementation

    /**
     * Validates a mcBody before addition.
     */
    protected abstract void validate(@NotNull V body);

    /**
     * Adds the mcBody to the physics world.
     * Called on physics thread.
     */
    protected abstract void addBody(@NotNull V body) throws Exception;

    /**
     * Removes the mcBody from the physics world.
     * Called on physics thread.
     */
    protected abstract void removeBody(@NotNull V body) throws Exception;

    /**
     * Extracts the chunk key for spatial partitioning.
     */
    protected abstract long extractChunkKey(@NotNull V body);

    /**
     * Extracts the key from a mcBody.
     */
    protected abstract K extractKey(@NotNull V body);
}
