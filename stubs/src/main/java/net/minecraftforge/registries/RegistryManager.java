// Stand-in for Forge's net.minecraftforge.registries.RegistryManager, written for SkullLIB from the mod's
// calls. Holds every registry of the stand-in host by name, in creation order (the order the host posts
// their RegisterEvents in).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.get(key.m_135782_());
    }

    /** Returns the registry of that name, creating a plain one if it does not exist yet. */
    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getOrCreate(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key.m_135782_(),
                name -> new ForgeRegistry<V>((ResourceKey<Registry<V>>) key, new RegistryBuilder<V>()));
    }

    synchronized <V> ForgeRegistry<V> create(ResourceKey<Registry<V>> key, RegistryBuilder<V> builder) {
        if (registries.containsKey(key.m_135782_())) {
            throw new IllegalStateException("Registry " + key.m_135782_() + " already exists");
        }
        ForgeRegistry<V> registry = new ForgeRegistry<>(key, builder);
        registries.put(key.m_135782_(), registry);
        return registry;
    }

    public synchronized List<ForgeRegistry<?>> getRegistries() {
        return new ArrayList<>(registries.values());
    }
}
