/*
 * Loads typed data from data packs on every resource reload. It lists each .json file under one
 * directory, parses it with Gson and decodes it with a supplied Codec into T. The results are
 * keyed by namespace and by the path relative to that directory with the extension removed.
 * Preparation runs on the first executor and waits at the reload barrier. onApply then receives
 * the map on the second executor. A file that fails to read, parse or decode is logged and left
 * out of the map, and the others still load.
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
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CodecReloadListener<T> implements PreparableReloadListener {
    private static final Logger log = LoggerFactory.getLogger(CodecReloadListener.class);
    /**
     * One Gson instance is shared by every listener subclass for reading raw JSON.
     */
    static Gson GSON = new GsonBuilder().create();

    /**
     * This directory serves both as the prefix used to list files and as the prefix whose length
     * is cut from each path.
     */
    private final String directory;
    private final Codec<T> codec;
    /**
     * This function is called once the reload is complete, after the data has been loaded from JSON files.
     * The data is a map of the successfully decoded entries.
     */
    protected abstract void onApply(@NotNull Map<ResourceLocation, T> data);

    /**
     * @param directory the directory in the data pack this reload listener has to look into.
     * @param codec a codec to deserialize data from JSON
     */
    public CodecReloadListener(String directory, Codec<T> codec) {
        this.directory = directory;
        this.codec = codec;
    }

    @Override
    public @NotNull CompletableFuture<Void> m_5540_(@NotNull PreparableReloadListener.PreparationBarrier barrier, @NotNull ResourceManager resourceManager, @NotNull ProfilerFiller preparationsProfiler, @NotNull ProfilerFiller reloadProfiler, @NotNull Executor executor, @NotNull Executor executor2) {
        var preparationFuture = CompletableFuture.supplyAsync(() -> {
            // Preparation: Profiler and collection starts
            preparationsProfiler.m_6180_("codec_reload_" + directory);
            // A fresh map is built on every reload, so entries from an earlier reload never carry
            // over.
            Map<ResourceLocation, T> decodedData = new ConcurrentHashMap<>();
            // The extra 1 covers the slash after the directory. For example, with directory
            // "skills", the path "skills/fire/bolt.json" (21 chars) gives substring(7, 16), which
            // is "fire/bolt".
            int directoryLength = directory.length() + 1;

            localForEachFile(resourceManager, entry -> {
                ResourceLocation fullId = entry.getKey();
                String path = fullId.m_135815_();
                ResourceLocation id = new ResourceLocation(
                        fullId.m_135827_(),
                        path.substring(directoryLength, path.length() - 5) // Removing .json
                );
                // A profiler section is opened for each file and closed after its try block,
                // whether or not the file succeeded.
                preparationsProfiler.m_6180_(id.toString());

                try (InputStreamReader reader = new InputStreamReader(entry.getValue().m_215507_(), StandardCharsets.UTF_8)) {
                    // Reading file with Gson, the decoding into T with the given Codec
                    var element = GSON.fromJson(reader, JsonElement.class);
                    DataResult<Pair<T, JsonElement>> result = this.codec.decode(JsonOps.INSTANCE, element);
                    Optional<Pair<T, JsonElement>> optional = result.result();
                    // An entry is stored only when decoding returns a full result. Any error, even
                    // one that comes with a partial result, leaves the file out and logs its
                    // message.
                    optional.ifPresent(tJsonElementPair -> decodedData.put(id, tJsonElementPair.getFirst()));
                    if (optional.isEmpty()) {
                        Optional<DataResult.PartialResult<Pair<T, JsonElement>>> error = result.error();
                        error.ifPresent(pairPartialResult -> log.error("Codec parsing failure for {}: {}",id, pairPartialResult.message()));
                    }
                } catch (Exception e) {
                    // This catches I/O and JSON syntax errors. Only the message is logged, not the
                    // stack trace.
                    log.error("Resource reading failure for {}: {}",id, e.getMessage());
                }
                preparationsProfiler.m_7238_();
            });

            // Preparation: Profiler and collection end (returns the collected data)
            preparationsProfiler.m_7238_();
            return decodedData;
        }, executor);

        // Waiting on the barrier holds application until the reload's preparation stage completes.
        // Only then is onApply called with the collected map.
        CompletableFuture<Void> finalResult = preparationFuture.thenCompose(barrier::m_6769_)
                .thenAcceptAsync((data) -> this.onApply(data), executor2); // Application: Call to onApply(Map<ResourceLocation, T>)

        return finalResult;
    }

    private void localForEachFile(@NotNull ResourceManager resourceManager, Consumer<Map.Entry<ResourceLocation, Resource>> consumer) {
        // This lists only resources under the directory whose path ends in ".json", so other files
        // there are ignored.
        Map<ResourceLocation, Resource> resources = resourceManager.m_214159_(
                directory,
                loc -> loc.m_135815_().endsWith(".json")
        );
		resources.entrySet().forEach(consumer);
    }
}
