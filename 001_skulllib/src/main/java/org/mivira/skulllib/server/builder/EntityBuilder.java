/*
 * Builds entity types through a fluent Builder and queues their extra data for later Forge events.
 * Builder.build() registers the type lazily with the given DeferredRegister. It also records
 * attributes, spawn egg, spawn placement, renderer and model layer in static maps keyed by the
 * returned RegistryObject or by layer location. The nested ServerEvents and ClientEvents handlers
 * read those maps when Forge fires the attribute, spawn placement, renderer and layer events, so
 * every build() call must happen before those events to be seen. ExtentendAttributeBuilder is what
 * each attribute Consumer receives, and it can merge whole suppliers under three strategies.
 */
package org.mivira.skulllib.server.builder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class EntityBuilder {

    /**
     * Filled by Builder.build() and read by onEntityAttributeCreation; being a HashMap, a second
     * build with an equal RegistryObject key replaces the earlier entry, as in the other maps
     * here.
     */
    static final Map<RegistryObject<? extends EntityType<?>>, Attributes> ATTRIBUTES = new HashMap<>();
    /**
     * Holds the lazy renderer factory per type; the Supplier is not called here or at event time,
     * only when the client asks the registered lambda for a renderer.
     */
    static final Map<RegistryObject<? extends EntityType<?>>, Supplier<RenderProvider<?, ?>>> RENDERERS = new HashMap<>();
    /**
     * Keyed by layer location rather than by type, so two builders that use the same location
     * leave only the last definition.
     */
    static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();

    private final DeferredRegister<EntityType<?>> register;

    @Contract(pure = true)
    public EntityBuilder(@NotNull DeferredRegister<EntityType<?>> register) {
        this.register = register;
    }

    @Contract(value = "_, _ -> new", pure = true)
    @NotNull
    public <T extends Entity> Builder<T> of(@NotNull EntityType.EntityFactory<T> factory, @NotNull MobCategory category) {
        // Each call gives a fresh Builder that shares this object's register; that Builder is
        // meant to produce exactly one type.
        return new Builder<>(register, factory, category);
    }

    public static @NotNull Optional<RegistryObject<Item>> getEgg(@NotNull RegistryObject<? extends EntityType<?>> type) {
        // Empty unless a Builder with a spawn egg was built for this exact RegistryObject key.
        return Optional.ofNullable(SpawnEgg.EGGS.get(type));
    }

    @FunctionalInterface
    public interface Attributes {
        /**
         * In build() the stored implementation makes a new ExtentendAttributeBuilder on every call
         * and runs the caller's Consumer on it before returning it.
         */
        @NotNull AttributeSupplier.Builder create();
    }

    @FunctionalInterface
    public interface RenderProvider<C, R> {
        /**
         * C is the context the client renderer event passes in; the result is cast to
         * EntityRenderer in onRegisterRenderers, so R must be one.
         */
        R apply(C context);
    }

    public static class ExtentendAttributeBuilder extends AttributeSupplier.Builder {
        /**
         * Decides what merge does when the target already has the attribute: with the target at 20
         * and the source at 4, OVERWRITE leaves 4 plus the source's modifiers and KEEP_ORIGINAL
         * leaves 20 untouched.
         */
        public enum MergeStrategy {
            OVERWRITE,
            KEEP_ORIGINAL,
            ADD_VALUES
        }

        public ExtentendAttributeBuilder() {
            // Starts from the supplier that LivingEntity.m_21183_().m_22265_() yields, through the
            // same super constructor the base-taking overload uses.
            super(LivingEntity.m_21183_().m_22265_());
        }

        public ExtentendAttributeBuilder(@NotNull AttributeSupplier base) {
            super(base);
        }

        public @NotNull ExtentendAttributeBuilder add(@NotNull RegistryObject<? extends Attribute> attribute) {
            // attribute.get() is resolved at once, so the RegistryObject must already be filled;
            // the Consumer given to Builder.attributes only runs when onEntityAttributeCreation
            // calls create().
            super.m_22266_(attribute.get());
            return this;
        }

        public @NotNull ExtentendAttributeBuilder add(@NotNull RegistryObject<? extends Attribute> attribute, double value) {
            super.m_22268_(attribute.get(), value);
            return this;
        }

        public @NotNull ExtentendAttributeBuilder addAll(@NotNull Map<Attribute, Double> attributesMap) {
            // Passes every entry to m_22268_ in the map's iteration order; an empty map changes
            // nothing.
            attributesMap.forEach(this::m_22268_);
            return this;
        }

        @Contract(pure = true)
        private @NotNull AttributeInstance getOrAddInstance(@NotNull Attribute attribute) {
            // Returns the instance f_22262_ already holds for this attribute, or stores a new one
            // whose callback throws UnsupportedOperationException, naming the attribute's registry
            // key, if invoked while f_22263_ is set.
            return f_22262_.computeIfAbsent(attribute, attr ->
                new AttributeInstance(attr, id -> {
                    if (f_22263_)
                        throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + BuiltInRegistries.f_256951_.m_7981_(attr));
                })
            );
        }

        public @NotNull ExtentendAttributeBuilder merge(@NotNull AttributeSupplier supplier, @NotNull MergeStrategy strategy) {
            supplier.f_22241_.forEach((attribute, sourceInstance) -> {
                // An attribute the target lacks is copied from the source under every strategy, so
                // KEEP_ORIGINAL only skips attributes the target already has.
                if (strategy == MergeStrategy.OVERWRITE || !hasAttribute(attribute)) {
                    m_22268_(attribute, sourceInstance.m_22115_());
                    // Fetched after m_22268_ so the copied modifiers land on whatever instance
                    // f_22262_ holds once the value has been set.
                    AttributeInstance targetInstance = getOrAddInstance(attribute);
                    sourceInstance.m_22122_().forEach(targetInstance::m_22125_);
                } else if (strategy == MergeStrategy.ADD_VALUES) {
                    // Captured before m_22268_ runs, so its value and modifiers can still be read
                    // and replayed onto the instance fetched afterwards.
                    AttributeInstance existingInstance = getOrAddInstance(attribute);
                    // Adds the source's m_22115_ to the target's: a target at 20 and a source at 4
                    // leaves 24. The target gets a new instance holding its own modifiers, then
                    // modifiers from the source are copied too.
                    m_22268_(attribute, existingInstance.m_22115_() + sourceInstance.m_22115_());
                    AttributeInstance targetInstance = getOrAddInstance(attribute);
                    existingInstance.m_22122_().forEach(targetInstance::m_22125_);
                    sourceInstance.m_22122_().forEach(targetInstance::m_22125_);
                }
            });
            return this;
        }
    }

    /**
     * Class for {@link EntityType} creation.
     * <p>
     * <strong style="color:#e13e3e;">This class is designed for a single use and must be discarded after creating a single type!</strong>
     *
     * @param <T> The type extends from {@link Entity}.
     */
    public static class Builder<T extends Entity> implements IBuilder<EntityType<T>> {
        private final DeferredRegister<EntityType<?>> register;
        private final EntityType.Builder<T> builder;
        /**
         * Extra settings wait here until build(); any left null are simply not registered
         * anywhere.
         */
        private String name;
        private Consumer<ExtentendAttributeBuilder> attributes;
        private SpawnEgg spawnEgg;
        private Placement<?> placement;
        private Supplier<RenderProvider<?, ?>> renderer;
        private ModelLayerLocation layerLocation;
        private Supplier<LayerDefinition> layerDefinition;

        @Contract(pure = true)
        public Builder(@NotNull DeferredRegister<EntityType<?>> register, EntityType.EntityFactory<T> factory, @NotNull MobCategory category) {
            this.register = register;
            // The EntityType.Builder is made at once, so size, fireImmune and the other fluent
            // setters write straight into it, while name and the extra data wait for build().
            this.builder = EntityType.Builder.m_20704_(factory, category);
        }

        /**
         * Set the size for the entity.<br>
         * Save a default human player height as (0.6F, 1.8F)
         *
         * @param width  The width for the entity.
         * @param height The height for the entity.
         */
        public @NotNull Builder<T> size(float width, float height) {
            this.builder.m_20699_(width, height);
            return this;
        }

        /**
         * Set the entity immune to all flames.<br>
         * Examples: Blaze, Ghast, Magma, Strider, Ender Dragon.
         */
        public @NotNull Builder<T> fireImmune() {
            this.builder.m_20719_();
            return this;
        }

        /**
         * Don't allow players to summon this entity.
         */
        public @NotNull Builder<T> noSummon() {
            this.builder.m_20698_();
            return this;
        }

        /**
         * Don't allow entity to be saved.
         */
        public @NotNull Builder<T> noSave() {
            this.builder.m_20716_();
            return this;
        }

        /**
         * Set specific blocks the entity is immune to.
         *
         * @param immune The blocks the entity is immune to.
         */
        public @NotNull Builder<T> immuneTo(@NotNull Block... immune) {
            this.builder.m_20714_(immune);
            return this;
        }

        /**
         * Make this entity as a can spawn far from players.
         */
        public @NotNull Builder<T> canSpawnFarFromPlayer() {
            this.builder.m_20720_();
            return this;
        }

        /**
         * The range of chunks, away from the border where the entity can be seen by clients.
         */
        public @NotNull Builder<T> clientTrackingRange(int chunkRange) {
            this.builder.m_20702_(chunkRange);
            return this;
        }

        /**
         * The rate that every entity (except players) is updated for clients.
         */
        public @NotNull Builder<T> updateInterval(int interval) {
            this.builder.m_20717_(interval);
            return this;
        }

        /**
         * Unlike updateInterval, which calls m_20717_, this uses the Forge setter on the same
         * wrapped EntityType.Builder.
         */
        public @NotNull Builder<T> setUpdateInterval(int interval) {
            this.builder.setUpdateInterval(interval);
            return this;
        }

        public @NotNull Builder<T> setTrackingRange(int range) {
            this.builder.setTrackingRange(range);
            return this;
        }

        public @NotNull Builder<T> setShouldReceiveVelocityUpdates(boolean should) {
            this.builder.setShouldReceiveVelocityUpdates(should);
            return this;
        }

        /**
         * Set the spawn egg.
         */
        public @NotNull Builder<T> spawnEgg(@NotNull SpawnEgg egg) {
            this.spawnEgg = egg;
            return this;
        }

        /**
         * Create the spawn egg.
         */
        public @NotNull Builder<T> spawnEgg(@NotNull Consumer<SpawnEgg.SpawnEggBuilder> configurator) {
            // Fields the configurator leaves unset keep Lombok defaults, null for register and
            // properties and 0 for both colors; build() calls register() on the result, so a
            // register must be set.
            SpawnEgg.SpawnEggBuilder eggBuilder = SpawnEgg.create();

            configurator.accept(eggBuilder);

            this.spawnEgg = eggBuilder.compose();

            return this;
        }

        /**
         * Set the spawn placement for the entity.
         *
         * @param type        Defines the logic for mob entity spawning : in water / in lava / on ground....
         * @param heightmap   Defines the top of the world when evaluating spawn conditions.
         * @param rule        Whether entity can spawn for given conditions.
         * @param <M>         The entity extends {@link Mob}
         */
        public <M extends Mob> @NotNull Builder<T> placement(SpawnPlacements.Type type, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<M> rule) {
            // Replaces any placement set earlier, including one from placement(Placement); M is
            // tied to T only through the raw cast in onSpawnPlacementRegister.
            this.placement = new Placement<>(type, heightmap, rule);
            return this;
        }

        /**
         * Set renderer for entity.
         *
         * @param lazyFactory The factory supplier that creates renderer.
         */
        public <C, R> @NotNull Builder<T> renderer(@NotNull Supplier<RenderProvider<C, R>> lazyFactory) {
            // The unchecked cast drops C and R so the Supplier fits the RENDERERS map; it is
            // stored, not called.
            this.renderer = (Supplier) lazyFactory;
            return this;
        }

        /**
         * Set model layer for entity.
         *
         * @param layerLocation     The layer location to register.
         * @param definition        The layer definition to bind.
         */
        public @NotNull Builder<T> modelLayer(@NotNull ModelLayerLocation layerLocation, @NotNull Supplier<LayerDefinition> definition) {
            // Both parts are needed: build() files the layer only when location and definition are
            // both non-null.
            this.layerLocation = layerLocation;
            this.layerDefinition = definition;
            return this;
        }

        /**
         * @return A new registry object of the entity type.
         */
        @Override
        public @NotNull RegistryObject<EntityType<T>> build() {
            // Without a name nothing is registered and every other setting is dropped when the
            // IllegalStateException below is thrown.
            if (name != null) {
                // builder.m_20712_ runs only when the DeferredRegister fires, and it reads the
                // name field at that moment, so this Builder must not be renamed after build().
                RegistryObject<EntityType<T>> toReturn = register.register(name, () -> builder.m_20712_(name));

                if (attributes != null) {
                    // The lambda reads the attributes field when create() is called during
                    // onEntityAttributeCreation, not now, so each event gets a fresh
                    // ExtentendAttributeBuilder with the Consumer applied.
                    ATTRIBUTES.put(toReturn, () -> {
                        ExtentendAttributeBuilder attributeBuilder = new ExtentendAttributeBuilder();
                        attributes.accept(attributeBuilder);
                        return attributeBuilder;
                    });
                }

                if (spawnEgg != null) {
                    // The double cast through Object is unchecked, so setting an egg assumes T is
                    // a Mob subtype as ForgeSpawnEggItem requires.
                    RegistryObject<EntityType<? extends Mob>> mobType = (RegistryObject<EntityType<? extends Mob>>) (Object) toReturn;
                    // The egg goes into the egg's own item register under the name plus
                    // _spawn_egg, so ghoul gives ghoul_spawn_egg, and its RegistryObject is kept
                    // in EGGS for getEgg.
                    SpawnEgg.EGGS.put(toReturn, spawnEgg.register().register(
                            name + "_spawn_egg",
                            () -> new ForgeSpawnEggItem(mobType, spawnEgg.primaryColor(), spawnEgg.secondaryColor(), spawnEgg.properties())
                    ));
                }

                if (placement != null) {
                    // Read later by onSpawnPlacementRegister, keyed by the same RegistryObject
                    // that build() returns.
                    Placement.PLACEMENTS.put(toReturn, placement);
                }

                if (renderer != null) {
                    RENDERERS.put(toReturn, renderer);
                }

                if (layerLocation != null && layerDefinition != null) {
                    LAYERS.put(layerLocation, layerDefinition);
                }

                return toReturn;
            }

            throw new IllegalStateException("Name not set for type type");
        }

        /**
         * These fluent getters expose the stored settings and return null for any that were never
         * set.
         */
        @SuppressWarnings({"unused", "RedundantSuppression"})
        public DeferredRegister<EntityType<?>> register() {
            return register;
        }

        public EntityType.Builder<T> builder() {
            return builder;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        public String name() {
            return name;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        public Consumer<ExtentendAttributeBuilder> attributes() {
            return attributes;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        public SpawnEgg spawnEgg() {
            return spawnEgg;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        public Placement<?> placement() {
            return placement;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        public Supplier<RenderProvider<?, ?>> renderer() {
            return renderer;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        public ModelLayerLocation layerLocation() {
            return layerLocation;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        public Supplier<LayerDefinition> layerDefinition() {
            return layerDefinition;
        }

        /**
         * Required before build(); null is accepted here but makes build() throw.
         */
        public Builder<T> name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Replaces any earlier Consumer; it is applied when attributes are created, not when set.
         */
        public Builder<T> attributes(Consumer<ExtentendAttributeBuilder> attributes) {
            this.attributes = attributes;
            return this;
        }

        public Builder<T> placement(Placement<?> placement) {
            this.placement = placement;
            return this;
        }

        public Builder<T> layerLocation(ModelLayerLocation layerLocation) {
            this.layerLocation = layerLocation;
            return this;
        }

        public Builder<T> layerDefinition(Supplier<LayerDefinition> layerDefinition) {
            this.layerDefinition = layerDefinition;
            return this;
        }

        /**
         * Wraps an EntityType.Builder made elsewhere, so factory and category come from it rather
         * than from m_20704_.
         */
        public Builder(DeferredRegister<EntityType<?>> register, EntityType.Builder<T> builder) {
            this.register = register;
            this.builder = builder;
        }
    }

    /**
     * Subscribed only on the client dist and the mod bus, so renderer and layer registration does
     * not run on a dedicated server.
     */
    @OnlyIn(Dist.CLIENT)
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    private static final class ClientEvents {

        @SubscribeEvent
        public static void onRegisterRenderers(@NotNull EntityRenderersEvent.RegisterRenderers event) {
            RENDERERS.forEach((regObject, lazyFactory) -> {
                // Types whose RegistryObject is not present are skipped without any error.
                regObject.ifPresent(type -> {
                    event.registerEntityRenderer(type, context -> {
                        // Raw types bridge the wildcard Supplier; lazyFactory.get() runs each time
                        // this lambda is asked for a renderer, not when the event fires.
                        RenderProvider provider = lazyFactory.get();
                        return (EntityRenderer) provider.apply(context);
                    });
                });
            });
        }

        @SubscribeEvent
        public static void onRegisterLayerDefinitions(@NotNull EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Hands every stored location and definition Supplier to the event unchanged.
            LAYERS.forEach(event::registerLayerDefinition);
        }

        private ClientEvents() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    /**
     * No dist is given, so these handlers run on both client and dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD)
    private static final class ServerEvents {

        @SubscribeEvent
        public static void onEntityAttributeCreation(@NotNull EntityAttributeCreationEvent event) {
            // create() builds a new attribute supplier for each type when this event fires.
            // Only living entity types are given attributes, which is all this event takes.
            ATTRIBUTES.forEach((regObject, attrs) -> regObject.ifPresent(type -> event.put((EntityType<? extends LivingEntity>) type, attrs.create().m_22265_())));
        }

        @SubscribeEvent
        public static void onSpawnPlacementRegister(@NotNull SpawnPlacementRegisterEvent event) {
            // Each placement is added with Operation.OR, combining with any predicate already
            // registered for the type instead of replacing it; raw casts bridge the wildcard
            // entity and predicate types.
            Placement.PLACEMENTS.forEach((regObject, pair) -> regObject.ifPresent(type ->
                    event.register((EntityType) type, pair.type(), pair.heightmap(), (SpawnPlacements.SpawnPredicate) pair.predicate(), SpawnPlacementRegisterEvent.Operation.OR)
            ));
        }

        private ServerEvents() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    /**
     * Lombok generates create() returning a SpawnEggBuilder whose compose() gives an immutable
     * SpawnEgg, plus fluent getters such as primaryColor() that build() reads.
     */
    @Getter
    @Accessors(fluent = true)
    @EqualsAndHashCode
    @ToString
    @lombok.Builder(builderClassName = "SpawnEggBuilder", builderMethodName = "create", buildMethodName = "compose")
    public static final class SpawnEgg {

        /**
         * Written only by Builder.build() and read through getEgg.
         */
        static final Map<RegistryObject<? extends EntityType<?>>, RegistryObject<Item>> EGGS = new HashMap<>();

        private final DeferredRegister<Item> register;
        private final int primaryColor;
        private final int secondaryColor;
        private final Item.Properties properties;
    }

    @Getter
    @Accessors(fluent = true)
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    public static final class Placement<T extends Mob> {
        /**
         * Keyed by the entity's RegistryObject and read by onSpawnPlacementRegister.
         */
        static final Map<RegistryObject<? extends EntityType<?>>, Placement<?>> PLACEMENTS = new HashMap<>();

        private final SpawnPlacements.Type type;
        private final Heightmap.Types heightmap;
        private final SpawnPlacements.SpawnPredicate<T> predicate;
    }
}
