// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistryInternal, written for SkullLIB from the
// mod's calls: the view of a registry that its callbacks receive.
package net.minecraftforge.registries;

public interface IForgeRegistryInternal<V> extends IForgeRegistry<V> {
}
