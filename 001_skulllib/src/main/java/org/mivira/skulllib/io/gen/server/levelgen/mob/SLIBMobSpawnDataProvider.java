/*
 * Writes Forge biome modifier JSON files during data generation. When run, m_213708_ first calls
 * the subclass's addSpawns() to fill the shared MobSpawns registry. It then serializes each entry
 * to data/<modId>/forge/biome_modifier/<name>.json under the output root and waits for all writes
 * together.
 */
package org.mivira.skulllib.io.gen.server.levelgen.mob;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.data.event.GatherDataEvent;

import org.jetbrains.annotations.NotNull;

public abstract class SLIBMobSpawnDataProvider implements DataProvider {

    protected final PackOutput output;
    protected final String modId;

    protected final MobSpawns registry = new MobSpawns();

    public SLIBMobSpawnDataProvider(@NotNull GatherDataEvent event, @NotNull String id) {
        this.output = event.getGenerator().getPackOutput();
        this.modId = id;
    }

    @Override
    public @NotNull CompletableFuture<?> m_213708_(@NotNull CachedOutput cache) {
        addSpawns();

        List<CompletableFuture<?>> save = new ArrayList<>();
        // MobSpawns keys entries by name, so a second create with the same name replaces the first
        // and only one file is written for it.
        registry.all().forEach(builder ->
            {
                JsonObject json = builder.buildJson();
                Path path = this.output.m_245114_().resolve("data/" + this.modId + "/forge/biome_modifier/" + builder.getName() + ".json");
                save.add(DataProvider.m_253162_(cache, json, path));
            }
        );

        // Completes only when every write has completed; with no entries it completes at once.
        return CompletableFuture.allOf(save.toArray(CompletableFuture[]::new));
    }

    protected abstract void addSpawns();

    @Override
    public @NotNull String m_6055_() {
        return "Mob Spawn Provider: " + this.modId;
    }

}
