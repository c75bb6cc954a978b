// Stand-in for Forge's net.minecraftforge.registries.tags.ITagManager, written for SkullLIB from the mod's calls.
// The tags of one registry, by key.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    ITag<V> getTag(TagKey<V> name);
}
