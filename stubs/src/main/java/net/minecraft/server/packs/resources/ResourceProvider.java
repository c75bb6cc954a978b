// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceProvider, written for SkullLIB from the mod's calls.
// Finds one resource by its id.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    /** The resource with an id, if any pack has it. */
    Optional<Resource> m_213713_(ResourceLocation location);
}
