// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry, written for SkullLIB from the mod's calls.
// A working registry: values by id in registration order, numeric ids, the builder's callbacks, and a
// freeze after the host has posted its RegisterEvent (register then throws until unfreeze).
package net.minecraftforge.registries;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistryInternal<V> {
    private final ResourceKey<Registry<V>> key;
    private final RegistryBuilder<V> builder;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();
    private final Map<ResourceLocation, Integer> ids = new LinkedHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<V>> holders = new LinkedHashMap<>();
    private boolean frozen;

    ForgeRegistry(ResourceKey<Registry<V>> key, RegistryBuilder<V> builder) {
        this.key = key;
        this.builder = builder;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public void register(String name, V value) {
        // Forge gives an unprefixed name the namespace of the mod that is loading; here the
        // namespace is the ResourceLocation default, so "gem" becomes minecraft:gem, not
        // modid:gem.
        register(new ResourceLocation(name), value);
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (frozen) {
            throw new IllegalStateException("Registry " + getRegistryName() + " is frozen; cannot register " + id);
        }
        if (value == null) {
            throw new IllegalArgumentException("Cannot register a null value for " + id);
        }
        V old = values.put(id, value);
        if (old != null) {
            keys.remove(old);
            holders.remove(id);
        }
        keys.put(value, id);
        // Forge takes numeric ids from the registry's id range and may remap them to match a save;
        // here they follow registration order from 0. The first id gets 0 and the next new id gets
        // 1, and an id registered again keeps its number.
        int numericId = ids.computeIfAbsent(id, k -> ids.size());
        ResourceKey<V> entryKey = ResourceKey.m_135785_(key, id);
        for (IForgeRegistry.AddCallback<V> callback : builder.addCallbacks()) {
            callback.onAdd(this, RegistryManager.ACTIVE, numericId, entryKey, value, old);
        }
    }

    /** Host side: validates and bakes the registry after its RegisterEvent, then freezes it. */
    public synchronized void validateAndFreeze() {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) {
            for (IForgeRegistry.ValidateCallback<V> callback : builder.validateCallbacks()) {
                callback.onValidate(this, RegistryManager.ACTIVE, ids.get(entry.getKey()), entry.getKey(), entry.getValue());
            }
        }
        for (IForgeRegistry.BakeCallback<V> callback : builder.bakeCallbacks()) {
            callback.onBake(this, RegistryManager.ACTIVE);
        }
        frozen = true;
    }

    public synchronized void freeze() {
        frozen = true;
    }

    public synchronized void unfreeze() {
        frozen = false;
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return values.containsKey(id);
    }

    @Override
    public synchronized boolean containsValue(V value) {
        return keys.containsKey(value);
    }

    @Override
    public synchronized boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        return values.get(id);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(values.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(new java.util.ArrayList<>(values.values()));
    }

    @Override
    public synchronized Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> entries = new LinkedHashSet<>();
        values.forEach((id, value) -> entries.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.m_135785_(key, id), value)));
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public synchronized Optional<Holder<V>> getHolder(V value) {
        ResourceLocation id = keys.get(value);
        return id == null ? Optional.empty() : Optional.of(getDelegateOrThrow(ResourceKey.m_135785_(key, id)));
    }

    @Override
    public synchronized Holder.Reference<V> getDelegateOrThrow(ResourceKey<V> entryKey) {
        V value = values.get(entryKey.m_135782_());
        if (value == null) {
            throw new IllegalStateException("No entry " + entryKey.m_135782_() + " in " + getRegistryName());
        }
        return holders.computeIfAbsent(entryKey.m_135782_(), id -> new Holder.Reference<>(entryKey, value));
    }

    @Override
    public ITagManager<V> tags() {
        return name -> Collections::emptyIterator;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + getRegistryName() + "]";
    }
}
