// Stand-in for Forge's net.minecraftforge.client.model.generators.ItemModelBuilder, written for SkullLIB from the mod's calls.
// Collects an item model's parent, textures and overrides during data generation, and gives them as JSON.
package net.minecraftforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ItemModelBuilder {
    private final ResourceLocation location;
    private ModelFile parent;
    private final Map<String, ResourceLocation> textures = new LinkedHashMap<>();
    private final List<OverrideBuilder> overrides = new ArrayList<>();

    public ItemModelBuilder(ResourceLocation location) {
        this.location = location;
    }

    /** Sets the parent model. */
    public ItemModelBuilder parent(ModelFile parent) {
        this.parent = parent;
        return this;
    }

    /** Sets a texture variable. */
    public ItemModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture);
        return this;
    }

    /** Starts a new override entry. */
    public OverrideBuilder override() {
        OverrideBuilder builder = new OverrideBuilder();
        overrides.add(builder);
        return builder;
    }

    /** The model as JSON: its parent, textures and overrides (each with its predicates and model). */
    com.google.gson.JsonObject toJson() {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        if (parent != null) {
            json.addProperty("parent", parent.toString());
        }
        if (!textures.isEmpty()) {
            com.google.gson.JsonObject map = new com.google.gson.JsonObject();
            textures.forEach((key, texture) -> map.addProperty(key, texture.toString()));
            json.add("textures", map);
        }
        if (!overrides.isEmpty()) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (OverrideBuilder override : overrides) {
                com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
                com.google.gson.JsonObject predicate = new com.google.gson.JsonObject();
                override.predicates.forEach((key, value) -> predicate.addProperty(key.toString(), value));
                entry.add("predicate", predicate);
                if (override.model != null) {
                    entry.addProperty("model", override.model.toString());
                }
                list.add(entry);
            }
            json.add("overrides", list);
        }
        return json;
    }

    @Override
    public String toString() {
        return "ItemModelBuilder{" + location + ", parent=" + parent + ", textures=" + textures
                + ", overrides=" + overrides.size() + "}";
    }

    /** One override: a model chosen when every predicate reaches its value. */
    public class OverrideBuilder {
        private ModelFile model;
        private final Map<ResourceLocation, Float> predicates = new LinkedHashMap<>();

        public OverrideBuilder model(ModelFile model) {
            this.model = model;
            return this;
        }

        public OverrideBuilder predicate(ResourceLocation key, float value) {
            predicates.put(key, value);
            return this;
        }

        /** Closes this entry and returns the item model builder. */
        public ItemModelBuilder end() {
            return ItemModelBuilder.this;
        }
    }
}
