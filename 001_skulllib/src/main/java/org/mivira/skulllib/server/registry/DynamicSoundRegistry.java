package org.mivira.skulllib.server.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central registration utility for dynamic sounds.
 * <p>Registers sound events into the Forge registry at runtime and caches them, guarded by a lock.
 */
public final class DynamicSoundRegistry {
    private static final Logger log = LoggerFactory.getLogger(DynamicSoundRegistry.class);
    /**
     * This is the single shared instance; the constructor is private.
     */
    public static DynamicSoundRegistry INSTANCE = new DynamicSoundRegistry();

    private final Map<String, SoundEvent> cache = new ConcurrentHashMap<>();
    private final List<String> registered = new CopyOnWriteArrayList<>();

    private final ReentrantLock registryLock = new ReentrantLock();
    private final AtomicInteger operationCounter = new AtomicInteger(0);

    private DynamicSoundRegistry() {}

    /**
     * Registers and caches a sound descriptor.
     */
    public void register(@NotNull String modId, @NotNull ResourceLocation location) {
        // The cache key is modId, then ':', then the same string that isRegistered receives as the
        // path.
        String key = modId + ":" + location.m_135815_();

        // Fast path taken without the lock. Every call bumps operationCounter, including calls
        // that are skipped.
        if (isRegistered(modId, location.m_135815_())) {
            operationCounter.incrementAndGet();
            return;
        }

        if (cache.containsKey(key)) {
            operationCounter.incrementAndGet();
            return;
        }

        registryLock.lock();
        try {
            // Checks again under the lock, so two threads that both pass the fast path register
            // the key only once.
            if (!isRegistered(modId, location.m_135815_()) && !cache.containsKey(key)) {
                final SoundEvent soundEvent = SoundEvent.m_262824_(location);

                // Failures in here are logged, not thrown, so the event is cached and listed only
                // when the registry now holds it.
                safeForgeRegister(location, soundEvent);

                if (ForgeRegistries.SOUND_EVENTS.containsKey(location)) {
                    cache.put(key, soundEvent);
                    registered.add(key);
                }
            }
        } finally {
            registryLock.unlock();
            // The count goes up after unlocking, whatever the outcome.
            operationCounter.incrementAndGet();
        }
    }

    /**
     * Temporarily unfreezes the Forge sound registry to register an entry, then freezes it again.
     */
    // used for runtime injection into Forge registry
    @SuppressWarnings("UnstableApiUsage")
    private void safeForgeRegister(@NotNull ResourceLocation location, @NotNull SoundEvent sound) {
        final ForgeRegistry<SoundEvent> registry = (ForgeRegistry<SoundEvent>) ForgeRegistries.SOUND_EVENTS;

        try {
            // The freeze in finally runs whether or not register throws, so the registry never
            // stays unfrozen.
            registry.unfreeze();
            registry.register(location, sound);
        } catch (Exception e) {
            log.error("AMIA Critical: Forge Native API context rejected runtime injection for {}", location, e);
        } finally {
            registry.freeze();
        }
    }

    /**
     * Checks the Forge sound registry for the given key.
     */
    public boolean isRegistered(@NotNull String modId, @NotNull String path) {
        return ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation(modId, path));
    }

    /**
     * Dump diagnostics and flush operation history.
     */
    public void log() {
        registryLock.lock();
        try {
            // An empty list logs nothing and keeps the counter. After printing, the list is
            // cleared, so each key is printed only once.
            if (!registered.isEmpty()) {
                log.info("--- SLIB Sound Registry ---");
                registered.forEach(name -> log.info("Registered: {}", name));
                log.info("-----------------------------------");
                registered.clear();
                operationCounter.set(0);
            }
        } finally {
            registryLock.unlock();
        }
    }

    /**
     * Retrieves cached SoundEvent, injecting fallback object on missing.
     */
    public @NotNull SoundEvent get(@NotNull String modId, @NotNull String path) {
        // A missing key logs and returns an "empty"-path fallback without storing it, so a later
        // register call for that key still registers the real sound.
        final SoundEvent cached = cache.get(modId + ":" + path);
        if (cached != null) {
            return cached;
        }
        log.error("AMIA Cyber-Protection: Sound '{}:{}' requested but absent in cache matrix!", modId, path);
        return SoundEvent.m_262824_(new ResourceLocation(modId, "empty"));
    }
}
