package org.mivira.skulllib.io.gen.server.levelgen.mob;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.ResourceType;

/**
 * Collects biome modifier entries keyed by name, in insertion order.
 */
public final class MobSpawns {
    private final Map<String, Builder> entries = new LinkedHashMap<>();

    /**
     * Creates a new mob spawn entry builder.
     *
     * @param modId The mod ID, used for entity lookup.
     * @param name  The name of this specific entry.
     * @return A builder for configuring the spawn.
     */
    public @NotNull Builder create(String modId, String name) {
        Builder builder = new Builder(modId, name);
        // Reusing a name replaces the earlier builder, which keeps its original position. Only the
        // last builder for that name is written.
        this.entries.put(name, builder);
        return builder;
    }

    /**
     * @return All registered entries.
     */
    public @NotNull Collection<Builder> all() {
        // This is a live view of the map, not a copy.
        return this.entries.values();
    }

    /**
     * Builder for a single entry.
     */
    public static class Builder {
        private final String modId;
        private final String name;
        private String type;
        private JsonElement biomeData;
        private final List<JsonObject> spawnEntries = new ArrayList<>();

        /**
         * Sets a single biome.
         */
        public @NotNull Builder biomes(@NotNull ResourceKey<Biome> biome) {
            // Each biome or tag setter replaces any earlier biome data. Single biomes, lists and
            // tags cannot be combined.
            this.biomeData = new JsonPrimitive(biome.m_135782_().toString());
            return this;
        }

        /**
         * Sets an array of biomes.
         */
        public @NotNull Builder biomes(@NotNull List<ResourceKey<Biome>> biomes) {
            JsonArray array = new JsonArray();
            // An empty list writes an empty JSON array.
            biomes.forEach(b -> array.add(b.m_135782_().toString()));
            this.biomeData = array;
            return this;
        }

        /**
         * Sets a single biome tag.
         */
        public @NotNull Builder biomesTag(@NotNull TagKey<Biome> tag) {
            // Tag references get a "#" prefix so they are told apart from plain biome ids.
            this.biomeData = new JsonPrimitive("#" + tag.f_203868_());
            return this;
        }

        /**
         * Sets an array of biome tags.
         */
        public @NotNull Builder biomesTags(@NotNull List<TagKey<Biome>> tags) {
            JsonArray array = new JsonArray();
            tags.forEach(t -> array.add("#" + t.f_203868_()));
            this.biomeData = array;
            return this;
        }

        /**
         * Adds a mob spawn entry.
         *
         * @param entity Registry object for the entity type.
         * @param weight Spawn weight.
         * @param min    Minimum group size.
         * @param max    Maximum group size.
         * @return this
         */
        public @NotNull <T extends Entity> Builder addSpawnEntry(@NotNull RegistryObject<EntityType<T>> entity, int weight, int min, int max) {
            // type is only set here. An entry with no spawn entry writes "type" as JSON null.
            this.type = "forge:add_spawns";
            JsonObject spawner = new JsonObject();
            // The namespace is always this builder's modId. Only the path of the entity's id is
            // kept.
            spawner.addProperty("type", this.modId + ":" + ResourceType.ENTITY.get(entity.get()).m_135815_());
            // weight, min and max are written as given, with no range or ordering check.
            spawner.addProperty("weight", weight);
            spawner.addProperty("minCount", min);
            spawner.addProperty("maxCount", max);
            this.spawnEntries.add(spawner);
            return this;
        }

        /**
         * Builds JSON for this entry.
         */
        public @NotNull JsonObject buildJson() {
            JsonObject root = new JsonObject();
            root.addProperty("type", this.type);

            if (biomeData != null)
                root.add("biomes", biomeData);

            if (!spawnEntries.isEmpty()) {
                // One spawner is written as a single object and several as an array. With none,
                // the key is left out.
                if (spawnEntries.size() == 1) {
                    root.add("spawners", spawnEntries.get(0));
                } else {
                    JsonArray array = new JsonArray();
                    spawnEntries.forEach(array::add);
                    root.add("spawners", array);
                }
            }

            return root;
        }

        public String getModId() { return this.modId; }
        public String getName() { return this.name; }
        public String getType() { return this.type; }
        public JsonElement getBiomeData() { return this.biomeData; }
        /**
         * Returns the internal list, so changes to it affect buildJson.
         */
        public List<JsonObject> getSpawnEntries() { return this.spawnEntries; }

        public Builder(String modId, String name) {
            this.modId = modId;
            this.name = name;
        }
    }
}
