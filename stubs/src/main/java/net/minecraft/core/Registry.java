// Stand-in for Minecraft's net.minecraft.core.Registry, written for SkullLIB from the mod's calls.
// A registry of game objects by key; the mod looks entries up as holders.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    /** The holder for the entry under key. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
