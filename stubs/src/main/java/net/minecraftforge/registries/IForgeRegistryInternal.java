// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistryInternal, written for SkullLIB from the
// mod's calls: the view of a registry that its callbacks receive.
package net.minecraftforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public interface IForgeRegistryInternal<V> extends IForgeRegistry<V> {
    /** The holder of the entry under a key; throws when nothing is registered under it. */
    Holder.Reference<V> getDelegateOrThrow(ResourceKey<V> key);
}
