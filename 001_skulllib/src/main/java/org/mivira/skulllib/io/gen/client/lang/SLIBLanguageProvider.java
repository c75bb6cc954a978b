package org.mivira.skulllib.io.gen.client.lang;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.data.event.GatherDataEvent;

import org.jetbrains.annotations.NotNull;

public abstract class SLIBLanguageProvider implements DataProvider {

    private final LanguageStorage storage = new LanguageStorage();
    private final PackOutput output;
    private final String modId;
    /**
     * Set by the run loop; after a run it is left at the last language.
     */
    public Language language = Language.ENGLISH;

    protected final LanguageHelper lang;

    /**
     * Constructs the provider.
     *
     * @param event The data gathering event.
     * @param modId The unique mod identifier for file paths.
     */
    public SLIBLanguageProvider(@NotNull GatherDataEvent event, String modId) {
        this.output = event.getGenerator().getPackOutput();
        this.modId = modId;

        // Pass a supplier that looks at THIS instance's 'language' field
        this.lang = new LanguageHelper(this.modId, this.storage, () -> this.language);
    }

    @Override
    public @NotNull CompletableFuture<?> m_213708_(@NotNull CachedOutput cache) {
        // Storage is never cleared, so running twice on one instance throws on the first key it
        // adds again.
        List<CompletableFuture<?>> futures = new ArrayList<>();

        // 1. Populate the storage using the provided API
        // We loop through all supported languages and call your addTranslations method
        for (Language lang : Language.values()) {
            this.language = lang; // This tells the LanguageHelper where to store the entries
            // Runs once per language, so an entry added without checking the language lands in
            // every file.
            addTranslations();
        }

        // 2. Write out the JSON files
        for (Map.Entry<Language, Map<String, String>> entry : this.storage.getTranslations().entrySet()) {
            Language lang = entry.getKey();
            Map<String, String> langTranslations = entry.getValue();

            // Only generate a file if keys were actually added
            if (langTranslations.isEmpty()) continue;

            // Resolve path: .../resourcepack/modid/lang/en_us.json
            Path target = this.output.m_247566_(PackOutput.Target.RESOURCE_PACK)
                    .resolve(this.modId)
                    .resolve("lang")
                    .resolve(lang.key + ".json");

            JsonObject json = new JsonObject();
            // Keys are written in the order they were added.
            langTranslations.forEach(json::addProperty);

            futures.add(DataProvider.m_253162_(cache, json, target));
        }

        // With no files to write, this returns an already completed future.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    @Override
    public @NotNull String m_6055_() {
        // The mod id keeps this name distinct between providers for different mods.
        return "Language Provider: " + this.modId;
    }

    /**
     * Must be implemented by the mod to populate translations.
     * Logic here runs for every supported language in the Enum.
     */
    protected abstract void addTranslations();

}
