// Stand-in for Minecraft's net.minecraft.server.packs.resources.IoSupplier, written for SkullLIB.
// Opens something that may fail with an IOException (a resource's stream).
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
