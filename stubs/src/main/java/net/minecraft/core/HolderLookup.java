// Stand-in for Minecraft's net.minecraft.core.HolderLookup, written for SkullLIB from the mod's calls.
// Looks up registry entries for data generation; Provider gives the lookups of all registries. Only named as
// types by the mod.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
