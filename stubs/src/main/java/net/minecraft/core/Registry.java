// Stand-in for Minecraft's net.minecraft.core.Registry, written for SkullLIB from the mod's calls.
// A registry of game objects by key: entries as holders, ids of entries, and a codec writing entries by id.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    /** The holder for the entry under key. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** The id of an entry, or null if it is not registered. */
    ResourceLocation m_7981_(T value);

    /** The entry under id, or null. */
    T m_7745_(ResourceLocation id);

    /** A codec writing an entry as its id; unknown ids and unregistered entries are errors. */
    default Codec<T> m_194605_() {
        return ResourceLocation.f_135803_.flatXmap(id -> {
            T value = m_7745_(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown registry key in " + this + ": " + id);
        }, value -> {
            ResourceLocation id = m_7981_(value);
            return id != null ? DataResult.success(id) : DataResult.error(() -> "Unknown registry element in " + this + ": " + value);
        });
    }

    /** The ids of all entries. */
    java.util.Set<ResourceLocation> m_6566_();

    /** The key an entry is registered under, if it is. */
    default java.util.Optional<ResourceKey<T>> m_7854_(T value) {
        return java.util.Optional.empty();
    }
}
