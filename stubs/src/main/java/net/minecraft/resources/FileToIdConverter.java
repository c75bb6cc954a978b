// Stand-in for Minecraft's net.minecraft.resources.FileToIdConverter, written for SkullLIB from the mod's calls.
// Lists the files of one directory with one extension, as a resource manager holds them.
package net.minecraft.resources;

import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class FileToIdConverter {
    private final String prefix;
    private final String extension;

    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    /** Every file under the directory whose name ends with the extension, by its file id. */
    public Map<ResourceLocation, Resource> m_247457_(ResourceManager manager) {
        return manager.m_214159_(prefix, id -> id.m_135815_().endsWith(extension));
    }
}
