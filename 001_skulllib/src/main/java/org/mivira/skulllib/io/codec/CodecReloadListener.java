/*
 * Scans one resource directory for .json files on the background executor, parses each with Gson
 * and decodes it with the given Codec into a map keyed by the file's id minus the directory prefix
 * and extension. A file that fails to read or decode is logged and left out, and the remaining
 * files are still processed. The finished map passes through the barrier and is then handed to the
 * subclass's onApply on the game executor.
 */
package org.mivira.skulllib.io.codec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract reload listener that loads and deserializes resource files using a {@link Codec}.
 *
 * @param <T> the type of object to parse from JSON
 */
public abstract class CodecReloadListener<T> implements PreparableReloadListener {

    private static final Logger log = LoggerFactory.getLogger(CodecReloadListener.class);
    static Gson GSON = new GsonBuilder().create();

    private final String directory;
    private final Codec<T> codec;

    @NotNull
    public CompletableFuture<Void> m_5540_(
            @NotNull PreparationBarrier barrier,
            @NotNull ResourceManager resourceManager,
            @NotNull ProfilerFiller preparationsProfiler,
            @NotNull ProfilerFiller reloadProfiler,
            @NotNull Executor backgroundExecutor,
            @NotNull Executor gameExecutor
    ) {
        // All reading and decoding happens on backgroundExecutor, and the map is complete before
        // code on the game executor receives it.
        CompletableFuture<Map<ResourceLocation, T>> preparationFuture = CompletableFuture.supplyAsync(() -> {
            // Each m_6180_ call is paired with an m_7238_ call: this one with the call after the
            // loop, the per-file one with the call at the end of each iteration.
            preparationsProfiler.m_6180_("codec_reload_" + this.directory);

            Map<ResourceLocation, T> decodedData = new ConcurrentHashMap<>();
            final int directoryLength = directory.length() + 1;

            for (Map.Entry<ResourceLocation, Resource> entry :
                    resourceManager.m_214159_(directory, loc -> loc.m_135815_().endsWith(".json")).entrySet()) {
                ResourceLocation fullId = entry.getKey();
                String path = fullId.m_135815_();

                // Strips "directory/" from the front and ".json" from the end; for directory
                // "skills" and path "skills/fire/bolt.json", substring(7, 16) keeps the namespace
                // and gives the path "fire/bolt".
                ResourceLocation id = new ResourceLocation(
                        fullId.m_135827_(),
                        path.substring(directoryLength, path.length() - ".json".length())
                );

                preparationsProfiler.m_6180_(id.toString());
                try (InputStreamReader reader = new InputStreamReader(entry.getValue().m_215507_(), StandardCharsets.UTF_8)) {
                    JsonElement jsonElement = GSON.fromJson(reader, JsonElement.class);

                    DataResult<Pair<T,JsonElement>> result = codec.decode(JsonOps.INSTANCE, jsonElement);
                    Optional<Pair<T,JsonElement>> optional = result.result();

                    // On success only the decoded value is kept and the leftover JSON in the pair
                    // is dropped; a failed decode adds nothing to the map.
                    optional.ifPresent(tJsonElementPair -> decodedData.put(id, tJsonElementPair.getFirst()));
                    if (optional.isEmpty()) {
                        var error = result.error();
                        error.ifPresent(pairPartialResult -> log.error("Codec parsing failure for {}: {}", id, pairPartialResult.message()));
                    }
                } catch (Exception exception) {
                    // Any exception, such as a read error or malformed JSON, skips only this file;
                    // the profiler section is still closed below, so the pairing stays intact.
                    log.error("Resource reading failure for {}: {}", id, exception.getMessage());
                }

                preparationsProfiler.m_7238_();
            }
            preparationsProfiler.m_7238_();
            return decodedData;
        }, backgroundExecutor);

        // onApply runs on gameExecutor only after the decoded map has passed through
        // barrier.m_6769_.
        return preparationFuture
                .thenCompose(barrier::m_6769_)
                .thenAcceptAsync(this::onApply, gameExecutor);
    }

    /**
     * Called once reload preparation is complete.
     *
     * @param data the map of loaded and decoded resources
     */
    protected abstract void onApply(@NotNull Map<ResourceLocation, T> data);

    /**
     * Constructs a new listener.
     *
     * @param directory the resource directory to scan
     * @param codec the codec for parsing JSON files in that directory
     */
    public CodecReloadListener(final String directory, final Codec<T> codec) {
        this.directory = directory;
        this.codec = codec;
    }
}
