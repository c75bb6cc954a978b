package org.mivira.skulllib.server.rigidbody.proxy;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.PhysicsLevelManager;
import org.mivira.skulllib.server.rigidbody.body.MinecraftPhysicsEntity;

/**
 * Manages collision proxies for traditional (vanilla) Minecraft Entities (e.g.
 * Cows, Zombies). Handles the lifecycle (creation, pooling, death) and
 * spatial indexing of EntityProxy components.
 *
 * <p>
 * This manager keeps Minecraft Entities visible/solid to the physics engine via
 * lightweight proxies.
 *
 * <p>
 * <strong>Concurrency & Thread Safety:</strong>
 * <ul>
 * <li><b>Native Operations:</b> All interactions with the native physics engine
 * (adding/removing bodies) are dispatched to the dedicated
 * {@link LevelRigidBodyStorage#thread()}.</li>
 * <li><b>Synchronization:</b> Interactions with the physics world are
 * synchronized on {@link LevelRigidBodyStorage#physicsLock()}.</li>
 * <li><b>Thread Safety:</b> Proxy pooling, tracking, and spatial map
 * modifications are thread-safe using {@link ConcurrentHashMap},
 * {@link ConcurrentLinkedQueue}, and {@link ReentrantReadWriteLock}.</li>
 * </ul>
 *
 * @see EntityProxy
 * @see LevelRigidBodyStorage
 */
@Data
@Accessors(fluent = true)
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Mod.EventBusSubscriber(modid = "skulllib")
public final class VanillaEntityProxyManager {

    /** The parent storage managing this level's physics resources. */
    LevelRigidBodyStorage storage;

    /**
     * Thread-safe map tracking every valid Entity associated with a proxy object.
     */
    Map<Entity, EntityProxy> trackedEntities = new ConcurrentHashMap<>();

    /**
     * Thread-safe map pairing Entities with their currently active physics proxy
     * objects.
     */
    Map<Entity, EntityProxy> activeProxies = new ConcurrentHashMap<>();

    /** Thread-safe pool for recycling EntityProxy instances. */
    ConcurrentLinkedQueue<EntityProxy> proxyPool = new ConcurrentLinkedQueue<>();

    /**
     * Spatial hash map of active proxies.
     * Maps a {@code ChunkPos} long key to a set of active proxies.
     * Protected by {@link #rwLock}.
     */
    Long2ObjectMap<ObjectOpenHashSet<EntityProxy>> spatialMap = new Long2ObjectOpenHashMap<>();

    /**
     * Incremental tracker mapping proxies to their current chunk position, allowing
     * efficient updates.
     */
    Map<EntityProxy, Long> proxyChunkTracker = new ConcurrentHashMap<>();

    /** Read-write lock protecting the {@link #spatialMap} structure. */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    /**
     * Event handler for when an Entity loads into the world.
     * <p>
     * Dispatches a task to the physics thread to attach the physics entity or
     * create the proxy.
     *
     * @param event The join event.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(@NotNull EntityJoinLevelEvent event) {
        // Levels without physics storage are ignored. The entity is read inside the task, so the
        // branch runs on the physics thread, not the event thread.
        LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(event.getLevel());
        if (storage != null) {
            storage.thread().dispatch(() -> {
                Entity entity = event.getEntity();
                if (entity instanceof MinecraftPhysicsEntity physicsEntity) {
                    storage.attachPhysicsEntity(physicsEntity);
                } else {
                    storage.addEntityProxy(event.getEntity());
                }
            });
        }
    }

    /**
     * Event handler for when an Entity leaves the world/despawns.
     * <p>
     * Dispatches a task to the physics thread to detach the physics entity or
     * remove the proxy.
     *
     * @param event The leave event.
     */
    @SubscribeEvent
    public static void onEntityLeaveLevel(@NotNull EntityLeaveLevelEvent event) {
        // As with joins, levels without storage are skipped and the branch runs later on the
        // physics thread.
        LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(event.getLevel());
        if (storage != null) {
            storage.thread().dispatch(() -> {
                Entity entity = event.getEntity();
                if (entity instanceof MinecraftPhysicsEntity physicsEntity) {
                    storage.detachPhysicsEntity(physicsEntity);
                } else {
                    storage.removeEntityProxy(event.getEntity());
                }
            });
        }
    }

    /**
     * Adds a new Entity to be tracked for physics interactions.
     * <p>
     * Polls a proxy from the pool or creates a new one.
     * <p>
     * <b>Thread Safety:</b> Safe to call from any thread. Proxy acquisition is
     * concurrent.
     *
     * @param entity The vanilla entity to track.
     */
    public void addProxy(@NotNull Entity entity) {
        // Entities that fail these two checks are never tracked from this call. Adding an entity
        // only records it; activation happens later in tickProxies.
        if (entity.m_6084_() && !entity.m_5833_()) {
            // Pooled instances were released before being queued. A new proxy is created only when
            // the pool is empty.
            EntityProxy proxy = this.proxyPool.poll();
            if (proxy == null) {
                proxy = new EntityProxy();
            }
            this.trackedEntities.put(entity, proxy);
        }
    }

    /**
     * Removes an Entity from tracking and releases its proxy resources.
     * <p>
     * Deactivates the proxy (removing it from the physics world) and returns it to
     * the pool.
     * <p>
     * <b>Thread Safety:</b> Proxy pooling is thread-safe. Native operations are
     * dispatched to the physics thread.
     *
     * @param entity The entity to stop tracking.
     */
    public void removeProxy(@NotNull Entity entity) {
        // The entry is removed first, so a repeated call finds null and cannot return the same
        // proxy to the pool twice.
        EntityProxy proxy = this.trackedEntities.remove(entity);
        if (proxy != null) {
            // Deactivation does nothing unless the proxy is currently active.
            this.deactivateProxy(entity, proxy);
            // Return to pool on the physics thread, after the release task queued above
            this.storage.thread().dispatch(() -> this.proxyPool.add(proxy));
        }
    }

    /**
     * Activates a proxy, adding its body to the physics world and updating Spatial
     * Index.
     * <p>
     * <b>Concurrency:</b>
     * <ul>
     * <li>Updates {@link #activeProxies} (Concurrent Map) immediately.</li>
     * <li>Updates {@link #spatialMap} (Guarded by {@link #rwLock}). The native
     * engine operation is dispatched to the physics thread.</li>
     * </ul>
     *
     * @param entity The entity to activate.
     * @param proxy  The proxy to activate.
     */
    private void activateProxy(@NotNull Entity entity, @NotNull EntityProxy proxy) {
        // putIfAbsent makes activation run once per entity even if several callers race. Losers
        // skip init and indexing entirely.
        if (this.activeProxies.putIfAbsent(entity, proxy) == null) {
            proxy.init(this.storage, entity);

            // Index the proxy by its chunk position encoded as a long.
            long chunkKey = ChunkPos.m_45589_(entity.m_146903_() >> 4, entity.m_146907_() >> 4);
            // The key is remembered so that deactivation and re-indexing know which bucket
            // currently holds this proxy.
            this.proxyChunkTracker.put(proxy, chunkKey);

            // Write lock for spatial map
            this.rwLock.writeLock().lock();
            try {
                // Buckets are plain hash sets and are created lazily, so every read or write must
                // hold the lock.
                this.spatialMap.computeIfAbsent(chunkKey, k -> new ObjectOpenHashSet<>()).add(proxy);
            } finally {
                this.rwLock.writeLock().unlock();
            }

            // Dispatch native operations
            EntityProxy finalProxy = proxy;
            // The native add is queued after init has run, and it runs under physicsLock on the
            // physics thread.
            this.storage.thread().dispatch(() -> {
                synchronized (this.storage.physicsLock()) {
                    this.storage.world().addCollisionObject(finalProxy.body().getRaw());
                }
            });
        }
    }

    /**
     * Deactivates a proxy, removing its body from the physics world.
     * <p>
     * Clears the proxy state and removes it from spatial tracking.
     *
     * @param entity The entity to deactivate.
     * @param proxy  The proxy to deactivate.
     */
    private void deactivateProxy(@NotNull Entity entity, @NotNull EntityProxy proxy) {
        // Only a caller that actually removed the active entry goes on, so racing deactivations
        // clean up once.
        if (this.activeProxies.remove(entity) != null) {
            // Remove from spatial map - only if it is actually tracked there
            Long chunkKey = this.proxyChunkTracker.remove(proxy);
            // The key is null when the tracker no longer holds the proxy, and then there is
            // nothing to unindex.
            if (chunkKey != null) {
                this.rwLock.writeLock().lock();
                try {
                    ObjectOpenHashSet<EntityProxy> chunkProxies = this.spatialMap.get(chunkKey);
                    if (chunkProxies != null && chunkProxies.remove(proxy)) {
                        // Empty buckets are dropped so the map keeps no entry for every chunk a
                        // proxy once passed through.
                        if (chunkProxies.isEmpty()) {
                            this.spatialMap.remove(chunkKey);
                        }
                    }
                } finally {
                    this.rwLock.writeLock().unlock();
                }
            }

            // Dispatch native operations
            this.storage.thread().dispatch(() -> {
                synchronized (this.storage.physicsLock()) {
                    // Removal is skipped when there is no body, but release always runs, inside
                    // the same lock.
                    if (proxy.body() != null) {
                        this.storage.world().removeCollisionObject(proxy.body().getRaw());
                    }
                    proxy.release();
                }
            });
        }
    }

    /**
     * Updates all tracked proxies.
     * <p>
     * Validates Entity existence, lifecycle state, and updates Spatial Index.
     * Proxies are only kept active if dynamic rigid bodies exist in the level and
     * the entity's chunk is within the active radius.
     */
    public void tickProxies() {
        // Runs on the physics thread, so the level's profiler is not used here.
        // Skip if no entities are tracked
        if (this.trackedEntities.isEmpty()) {
            return;
        }

        // With no dynamic bodies, nothing counts as in radius, so every active proxy is
        // deactivated this tick.
        boolean hasActiveBodies = !this.storage.dynamicBodies().getBodies().isEmpty();

        this.trackedEntities.forEach((entity, proxy) -> {
            // Dead or removed entities are queued for removal on every tick until the task runs. Repeats
            // are harmless because removeProxy ignores entities it no longer tracks. Spectators stay
            // tracked but inactive.
            if (entity.m_6084_() && !entity.m_5833_()) {
                // A right shift by 4 floors block coordinates to chunk coordinates. For example,
                // block 31 gives chunk 1 and block -1 gives chunk -1.
                long chunkKey = ChunkPos.m_45589_(entity.m_146903_() >> 4, entity.m_146907_() >> 4);
                boolean inRadius = hasActiveBodies && this.storage.isChunkWithinActiveRadius(chunkKey);

                // This return only skips the current entity inside the forEach lambda.
                if (!inRadius) {
                    // Deactivate proxies outside the active radius if they were previously active
                    if (this.activeProxies.containsKey(entity)) {
                        this.deactivateProxy(entity, proxy);
                    }
                    return;
                }

                if (!this.activeProxies.containsKey(entity)) {
                    this.activateProxy(entity, proxy);
                }

                // The map is checked again, so an entry removed concurrently is not updated.
                if (this.activeProxies.containsKey(entity)) {
                    // Only update state if something changed
                    if (proxy.isDirty(entity)) {
                        proxy.update(entity);

                        // Re-index proxy if moved chunk
                        Long previousChunk = this.proxyChunkTracker.get(proxy);
                        // chunkKey is primitive, so the Long is unboxed and compared by value. A
                        // null previous key means the proxy is no longer indexed.
                        if (previousChunk != null && chunkKey != previousChunk) {
                            this.rwLock.writeLock().lock();
                            try {
                                // Remove from old chunk
                                ObjectOpenHashSet<EntityProxy> oldSet = this.spatialMap.get(previousChunk);
                                // Short-circuiting drops the old bucket only when this removal
                                // left it empty.
                                if (oldSet != null && oldSet.remove(proxy) && oldSet.isEmpty()) {
                                    this.spatialMap.remove(previousChunk);
                                }

                                // Insert into new chunk
                                this.spatialMap.computeIfAbsent(chunkKey, k -> new ObjectOpenHashSet<>()).add(proxy);
                            } finally {
                                this.rwLock.writeLock().unlock();
                            }
                            // The tracker is updated outside the lock. It is a concurrent map and
                            // does not need the lock.
                            this.proxyChunkTracker.put(proxy, chunkKey);
                        }
                    }
                }
            } else if (entity.m_6084_()) {
                // Spectators keep their tracking entry; the proxy is reactivated once they leave spectator mode.
                if (this.activeProxies.containsKey(entity)) {
                    this.deactivateProxy(entity, proxy);
                }
            } else {
                // Remove invalid entities via the main thread task queue.
                this.storage.mainThreadTasks().submit(() -> this.removeProxy(entity));
            }
        });
    }

    /**
     * Cleanly removes all proxies.
     * <p>
     * Dispatches cleanup tasks to the physics thread.
     */
    public void clear() {
        // Snapshot existing state
        List<EntityProxy> activeToClear = new ArrayList<>(this.activeProxies.values());
        // Snapshots are taken because the queued task runs after the maps below have been cleared.
        List<EntityProxy> allTracked = new ArrayList<>(this.trackedEntities.values());

        // Native removal and release run on the physics thread under physicsLock, matching
        // deactivateProxy.
        this.storage.thread().dispatch(() -> {
            synchronized (this.storage.physicsLock()) {
                for (EntityProxy proxy : activeToClear) {
                    if (proxy.body() != null) {
                        this.storage.world().removeCollisionObject(proxy.body().getRaw());
                    }
                    proxy.release();
                }
                // Every tracked proxy goes back to the pool, whether active or not. Active ones
                // are released first.
                this.proxyPool.addAll(allTracked);
            }
        });

        // These clears happen immediately on the calling thread, before the queued cleanup runs.
        this.trackedEntities.clear();
        this.activeProxies.clear();
        this.proxyChunkTracker.clear();

        this.rwLock.writeLock().lock();
        try {
            // The spatial map is not concurrent, so clearing it needs the write lock.
            this.spatialMap.clear();
        } finally {
            this.rwLock.writeLock().unlock();
        }
    }
}
