/*
 * Maps blocks to surface types using datapack JSON files under block_surfaces. On each reload,
 * onApply rebuilds one map keyed by exact block and one insertion-ordered map keyed by block tag,
 * resolving surface ids through the SurfaceTypes registry. getSurface then answers queries from
 * those two maps. The single INSTANCE is registered with Forge through the reload-listener event,
 * so the maps are only filled once a reload has run.
 */
package org.mivira.skulllib.server.rigidbody.terrain.surface;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.codec.CodecReloadListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads {@code data/<namespace>/block_surfaces/*.json} into a fast in-memory
 * map.
 *
 * <pre>
 * {
 *   "surface": "minecraft:ice",
 *   "blocks": [ "minecraft:ice", "minecraft:packed_ice" ],
 *   "tags":   [ "minecraft:leaves" ]
 * }
 * </pre>
 * <p>
 * Lookup order: exact block → first matching tag (definition-order) → {@code null}.
 */
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlockSurfaceLoader extends CodecReloadListener<BlockSurfaceLoader.Entry> {
    private static final Logger log = LoggerFactory.getLogger(BlockSurfaceLoader.class);
    public static final BlockSurfaceLoader INSTANCE = new BlockSurfaceLoader();

    /**
     * Keyed by block identity, so every state of a block shares its block's entry.
     */
    private final Map<Block, SurfaceType> surfaces = new IdentityHashMap<>();
    /**
     * Insertion order decides which tag getSurface tries first. Putting an existing tag again from
     * a later file replaces its value but keeps its original position.
     */
    private final Map<TagKey<Block>, SurfaceType> tagSurfaces = new LinkedHashMap<>();

    private BlockSurfaceLoader() {
        super("block_surfaces", Entry.CODEC);
    }

    public record Entry(@NotNull ResourceLocation surface, @NotNull List<ResourceLocation> blocks,
                        @NotNull List<ResourceLocation> tags) {
        /**
         * surface is required, while blocks and tags default to empty lists when they are absent.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(
                i -> i.group(ResourceLocation.f_135803_.fieldOf("surface").forGetter(Entry::surface),
                        ResourceLocation.f_135803_.listOf().optionalFieldOf("blocks", List.of()).forGetter(Entry::blocks),
                        ResourceLocation.f_135803_.listOf().optionalFieldOf("tags", List.of()).forGetter(Entry::tags)
                ).apply(i, Entry::new)
        );
    }

    @Override
    protected void onApply(@NotNull Map<ResourceLocation, Entry> data) {
        // Cleared first so that mappings from files removed since the last reload do not survive.
        this.surfaces.clear();
        this.tagSurfaces.clear();

        data.forEach((id, entry) -> {
            // An unknown surface id drops the whole entry, its blocks and its tags alike.
            SurfaceType type = SurfaceTypes.REGISTRY.get().getValue(entry.surface);
            if (type != null) {
                entry.blocks.forEach(blockId -> {
                    // When several files name the same block, the file applied last wins.
                    if (ForgeRegistries.BLOCKS.containsKey(blockId))
                        this.surfaces.put(ForgeRegistries.BLOCKS.getValue(blockId), type);
                    else
                        log.warn("Ignored unknown block '{}' in file '{}'", blockId, id);
                });
                // Tag ids are not checked against known tags; a tag that matches nothing is simply
                // never hit.
                entry.tags.forEach(tagId -> this.tagSurfaces.put(TagKey.m_203882_(Registries.f_256747_, tagId), type));
            } else
                log.warn("Ignored unknown surface type '{}' in file '{}'", entry.surface, id);
        });

        log.info("Loaded {} block and {} tag surface mappings", this.surfaces.size(), this.tagSurfaces.size());
    }

    @Nullable
    public SurfaceType getSurface(@NotNull BlockState state) {
        // Tries the exact block first. Otherwise it returns the value of the first tag entry whose
        // key state.m_204336_ accepts, or null when no tag matches.
        return this.surfaces.get(state.m_60734_()) != null ? this.surfaces.get(state.m_60734_()) : this.tagSurfaces.entrySet().stream()
                .filter(entry -> state.m_204336_(entry.getKey())).findFirst().map(Map.Entry::getValue).orElse(null);
    }

    @SubscribeEvent
    public static void onAddReloadListeners(@NotNull AddReloadListenerEvent event) {
        event.addListener(BlockSurfaceLoader.INSTANCE);
    }
}
