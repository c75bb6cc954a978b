package org.mivira.skulllib.io.config;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SLIBEntitySpawnConfigs {

    private static final Logger log = LoggerFactory.getLogger(SLIBEntitySpawnConfigs.class);

    // · Enables per-entity debug logging
    private static boolean DEBUG = true;

    /**
     * Creates the configuration structure for natural entity spawning.
     * <p>
     * The returned {@link ConfigGroup} is structured as:
     * <pre>{@code
     * -root
     *   - natural_spawn (ConfigGroup)
     *     - entity_id (ConfigGroup)
     *       - enable: ValueNode<Boolean>
     *       - spawn_weight: RangedIntNode
     *       - spawn_amount: RangedIntNode
     *       - biome: ValueNode<String>
     * }</pre>
     * <p>
     * Each registered entity gets four keys:
     * <ul>
     *     <li>enable (boolean)</li>
     *     <li>spawn_weight (int)</li>
     *     <li>spawn_amount (int)</li>
     *     <li>biome (string)</li>
     * </ul>
     *
     * @return a fully constructed {@link ConfigGroup}
     */
    public static @NotNull ConfigGroup createEntitySpawnConfig() {
        // · Root group for natural spawn configs
        ConfigGroup root = new ConfigGroup("natural_spawn");

        // · Iterate all registered entities
        SLIBEntities.ENTITY_TYPES.getEntries().forEach(entry -> {
            ResourceLocation id = entry.getId();
            // This namespace:path string is the group name that getConfigGroup expects as its
            // argument.
            String entityName = id.toString(); // · namespace:entity_path

            // · Group per entity
            ConfigGroup entityGroup = new ConfigGroup(entityName);

            // · Nodes
            ValueNode<Boolean> enable = new ValueNode<>("enable", false);
            // Both defaults of 50 must stay within 0 to 100, or building the schema throws
            // IllegalArgumentException.
            RangedIntNode spawnWeight = new RangedIntNode("spawn_weight", 50, 0, 100);
            RangedIntNode spawnAmount = new RangedIntNode("spawn_amount", 50, 0, 100);
            // The biome is kept as a plain string; nothing here checks that it names a real biome.
            ValueNode<String> biome = new ValueNode<>("biome", "minecraft:plains");

            entityGroup.add(enable);
            entityGroup.add(spawnWeight);
            entityGroup.add(spawnAmount);
            entityGroup.add(biome);

            // · Add entity group to root
            root.add(entityGroup);

            // This flag gates the call on top of the logger's own debug level.
            if (DEBUG) {
                log.debug("Added spawn config for entity: {}", entityName);
            }
        });

        // The children of this group are the per-entity groups, one added per registry entry.
        log.info("Natural spawn config created with {} entities", root.getChildren().size());

        return root;
    }

    /**
     * Adds the natural spawn configuration to the existing SLIB config root.
     * Call this during mod initialization, after SLIBConfig.CONFIG is created.
     */
    public static void init() {
        // This adds to whatever root the handle holds now; Handle.load replaces that root, so this
        // group survives a world load only through the saved file.
        SLIBConfig.CONFIG.getRoot().add(createEntitySpawnConfig());
    }

    /**
     * Returns the mutable config group for a given entity, allowing runtime
     * modification of "enable", "spawn_weight", "spawn_amount" and "biome".
     *
     * @param entityName full entity id (namespace:path)
     * @return mutable {@link ConfigGroup} for the entity
     */
    public static @NotNull ConfigGroup getConfigGroup(String entityName) {
        // Resolved through the handle's current root, so after a world load it reads the loaded
        // tree.
        return SLIBConfig.CONFIG.getRoot()
                .getOrCreateGroup("natural_spawn")
                .getOrCreateGroup(entityName);
    }

    private SLIBEntitySpawnConfigs() {
        // Throwing here also blocks instances created through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
