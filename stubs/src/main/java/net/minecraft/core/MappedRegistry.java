// Stand-in for Minecraft's net.minecraft.core.MappedRegistry, written for SkullLIB as the registry the stand-in's
// RegistryAccess holds. Entries are kept by key. Data-driven entries (damage types...) are not loaded here, so a
// lookup of an unregistered key hands out a holder for that key whose value is unbound.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new ConcurrentHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Registers value under key and returns its holder. */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        Holder.Reference<T> holder = entries.computeIfAbsent(entryKey, k -> new Holder.Reference<>(k, null));
        holder.bind(value);
        return holder;
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
        return entries.computeIfAbsent(entryKey, k -> new Holder.Reference<>(k, null));
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
