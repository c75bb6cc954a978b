// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager, written for SkullLIB from the mod's calls.
// Lists and opens the files of the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /**
     * Every file under a directory of every namespace whose full id (namespace:directory/...)
     * passes the filter.
     */
    Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter);
}
