/*
 * Keeps one rigid-body storage and one physics thread for each loaded Level. Both are created on
 * the Forge level-load event and the thread is terminated on unload, through static handlers that
 * delegate to the single INSTANCE. The contexts map holds the live state. After each insert or
 * remove, the volatile activeStorages array is replaced as a whole, so readers such as the
 * transform syncer iterate a fixed snapshot without locking. At the end of each level tick, that
 * level's queued main-thread tasks are drained on the game thread.
 */
package org.mivira.skulllib.server.rigidbody;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.thread.PhysicsThread;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the lifecycle of physics threads and storages for all {@link Level} instances.
 */
@Mod.EventBusSubscriber(modid = "skulllib")
public final class PhysicsLevelManager {

    private static final Logger log = LoggerFactory.getLogger(PhysicsLevelManager.class);
    public static final PhysicsLevelManager INSTANCE = new PhysicsLevelManager();
    /**
     * Keyed by the Level instance itself. Because it is a concurrent map, get() can read it while
     * load or unload events change it.
     */
    private final Map<Level, PhysicsContext> contexts = new ConcurrentHashMap<>();
    // Cache array for the iteration loop
    private volatile LevelRigidBodyStorage[] activeStorages = new LevelRigidBodyStorage[0];

    @NotNull
    public LevelRigidBodyStorage get(@NotNull Level level) {
        // A level with no context, such as one not yet loaded or already unloaded, gets the shared
        // EMPTY storage instead of null.
        return Optional.ofNullable(contexts.get(level))
                .map(PhysicsContext::storage)
                .orElse(LevelRigidBodyStorage.EMPTY);
    }

    /**
     * A new array is assigned each time rather than changed in place, so an array already returned
     * by getActiveStorages never changes under its reader; synchronized keeps two rebuilds from
     * running at once.
     */
    private synchronized void rebuildActiveCache() {
        activeStorages = contexts.values().stream()
                .map(PhysicsContext::storage)
                .toArray(LevelRigidBodyStorage[]::new);
    }
    private void handleLevelLoad(LevelEvent.@NotNull Load event) {
        // Load events whose world is not a Level are ignored.
        if (event.getLevel() instanceof Level level) {
            if (!contexts.containsKey(level)) {
                LevelRigidBodyStorage storage = LevelRigidBodyStorage.build(level);
                // Storage and thread reference each other: the thread is built around the storage,
                // and the storage is then given the thread.
                PhysicsThread thread = new PhysicsThread(storage);

                // Set linked thread
                storage.thread(thread);
                // Configure thread
                String side = level.f_46443_ ? "Client" : "Server";
                thread.setName("SkullLIB-Physics-" + side + "-" + level.m_46472_().m_135782_().m_135815_());
                // A daemon thread cannot keep the JVM running on its own.
                thread.setDaemon(true);
                // Register with level lifecycle
                contexts.put(level, new PhysicsContext(storage, thread));
                // The context is registered and the cache rebuilt before start(), so the storage
                // is already listed in getActiveStorages when the thread begins running.
                rebuildActiveCache();
                thread.start();

                log.info("Physics thread started for level: {}", level.m_46472_().m_135782_());
            } else {
                log.warn("Attempted to load physics for an already loaded level: {}", level.m_46472_().m_135782_());
            }
        }
    }

    private void handleLevelUnload(LevelEvent.@NotNull Unload event) {
        // An unload for a level that this manager never loaded does nothing.
        if (event.getLevel() instanceof Level level && contexts.containsKey(level)) {
            PhysicsContext context = contexts.remove(level);
            // remove may still return null if another unload removed the entry after the
            // containsKey check.
            if (context != null) {
                context.thread().terminate();
                // The thread is signalled before the rebuild, so an array handed out earlier can
                // still list this storage for a moment.
                rebuildActiveCache();
                log.info("Physics thread stopped for level: {}", level.m_46472_().m_135782_());
            }
        }
    }

    private void handleLevelTick(TickEvent.@NotNull LevelTickEvent event) {
        // Tasks run once per level tick, in the END phase only; the null checks turn a missing
        // context, storage or queue into a no-op.
        if (event.phase == TickEvent.Phase.END && event.level != null) {
            if (contexts.containsKey(event.level)) {
                PhysicsContext context = contexts.get(event.level);
                if (context != null && context.storage != null && context.storage.mainThreadTasks() != null) {
	                context
			                .storage
			                .mainThreadTasks()
			                .executeAll();
                }
            }
        }
    }


    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.@NotNull Load event) {
        INSTANCE.handleLevelLoad(event);
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.@NotNull Unload event) {
        INSTANCE.handleLevelUnload(event);
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.@NotNull LevelTickEvent event) {
        INSTANCE.handleLevelTick(event);
    }

    private PhysicsLevelManager() {
        /* void */
    }

    /**
     * Retrieves the currently active physics storages.
     * The array is rebuilt whenever a level is loaded or unloaded, so it can be iterated without copying.
     * @return A fixed-size array of active storages.
     */
    public LevelRigidBodyStorage[] getActiveStorages() {
        return activeStorages;
    }

    /**
     * Keeps the thread next to its storage so that unload can reach the thread to terminate it.
     */
    private record PhysicsContext(
            @NotNull LevelRigidBodyStorage storage,
            @NotNull PhysicsThread thread
    ) { /* void */
    }
}
