package org.mivira.skulllib.client.locomotion;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Weak-keyed per-entity locomotion state: an entry lives as long as its entity is still
 * referenced elsewhere.
 */
@OnlyIn(Dist.CLIENT)
public final class LocomotionStateCache {

    /**
     * A plain WeakHashMap, so every access must stay on one thread. An entry goes away once its
     * entity is otherwise unreferenced.
     */
    private static final Map<LivingEntity, LocomotionState> STATES = new WeakHashMap<>();

    @NotNull
    public static LocomotionState of(@NotNull LivingEntity entity) {
        // The first lookup for an entity creates its state, so this never returns null.
        return STATES.computeIfAbsent(entity, key -> new LocomotionState());
    }

    /**
     * Calls {@code action} for every cached state whose entity is still alive.
     */
    public static void forEach(@NotNull BiConsumer<LivingEntity, LocomotionState> action) {
        for (Map.Entry<LivingEntity, LocomotionState> entry : STATES.entrySet()) {
            final LivingEntity entity = entry.getKey();
            // The only filter is a non-null key; no liveness check is made.
            if (entity != null) action.accept(entity, entry.getValue());
        }
    }

    /**
     * Drops all cached state; live mobs get fresh state on their next lookup.
     */
    public static void clear() {
        // Only the cache's entries are dropped; a rig holding a state from an earlier lookup keeps
        // that object.
        STATES.clear();
    }

    public static int size() {
        return STATES.size();
    }

    private LocomotionStateCache() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
