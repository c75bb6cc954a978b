/*
 * Keeps per-level terrain collision bodies in step with the loaded chunks. Chunk loads and block
 * updates mark 16-high sections dirty in a per-level tracker. At the end of each level tick the
 * tracker takes up to ten dirty chunks, gathers collision caches for their dirty sections on the
 * tick thread, and compiles the shapes on a background pool. It then dispatches to the storage's
 * physics thread to swap in a new chunk body under the physics lock. While a chunk is compiling,
 * new marks set a rebuild flag instead of queuing it, and the chunk is queued again once its
 * result is applied.
 */
package org.mivira.skulllib.server.rigidbody.terrain;

import com.bulletphysics.collision.shapes.CompoundShape;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.PhysicsLevelManager;
import org.mivira.skulllib.server.rigidbody.body.manager.AbstractBodyManager;
import org.mivira.skulllib.server.rigidbody.math.transform.RigidTransform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "skulllib")
@ToString
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class TerrainPhysicsManager {
    private static final Logger log = LoggerFactory.getLogger(TerrainPhysicsManager.class);
    public static final TerrainPhysicsManager INSTANCE = new TerrainPhysicsManager();

    /**
     * Caps how many chunks leave the dirty queue in one tick; the rest wait for later ticks, which
     * spreads out the tick-thread cost of gathering collision data.
     */
    private static final int MAX_EXTRACTIONS_PER_TICK = 10;

    /**
     * Pool size is half the available processors but at least one: 8 cores give 4 threads and 1
     * core gives 1. The threads are daemons, so they do not keep the JVM running.
     */
    @Getter
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private final ThreadPoolExecutor compilationExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(
            Math.max(1, Runtime.getRuntime().availableProcessors() / 2),
            r -> { Thread t = new Thread(r, "Terrain-Geometry-Compiler"); t.setPriority(Thread.NORM_PRIORITY - 1); t.setDaemon(true); return t; }
    );

    @ToString
    @EqualsAndHashCode
    public static class LevelChunkTracker {
        /**
         * LongOpenHashSet is not thread-safe, so every access in this class goes through
         * dirtyLock.
         */
        private final LongOpenHashSet dirtyChunks = new LongOpenHashSet();
        @ToString.Exclude
        @EqualsAndHashCode.Exclude
        private final ReentrantLock dirtyLock = new ReentrantLock();

        private final Map<Long, ChunkState> chunkStates = new ConcurrentHashMap<>();

        public int getDirtyCount() {
            dirtyLock.lock();
            try { return dirtyChunks.size(); }
            finally { dirtyLock.unlock(); }
        }

        /**
         * The section bit is recorded before the compiling check, so it stays set in both branches
         * and the next compile picks it up.
         */
        public void markDirty(long chunkKey, int sectionY) {
            ChunkState state = chunkStates.computeIfAbsent(chunkKey, k -> new ChunkState());
            state.markSectionDirty(sectionY);

            // A chunk being compiled is re-queued once its compilation finishes
            if (state.isCompiling()) {
                state.setNeedsRebuild(true);
            } else {
                dirtyLock.lock();
                try { dirtyChunks.add(chunkKey); }
                finally { dirtyLock.unlock(); }
            }
        }

        /**
         * Queues the chunk without marking a section, for chunks whose dirty bits or stored shapes
         * are already in their state. A key never seen before gets an empty state, which queue
         * processing later skips because it has nothing to build.
         */
        public void markDirty(long chunkKey) {
            ChunkState state = chunkStates.computeIfAbsent(chunkKey, k -> new ChunkState());
            if (state.isCompiling()) {
                state.setNeedsRebuild(true);
            } else {
                dirtyLock.lock();
                try { dirtyChunks.add(chunkKey); }
                finally { dirtyLock.unlock(); }
            }
        }

        /**
         * Forgets the chunk's built shapes and caches too. A compile still running for it then
         * finds no state when its result arrives, and only clears the flag on the detached state.
         */
        public void remove(long chunkKey) {
            dirtyLock.lock();
            try { dirtyChunks.remove(chunkKey); }
            finally { dirtyLock.unlock(); }

            chunkStates.remove(chunkKey);
        }

        /**
         * Removes, on the physics thread and under the physics lock, every terrain body whose
         * chunk is outside the active radius. Chunk state is kept, so processDirtyQueue rebuilds
         * the body once the chunk is in range again.
         */
        public void cullDistantBodies(@NotNull LevelRigidBodyStorage storage) {
            if (storage == LevelRigidBodyStorage.EMPTY) return;

            storage.thread().dispatch(() -> {
                synchronized (storage.physicsLock()) {
                    for (Long chunkKey : storage.terrainBodies().getBodies().keySet()) {
                        if (!storage.isChunkWithinActiveRadius(chunkKey)) {
                            storage.removeTerrainBody(chunkKey);
                        }
                    }
                }
            });
        }

        public void processDirtyQueue(@NotNull Level level, @NotNull LevelRigidBodyStorage storage) {
            if (storage == LevelRigidBodyStorage.EMPTY) return;

            ProfilerFiller profiler = level.m_46473_();
            profiler.m_6180_("terrain_physics_manager_process");

            // Chunks skipped or culled while out of range are queued again once a body comes near.
            chunkStates.forEach((chunkKey, state) -> {
                if (!state.isCompiling() && (state.dirtySections.get() != 0L || !state.subRegionShapes.isEmpty())
                        && storage.getTerrainBody(chunkKey) == null && storage.isChunkWithinActiveRadius(chunkKey)) markDirty(chunkKey);
            });

            // Extracted keys leave the queue now; a key skipped below returns only through the
            // scan above on a later tick.
            long[] toProcess = extractDirtyBatch();
            if (toProcess.length > 0) {
                for (long chunkKey : toProcess) {
                    // An out-of-range chunk is dropped before its mask is taken, so its dirty bits
                    // stay in its state for that later scan.
                    if (!storage.isChunkWithinActiveRadius(chunkKey)) continue;

                    ChunkState state = chunkStates.get(chunkKey);
                    if (state == null) continue;

                    // Taking the mask clears it atomically, so marks arriving after this point go
                    // into a fresh mask for the next compile. With no new bits but some stored
                    // shapes, the chunk still rebuilds its body from those shapes alone.
                    long dirtyMask = state.extractDirtySections();
                    if (dirtyMask == 0 && state.subRegionShapes.isEmpty()) continue;

                    // Set before any async work, so markDirty calls from now on set the rebuild
                    // flag instead of queuing the chunk a second time.
                    state.setCompiling(true);
                    state.setNeedsRebuild(false);
                    ChunkPos pos = new ChunkPos(chunkKey);

                    if (!level.m_7232_(pos.f_45578_, pos.f_45579_)) {
                        state.setCompiling(false);
                        // The sections stay dirty, so the chunk is queued again once loaded.
                        state.dirtySections.updateAndGet(v -> v | dirtyMask);
                        continue;
                    }

                    // Collision data is gathered on this thread; shapes are compiled off-thread
                    Map<Integer, TerrainCache> builtCaches = new HashMap<>();
                    // Bit i maps to section i - 32, covering block Y from section*16 to
                    // section*16+15. For example, bit 36 gives section 4 (Y 64 to 79) and bit 28
                    // gives section -4 (Y -64 to -49). A section whose bottom lies outside the
                    // level's height range is skipped.
                    for (int i = 0; i < 64; i++) {
                        if ((dirtyMask & (1L << i)) == 0) continue;
                        int sectionY = i - 32;
                        int minY = sectionY << 4;
                        int maxY = minY + 15;
                        if (minY < level.m_141937_() || minY >= level.m_151558_()) continue;

                        // The box combines four bounds taken from the chunk position with the
                        // section's 16-block Y range.
                        AABB sectionBounds = new AABB(pos.m_45604_(), minY, pos.m_45605_(), pos.m_45608_(), maxY, pos.m_45609_());
                        builtCaches.put(sectionY, TerrainCache.build(level, sectionBounds, CollisionContext.m_82749_(), 0));
                    }

                    profiler.m_6180_("terrain_shape_compilation");
                    // Runs on the compilation pool. Each rebuilt section replaces its stored
                    // shape, and a section that compiles to no child shapes is removed, so cleared
                    // sections stop contributing; the cache is stored in both cases. The chunk
                    // shape then nests every stored section shape, rebuilt or not, under an
                    // identity transform, so each section shape keeps its own coordinates.
                    CompletableFuture.supplyAsync(() -> {
                        for (Map.Entry<Integer, TerrainCache> entry : builtCaches.entrySet()) {
                            int sectionY = entry.getKey();
                            TerrainCache sectionCache = entry.getValue();
                            CompoundShape subShape = TerrainShapeCompiler.compile(sectionCache);
                            if (subShape.getNumChildShapes() > 0) {
                                state.subRegionShapes.put(sectionY, subShape);
                            } else {
                                state.subRegionShapes.remove(sectionY);
                            }
                            state.subRegionCaches.put(sectionY, sectionCache);
                        }

                        CompoundShape chunkShape = new CompoundShape();
                        RigidTransform transform = new RigidTransform();
                        transform.setIdentity();
                        for (CompoundShape subShape : state.subRegionShapes.values()) {
                            chunkShape.addChildShape(transform, subShape);
                        }
                        return chunkShape;
                    }, TerrainPhysicsManager.INSTANCE.compilationExecutor)
                            .thenAccept(shape -> {
                                // The result is applied on the physics thread. If the chunk was
                                // unloaded or left the active radius meanwhile, no body is
                                // registered and only the compiling flag is cleared.
                                storage.thread().dispatch(() -> {
                                    if (chunkStates.containsKey(chunkKey) && storage.isChunkWithinActiveRadius(chunkKey)) {
                                        synchronized (storage.physicsLock()) {
                                            // The old body is removed before the new one is added,
                                            // and an empty shape leaves the chunk with no body at
                                            // all.
                                            storage.removeTerrainBody(chunkKey);
                                            if (shape.getNumChildShapes() > 0) {
                                                // A name-based UUID built from the key's 8 bytes, so
                                                // the same chunk gets the same UUID on every
                                                // rebuild.
                                                UUID chunkUuid = UUID.nameUUIDFromBytes(ByteBuffer.allocate(8).putLong(chunkKey).array());
                                                // Copied so that later section updates to the live
                                                // cache map do not change the registered body.
                                                Map<Integer, TerrainCache> cachesCopy = new HashMap<>(state.subRegionCaches);
                                                TerrainChunkBody chunkBody = new TerrainChunkBody(storage, chunkKey, chunkUuid, pos, chunkKey, cachesCopy, shape);
                                                storage.registerTerrainBody(chunkKey, chunkBody);
                                            }
                                        }
                                        // The flag is cleared only after registration. Marks that
                                        // arrived during compilation then queue the chunk again.
                                        state.setCompiling(false);
                                        if (state.isNeedsRebuild()) markDirty(chunkKey);
                                    } else {
                                        state.setCompiling(false);
                                    }
                                });
                            })
                            .exceptionally(ex -> {
                                log.error("Fatal error during terrain shape compilation for chunk [{}, {}] in dimension {}", pos.f_45578_, pos.f_45579_, level.m_46472_().m_135782_(), ex);
                                state.setCompiling(false);
                                return null;
                            });
                    profiler.m_7238_();
                }
            }
            profiler.m_7238_();
        }

        /**
         * Removes up to MAX_EXTRACTIONS_PER_TICK keys in the set's iteration order. With 25 keys
         * queued and no new marks, ticks take 10, then 10, then 5.
         */
        private long @NotNull [] extractDirtyBatch() {
            dirtyLock.lock();
            try {
                if (dirtyChunks.isEmpty()) return new long[0];
                int extractCount = Math.min(dirtyChunks.size(), MAX_EXTRACTIONS_PER_TICK);
                long[] batch = new long[extractCount];
                LongIterator iterator = dirtyChunks.iterator();
                for (int i = 0; i < extractCount; i++) {
                    batch[i] = iterator.nextLong();
                    iterator.remove();
                }
                return batch;
            } finally { dirtyLock.unlock(); }
        }

        @NotNull
        public TerrainStats collectStats() {
            int tracked = chunkStates.size();
            int dirty = getDirtyCount();
            int compiling = 0;
            int cachedSections = 0;
            int builtShapes = 0;

            for (ChunkState state : chunkStates.values()) {
                if (state.isCompiling()) compiling++;
                cachedSections += state.subRegionCaches.size();
                builtShapes += state.subRegionShapes.size();
            }
            return new TerrainStats(tracked, dirty, compiling, cachedSections, builtShapes);
        }
    }

    public record TerrainStats(int trackedChunks, int dirtyChunks, int compilingChunks, int cachedSections, int builtShapes) {}

    @ToString
    @EqualsAndHashCode
    private static class ChunkState {
        // Bit 0: compiling, bit 1: needs rebuild
        private final AtomicInteger flags = new AtomicInteger(0);
        // One bit per section, section Y offset by 32
        private final AtomicLong dirtySections = new AtomicLong(0L);

        private final Map<Integer, CompoundShape> subRegionShapes = new ConcurrentHashMap<>();
        private final Map<Integer, TerrainCache> subRegionCaches = new ConcurrentHashMap<>();

        /**
         * Only sections -32 to 31 fit in the mask; for example, section -4 sets bit 28. Sections
         * outside that range are ignored.
         */
        public void markSectionDirty(int sectionY) {
            int bitIndex = sectionY + 32;
            if (bitIndex >= 0 && bitIndex < 64) {
                dirtySections.updateAndGet(v -> v | (1L << bitIndex));
            }
        }

        /**
         * Returns the pending mask and resets it to zero in one atomic step.
         */
        public long extractDirtySections() {
            return dirtySections.getAndSet(0L);
        }

        public boolean isCompiling() { return (flags.get() & 1) != 0; }
        public void setCompiling(boolean compiling) {
            if (compiling) flags.updateAndGet(v -> v | 1);
            else flags.updateAndGet(v -> v & ~1);
        }

        public boolean isNeedsRebuild() { return (flags.get() & 2) != 0; }
        public void setNeedsRebuild(boolean needsRebuild) {
            if (needsRebuild) flags.updateAndGet(v -> v | 2);
            else flags.updateAndGet(v -> v & ~2);
        }
    }

    // Per-thread cache of the tracker for the most recently used level
    @NotNull
    private LevelChunkTracker getTrackerFast(@NotNull Level level) {
        // Returns the cached tracker when this thread last asked for the same level, compared by
        // identity; otherwise it looks up or creates the shared tracker and updates the thread's
        // cache. The weak reference keeps the cache from holding a level alive.
        TrackerCache cache = threadCache.get();
        if (cache.levelRef.get() == level) return cache.tracker;

        LevelChunkTracker tracker = levelTrackers.computeIfAbsent(level, k -> new LevelChunkTracker());
        cache.levelRef = new WeakReference<>(level);
        cache.tracker = tracker;
        return tracker;
    }

    /**
     * One tracker per level; onLevelUnload removes the entry.
     */
    private final Map<Level, LevelChunkTracker> levelTrackers = new ConcurrentHashMap<>();
    private final ThreadLocal<TrackerCache> threadCache = ThreadLocal.withInitial(TrackerCache::new);

    private static class TrackerCache {
        private WeakReference<Level> levelRef  = new WeakReference<>(null);
        private LevelChunkTracker tracker;

        void clear() { levelRef.clear(); tracker = null; }
    }

    /**
     * Clears all trackers and stops the pool from accepting new compilations; tasks already
     * submitted still run.
     */
    public void shutdown() {
        levelTrackers.clear();
        compilationExecutor.shutdown();
    }

    /**
     * Marks every section in the level's height range dirty for each tracked chunk. If the two
     * height values are -64 and 320, sections -4 to 19 are marked. A level with no tracker is
     * ignored.
     */
    public void forceRebuildLevel(@NotNull Level level) {
        LevelChunkTracker tracker = levelTrackers.get(level);
        if (tracker != null) {
            int minBuildHeight = level.m_141937_();
            int height = level.m_151558_();
            tracker.chunkStates.keySet().forEach(key -> {
                for (int y = minBuildHeight; y < height; y += 16) {
                    tracker.markDirty(key, y >> 4);
                }
            });
        }
    }

    @NotNull
    public LevelChunkTracker getTracker(@NotNull Level level) { return getTrackerFast(level); }

    /**
     * Marks the block's section dirty, where the shift by 4 floors negatives (-1 gives -1, 70
     * gives 4). It also queues removal of the chunk's current body on the physics thread, so the
     * chunk has no terrain body until the rebuilt one is registered.
     */
    public static void processBlockUpdate(@NotNull Level level, @NotNull BlockPos pos) {
        long chunkKey = new ChunkPos(pos).m_45588_();
        INSTANCE.getTrackerFast(level).markDirty(chunkKey, pos.m_123342_() >> 4);

        LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(level);
        if (storage != LevelRigidBodyStorage.EMPTY) {
            storage.thread().dispatch(() -> {
                synchronized (storage.physicsLock()) {
                    storage.removeTerrainBody(chunkKey);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.@NotNull Load event) {
        if (!(event.getLevel() instanceof Level level) || !(event.getChunk() instanceof LevelChunk chunk)) return;
        long chunkKey = chunk.m_7697_().m_45588_();
        LevelChunkTracker tracker = INSTANCE.getTrackerFast(level);
        for (int y = chunk.m_141937_(); y < chunk.m_151558_(); y += 16) {
            tracker.markDirty(chunkKey, y >> 4);
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.@NotNull Unload event) {
        if (!(event.getLevel() instanceof Level level)) return;
        long chunkKey = event.getChunk().m_7697_().m_45588_();
        INSTANCE.getTrackerFast(level).remove(chunkKey);

        LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(level);
        AbstractBodyManager<?, ?>[] managers = {
                storage.dynamicBodies(), storage.terrainBodies()
        };
        for (AbstractBodyManager<?, ?> bodies : managers) {
            bodies.removeChunkBodies(chunkKey);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.@NotNull LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(event.level);
        LevelChunkTracker tracker = INSTANCE.getTrackerFast(event.level);
        tracker.processDirtyQueue(event.level, storage);
        tracker.cullDistantBodies(storage);
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.@NotNull Unload event) {
        if (event.getLevel() instanceof Level level) {
            INSTANCE.levelTrackers.remove(level);
            INSTANCE.threadCache.get().clear();
        }
    }
}
