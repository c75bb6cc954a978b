/*
 * Reloads dynamic sounds in two steps. The prepare step lists resources under "sounds" in one
 * namespace whose paths end in ".ogg" or in any extension key of SLIBAudioDecoders.EXTENSION_MAP.
 * The apply step receives that map as an unmodifiable view and turns each path into an id in the
 * same namespace. It registers each id with DynamicSoundRegistry, then logs the registry.
 */
package org.mivira.skulllib.client.sound;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.UnmodifiableView;
import org.jline.utils.Log;
import org.mivira.skulllib.core.init.SLIBAudioDecoders;
import org.mivira.skulllib.server.registry.DynamicSoundRegistry;

/**
 * Base asset loading resource walker for sound assets.
 * <p>
 * Collects OGG files and files with any extension known to the registered audio
 * decoders, and registers their paths with the dynamic sound registry.
 * </p>
 */
public class AbstractDynamicSoundAssetLoader extends SimplePreparableReloadListener<Map<ResourceLocation, Resource>> {

    /** Target domain namespace key mapping folders. */
    private final String modId;

    /**
     * modId both filters which namespace is scanned and becomes the namespace of every registered
     * id.
     */
    public AbstractDynamicSoundAssetLoader(final String modId) {
        this.modId = modId;
    }

    @Override
    protected @NotNull @UnmodifiableView Map<ResourceLocation, Resource> m_5944_(
        final @NotNull ResourceManager manager,
        final @NotNull ProfilerFiller profiler
    ) {
        // Keyed by location, so a file matched by several lookups, such as an ".ogg" also listed
        // in EXTENSION_MAP, keeps one entry.
        final Map<ResourceLocation, Resource> map = new HashMap<>();

        SLIBAudioDecoders.EXTENSION_MAP.keySet().forEach(ext -> {
            map.putAll(manager.m_214159_("sounds", path ->
                path.m_135827_().equals(this.modId) && path.m_135815_().endsWith("." + ext)
            ));
        });

        // OGG files are collected whether or not EXTENSION_MAP contains "ogg".
        map.putAll(manager.m_214159_("sounds", path ->
            path.m_135827_().equals(this.modId) && path.m_135815_().endsWith(".ogg")
        ));

        return Collections.unmodifiableMap(map);
    }

    @Override
    protected void m_5787_(
        final @NotNull Map<ResourceLocation, Resource> object,
        final @NotNull ResourceManager manager,
        final @NotNull ProfilerFiller profiler
    ) {
        final DynamicSoundRegistry sounds = DynamicSoundRegistry.INSTANCE;

        profiler.m_6180_("DynamicSoundAssetLoader");

        // Parallel stream, so register and Log.info run concurrently on several threads in no
        // fixed order; register must tolerate concurrent calls.
        object.keySet().parallelStream().forEach(loc -> {
            // replace drops every "sounds/" occurrence, not just the prefix:
            // "sounds/music/theme.ogg" becomes "music/theme.ogg".
            String path = loc.m_135815_().replace("sounds/", "");

            // Only the last extension is cut: "music/theme.ogg" gives "music/theme", "a.b.ogg"
            // gives "a.b".
            int dotIndex = path.lastIndexOf('.');
            if (dotIndex != -1) {
                path = path.substring(0, dotIndex);
            }

            // Throws if the path holds characters ResourceLocation rejects, such as uppercase
            // letters.
            final ResourceLocation registryLoc = new ResourceLocation(this.modId, path);
            sounds.register(this.modId, registryLoc);
            Log.info("Loading asset '{}'", registryLoc);
        });

        // forEach on a parallel stream returns only after every element is processed, so the log
        // sees all registrations.
        sounds.log();
        profiler.m_7238_();
    }
}
