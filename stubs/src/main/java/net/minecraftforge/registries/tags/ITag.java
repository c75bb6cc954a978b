// Stand-in for Forge's net.minecraftforge.registries.tags.ITag, written for SkullLIB from the mod's calls.
// The values of one tag.
package net.minecraftforge.registries.tags;

public interface ITag<V> extends Iterable<V> {
}
