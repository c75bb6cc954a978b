// Stand-in for Minecraft's net.minecraft.core.RegistryAccess, written for SkullLIB from the mod's calls.
// The registries a level sees, by registry key. ImmutableRegistryAccess is the stand-in's one kind: it makes an
// empty MappedRegistry the first time a registry is asked for.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    /** The registry under key; never null. */
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new ConcurrentHashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> MappedRegistry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            return (MappedRegistry<E>) registries.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
        }
    }

    /** The registry under key, if this access holds it (the stand-in's always does). */
    default <E> java.util.Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
        return java.util.Optional.of(m_175515_(key));
    }
}
