// Stand-in for Minecraft's net.minecraft.data.DataProvider, written for SkullLIB from the mod's calls.
// One data generator step; saveStable writes a JSON file through the cached output.
package net.minecraft.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public interface DataProvider {
    /** Generates this provider's files; completes when they are written. */
    CompletableFuture<?> m_213708_(CachedOutput output);

    /** A name for logs. */
    String m_6055_();

    /** Writes pretty-printed JSON to a path through the output, off the calling thread. */
    static CompletableFuture<?> m_253162_(CachedOutput output, JsonElement json, Path path) {
        return CompletableFuture.runAsync(() -> {
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            byte[] bytes = (gson.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8);
            try {
                output.m_213871_(path, bytes, Hashing.sha1().hashBytes(bytes));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
