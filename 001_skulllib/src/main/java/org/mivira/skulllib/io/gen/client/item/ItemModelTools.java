/*
 * Provides a fluent builder for item models that writes into one ItemModelProvider. A Builder
 * collects an optional parent, texture layers and overrides, and only build() turns them into the
 * provider's ItemModelBuilder, so nothing reaches the provider before build is called. The
 * ModelManager shares the tools' id for forming model references.
 */
package org.mivira.skulllib.io.gen.client.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.ResourceType;
import org.mivira.skulllib.io.gen.client.ModelManager;
import org.mivira.skulllib.io.gen.client.ModelRef;

public final class ItemModelTools {

    private final @NotNull ItemModelProvider provider;
    private final @NotNull ModelManager models;

    public ItemModelTools(@NotNull ItemModelProvider provider, @NotNull String id) {
        this.provider = provider;
        this.models = new ModelManager(id);
    }

    public @NotNull @Contract("_, -> new") Builder builder(@NotNull ItemLike item) {
        // Resolves the argument to its Item through m_5456_(), so blocks and items can both be
        // passed.
        return new Builder(item.m_5456_());
    }

    public @NotNull @Contract("_, -> new") <T extends Item> Builder builder(@NotNull RegistryObject<T> item) {
        // get() runs immediately, so the registry object must already be populated.
        return builder(item.get());
    }

    public @NotNull ItemModelProvider getProvider() {
        return provider;
    }

    public @NotNull ModelManager getModels() {
        return this.models;
    }

    /**
     * Inner rather than static, so build writes into the enclosing tools' provider; each Builder
     * handles one item.
     */
    public class Builder {

        private final @NotNull Item item;
        /**
         * Null means no parent is written.
         */
        private ItemParent parent;
        private final List<ItemLayer> layers = new ArrayList<>();
        /**
         * Override here is the nested class below, which shadows the java.lang.Override annotation
         * name inside Builder.
         */
        private final List<Override> overrides = new ArrayList<>();

        public Builder(@NotNull Item item) {
            this.item = item;
        }

        public @NotNull Builder layer(@NotNull ItemLayer layer) {
            layers.add(layer);
            return this;
        }

        public @NotNull Builder override(@NotNull Override override) {
            overrides.add(override);
            return this;
        }

        public @NotNull Builder override(@NotNull ModelRef model, float value, @NotNull ResourceLocation predicate) {
            // The model is wrapped unchecked; e.g. override(ref, 1.0f, pulling) adds one override
            // pairing ref with predicate pulling at 1.0.
            Override o = new Override().model(model.unchecked());
            o.predicate(predicate, value);
            overrides.add(o);
            return this;
        }

        public @NotNull ItemModelBuilder build() {
            // ResourceType.ITEM maps the item to its id, and the id's string form names the model
            // requested from the provider.
            ResourceLocation id = ResourceType.ITEM.get(item);
            ItemModelBuilder builder = provider.getBuilder(id.toString());
            if (parent != null) {
                builder.parent(new ModelFile.UncheckedModelFile(parent.getPath()));
            }
            // Each texture location takes its first part from id.m_135827_() and its path from the
            // layer, so layer paths are given as e.g. "item/sword" rather than a full location.
            layers.forEach(layer -> builder.texture(layer.name(),
                    new ResourceLocation(id.m_135827_(), layer.texture())));
            // Overrides are written in the order they were added.
            overrides.forEach(override -> override.apply(builder));
            return builder;
        }

        public @NotNull Item getItem() {
            return this.item;
        }

        public ItemParent parent() {
            return this.parent;
        }

        /**
         * Returns the live list, so changes made through it affect a later build.
         */
        public List<ItemLayer> getLayers() {
            return this.layers;
        }

        public List<Override> getOverrides() {
            return this.overrides;
        }

        public Builder parent(ItemParent parent) {
            this.parent = parent;
            return this;
        }

        /**
         * Collects one override entry, its predicates and an optional model, which is written only
         * through Builder.build.
         */
        public static class Override {

            /**
             * The linked map keeps predicates in insertion order; a repeated key replaces the
             * earlier value but keeps its position.
             */
            private final Map<ResourceLocation, Float> predicates = new LinkedHashMap<>();
            private ModelFile model;

            public @NotNull Override predicate(@NotNull ResourceLocation key, float value) {
                this.predicates.put(key, value);
                return this;
            }

            /**
             * Private, yet callable from Builder because both are nested in ItemModelTools;
             * without a model the override gets predicates only, and end() closes it.
             */
            private void apply(@NotNull ItemModelBuilder builder) {
                ItemModelBuilder.OverrideBuilder ob = builder.override();
                if (model != null) {
                    ob.model(model);
                }
                predicates.forEach(ob::predicate);
                ob.end();
            }

            public Map<ResourceLocation, Float> getPredicates() {
                return this.predicates;
            }

            public ModelFile model() {
                return this.model;
            }

            public Override model(ModelFile model) {
                this.model = model;
                return this;
            }

        }

    }

}
