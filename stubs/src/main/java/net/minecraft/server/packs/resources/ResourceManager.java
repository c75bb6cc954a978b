// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager, written for SkullLIB from the mod's calls.
// Lists and opens the files of the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    /**
     * Every file under a directory of every namespace whose full id (namespace:directory/...)
     * passes the filter.
     */
    Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter);

    /** One file, found by listing its directory. */
    @Override
    default Optional<Resource> m_213713_(ResourceLocation location) {
        String path = location.m_135815_();
        int slash = path.lastIndexOf('/');
        if (slash <= 0) {
            return Optional.empty();
        }
        return Optional.ofNullable(m_214159_(path.substring(0, slash), location::equals).get(location));
    }
}
