package org.mivira.skulllib.io.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

/**
 * Manages world-specific configuration handles tied to Forge's level lifecycle.
 *
 * <p>Use {@link #add(String, Supplier)} to register a config schema and obtain a {@link Handle}
 * that will automatically load and save configuration when world levels load or save.</p>
 *
 * <p>Configurations are merged with existing saved data to preserve user modifications
 * while adding new schema entries.</p>
 */
@Mod.EventBusSubscriber
public final class WorldConfigs {

    /** Internal list of all registered config handles. */
    private static final List<Handle> HANDLES = new ArrayList<>();

    /**
     * Registers a new config schema and returns a {@link Handle} to manage it.
     *
     * @param modId          the mod identifier for the config file
     * @param schemaSupplier supplier that provides the default config schema
     * @return the created handle bound to the mod id
     */
    public static @NotNull Handle add(String modId, @NotNull Supplier<ConfigGroup> schemaSupplier) {
        Handle handle = new Handle(modId, schemaSupplier);
        // Handles are never removed, and load and save visit them in registration order.
        HANDLES.add(handle);

        return handle;
    }

    /**
     * Called when a Forge {@code Level} is loaded (server-side only).
     *
     * <p>Triggers loading of all registered configs for the given world.</p>
     *
     * @param event the level load event
     */
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.@NotNull Load event) {
        // noinspection ConstantValue
        if (event.getLevel() instanceof ServerLevel level)
            HANDLES.forEach(handle -> handle.load(level.m_7654_().m_129843_(LevelResource.f_78182_)));
    }

    /**
     * Called when a Forge {@code Level} is saved (server-side only).
     *
     * <p>Triggers saving of all registered configs for the given world.</p>
     *
     * @param event the level save event
     */
    @SubscribeEvent
    public static void onLevelSave(LevelEvent.@NotNull Save event) {
        // noinspection ConstantValue
        if (event.getLevel() instanceof ServerLevel level)
            HANDLES.forEach(handle -> handle.save(level.m_7654_().m_129843_(LevelResource.f_78182_)));
    }

    private WorldConfigs() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }

    /**
     * Manages a single world config, including schema definition, loading, saving, and merging.
     */
    public static final class Handle {

        private final String modId;
        /**
         * Called again on every load, so each call yields the schema used as or merged into root.
         */
        private final Supplier<ConfigGroup> schemaSupplier;
        /** Root config group loaded from or saved to disk. */
        public ConfigGroup root;

        /**
         * Creates a handle and initializes its root from the schema supplier.
         *
         * @param modId          the mod identifier for the config file
         * @param schemaSupplier supplier that provides the default config schema
         */
        public Handle(String modId, @NotNull Supplier<ConfigGroup> schemaSupplier) {
            this.modId = modId;
            this.schemaSupplier = schemaSupplier;

            // The root holds schema defaults from the start, so reads work before any world has
            // loaded.
            this.root = schemaSupplier.get();
        }

        /**
         * Factory method to create a new Handle.
         *
         * @param modId          the mod identifier for the config file
         * @param schemaSupplier supplier that provides the default config schema
         * @return new Handle instance
         */
        public static @NotNull Handle of(@NotNull String modId, @NotNull Supplier<ConfigGroup> schemaSupplier) {
            // Unlike add, this handle is not put in HANDLES, so level load and save events never
            // reach it.
            Handle handle = new Handle(modId, schemaSupplier);
            // The constructor already ran the supplier once; root ends up holding this second
            // result.
            handle.root = schemaSupplier.get();
            return handle;
        }

        /**
         * Loads the configuration from disk for a given world root.
         *
         * <p>If no saved config exists, initializes a new config from the schema supplier.
         * Otherwise, merges loaded config with schema to ensure all nodes are present
         * while preserving user values.</p>
         *
         * @param worldRoot the root path of the world on disk
         * @throws ConfigException if the loaded config is not a ConfigGroup
         * @throws NullPointerException if worldRoot is null
         */
        public void load(@NotNull Path worldRoot) {
            // For modId "skulllib" the file is skulllib_config.json directly under the world root.
            Path path = worldRoot.resolve(modId + "_config.json");
            if (!path.toFile().exists()) {
                // A missing file is filled with fresh defaults and written at once, so the next
                // load reads it back.
                this.root = schemaSupplier.get();
                save(worldRoot);
                return;
            }
            ConfigNode loaded = Config.load(path);

            if (loaded instanceof ConfigGroup loadedGroup) {
                // Loaded values win; schema-only nodes are added and nodes found only in the file
                // are kept.
                this.root = merge(schemaSupplier.get(), loadedGroup);
            } else {
                // Root is assigned only on success, so it keeps its previous tree when this
                // throws.
                throw ConfigException.typeMismatch("root", ConfigGroup.class, loaded.getClass());
            }
        }

        /**
         * Saves the current configuration to disk for a given world root.
         *
         * @param worldRoot the root path of the world on disk
         * @throws ConfigException if writing the file fails
         * @throws NullPointerException if worldRoot is null
         */
        public void save(@NotNull Path worldRoot) {
            // Any exception, including unchecked ones, comes out as ConfigException tagged with
            // the mod id.
            try {
                Path path = worldRoot.resolve(modId + "_config.json");
                Config.save(root, path);
            } catch (Exception e) {
                throw ConfigException.ioError(modId, e);
            }
        }

        /**
         * Merges a schema config group into a loaded config group.
         *
         * <p>Ensures that all nodes from the schema are present in the loaded config
         * without overwriting existing user values.</p>
         *
         * @param schema the default schema config group
         * @param loaded the existing loaded config group
         * @return the merged config group
         * @throws NullPointerException if schema or loaded is null
         */
        private static @NotNull ConfigGroup merge(@NotNull ConfigGroup schema, @NotNull ConfigGroup loaded) {
            // Names are matched by linear scan, so cost grows with schema size times loaded size
            // at each level.
            for (int i = 0; i < schema.getChildren().size(); i++) {
                ConfigNode node = schema.getChildren().get(i);
                ConfigNode existingNode = null;

                // If the file holds several children with one name, only the first is matched.
                for (int j = 0; j < loaded.getChildren().size(); j++) {
                    if (loaded.getChildren().get(j).getName().equals(node.getName())) {
                        existingNode = loaded.getChildren().get(j);
                        break;
                    }
                }

                if (existingNode == null) {
                    loaded.add(node);
                } else if (node instanceof ConfigGroup sg && existingNode instanceof ConfigGroup lg) {
                    // Recursion happens only when both sides are groups; any other matching pair
                    // keeps the loaded node as it is, even if its kind differs from the schema.
                    merge(sg, lg);
                }
            }

            // The loaded group is changed in place and returned, not copied.
            return loaded;
        }

        /**
         * Returns the root {@link ConfigGroup} of the configuration.
         *
         * <p>This getter is used by external objects to access the root of
         * the config tree.</p>
         *
         * @return the root ConfigGroup
         */
        public ConfigGroup getRoot() {
            // Load replaces this reference, so a root kept from an earlier call may no longer be
            // the live tree.
            return this.root;
        }
    }
}
