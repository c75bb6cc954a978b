// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers, written for SkullLIB from the mod's calls.
// The registry of entity renderer providers by entity type.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new ConcurrentHashMap<>();

    /** Registers the renderer provider of an entity type. */
    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The provider registered for a type, or null. */
    static EntityRendererProvider<?> provider(EntityType<?> type) {
        return PROVIDERS.get(type);
    }
}
