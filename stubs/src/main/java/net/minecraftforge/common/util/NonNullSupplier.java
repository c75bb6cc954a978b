// Stand-in for Forge's net.minecraftforge.common.util.NonNullSupplier, written for SkullLIB from the mod's calls.
// A supplier that never gives null; LazyOptional resolves through it.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
