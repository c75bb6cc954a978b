// Stand-in for Minecraft's net.minecraft.core.MappedRegistry, written for SkullLIB as the registry the stand-in's
// RegistryAccess holds. Entries are kept by key. Data-driven entries (damage types...) are not loaded here, so a
// lookup of an unregistered key hands out a holder for that key whose value is unbound.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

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
    public ResourceLocation m_7981_(T value) {
        for (Holder.Reference<T> holder : entries.values()) {
            if (holder.isBound() && holder.m_203334_() == value) {
                return holder.m_205785_().m_135782_();
            }
        }
        return null;
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = entries.get(ResourceKey.m_135785_(key, id));
        return holder != null && holder.isBound() ? holder.m_203334_() : null;
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }

    @Override
    public java.util.Set<ResourceLocation> m_6566_() {
        java.util.Set<ResourceLocation> ids = new java.util.LinkedHashSet<>();
        for (Holder.Reference<T> holder : entries.values()) {
            if (holder.isBound()) {
                ids.add(holder.m_205785_().m_135782_());
            }
        }
        return ids;
    }

    public java.util.Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = m_7981_(value);
        return id == null ? java.util.Optional.empty() : java.util.Optional.of(ResourceKey.m_135785_(key, id));
    }
}
