package org.mivira.skulllib.server.registry.blockset;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

import net.minecraft.Util;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.UnmodifiableView;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.gen.server.loot.SLIBBlockLootSubProvider;
import org.mivira.skulllib.io.gen.server.tag.SLIBBlockTagsProvider;
import org.mivira.skulllib.io.gen.server.tag.SLIBItemTagsProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract group of blocks and items registered under one base name. Equality and hashing use only
 * baseName, parentBlock and the registers, so two sets with the same name, parent block and registers
 * are equal even if their ids, children or childrenObjects differ.
 */
@SuppressWarnings({"deprecation", "unused", "unchecked", "ClassCanBeRecord"})
@Getter
@RequiredArgsConstructor
@EqualsAndHashCode(of = {"baseName", "parentBlock", "register", "itemRegister"})
@ToString(of = {"baseName", "children"})
public abstract class BlockSet implements Supplier<BlockSet>, Comparable<BlockSet>, Cloneable {
    private static final Logger log = LoggerFactory.getLogger(BlockSet.class);

    @Override
    public @NotNull BlockSet get() {
        return this;
    }

    /**
     * The registry name of the block set registry.
     */
    public static final ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("block_sets");
    /**
     * The registry key of the block set registry.
     */
    public static final ResourceKey<Registry<BlockSet>> REGISTRY_KEY =
            ResourceKey.m_135788_(REGISTRY_NAME);
    /**
     * The deferred register of the block set registry.
     */
    public static final DeferredRegister<BlockSet> DEFERRED_REGISTER =
            DeferredRegister.create(REGISTRY_KEY, "skulllib");

    /**
     * The forge registry of the block set registry.
     */
    public static final Supplier<IForgeRegistry<BlockSet>> FORGE_REGISTRY =
            DEFERRED_REGISTER.makeRegistry((() -> new RegistryBuilder<BlockSet>()
                    .onAdd(((owner, stage, internalId, key, obj, oldObj) -> {
                        // The registry key fills the id only when the set has none yet, so an id
                        // assigned before registration wins. getTypeName, getNamespace and the
                        // codec all read this id.
                        if (obj.id == null) {
                            obj.id = key.m_135782_();
                        }
                        // Each add initializes the set. A second add of the same instance only
                        // logs a warning and does not build the children again.
                        obj.initialize();
                    }))
                    .onBake((owner, stage) -> {
                        // Freeze all objects after baking
                        for (var blockSet : owner) {
                            // Baking freezes every set. Resolved children are copied into the
                            // lookup maps, and any later performRegistration call throws.
                            blockSet.freeze();
                        }
                    })));

    /**
     * The codec for the block set registry.
     */
    public static final Codec<BlockSet> REGISTRY_CODEC = ResourceLocation.f_135803_.comapFlatMap(
            loc -> Optional.ofNullable(FORGE_REGISTRY.get().getValue(loc))
                    .map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown BlockSet: " + loc)),
            BlockSet::getId
    );

    // base name used to name all children
    @NonNull
    protected final String baseName;

    // the "main" block for this set
    @Nullable
    protected final RegistryObject<Block> parentBlock;

    // registers to create the children with
    @NonNull
    protected final DeferredRegister<Block> register;
    @NonNull
    protected final DeferredRegister<Item> itemRegister;

    // registered children, their resolved objects and the reverse lookup
    protected final Map<String, RegistryObject<? extends Block>> children = new LinkedHashMap<>();
    protected final Map<String, Object> childrenObjects = new LinkedHashMap<>();
    protected final Map<Object, String> objectToKey = new IdentityHashMap<>();

    @Nullable
    protected ResourceLocation id;
    protected volatile boolean frozen = false;
    protected volatile boolean isInitialized = false;

    // generation handlers per phase, keyed by the exact class of the child object
    protected final Map<HandlerType, Map<Class<?>, BiConsumer<Object, ?>>> handlers =
            Util.m_137469_(new EnumMap<>(HandlerType.class), map -> {
                // Every HandlerType gets a map at construction, so handlers.get never returns null
                // for a valid type.
                for (HandlerType type : HandlerType.values()) {
                    map.put(type, new HashMap<>());
                }
            });

    public enum HandlerType {
        BLOCK_MODEL,
        ITEM_MODEL,
        BLOCK_TAG,
        ITEM_TAG,
        LOOT
    }

    @NotNull
    public static <T extends BlockSet> RegistryObject<T> regSet(@NotNull DeferredRegister<BlockSet> register,
                                                                @NonNull String registryName, @NonNull Supplier<T> instantiator) {
        // The instance is created eagerly, here rather than inside the register supplier. The
        // constructor therefore runs at this call, and the registry always receives the same
        // object.
        T preInstantiatedObject = instantiator.get();
        return register.register(registryName, () -> preInstantiatedObject);
    }

    // initializeChildren must run before buildChildren. The flag is set only after both return, so
    // if either throws, the set stays uninitialized and a later call runs both again.
    public final void initialize() {
        if (!isInitialized) {
            initializeChildren();
            buildChildren();
            isInitialized = true;
        } else {
            log.warn("BlockSet {} is already initialized!", this.baseName);
        }
    }

    // Only registry objects that are present are copied. Absent ones are skipped without notice.
    // After the first call this method does nothing.
    public void freeze() {
        if (!this.frozen) {
            // Process all registered children before freezing
            this.children.forEach((key, regObj) -> {
                if (regObj != null && regObj.isPresent()) {
                    // Block keys share the key space of childrenObjects, so the resolved block
                    // replaces any object stored earlier under the same key.
                    this.childrenObjects.put(key, regObj.get());
                    // objectToKey compares by identity, so getChildKey needs the exact instance,
                    // not an equal one.
                    this.objectToKey.put(regObj.get(), key);
                }
            });
            this.frozen = true;
        }
    }

    @Contract(pure = true)
    protected final void checkNotFrozen() {
        // Every mutating path goes through performRegistration, so this single check turns
        // registration after baking into an IllegalStateException.
        if (this.frozen) {
            throw new IllegalStateException("Cannot modify BlockSet '" + baseName + "' after it has been frozen!");
        }
    }

    protected <T> T performRegistration(@NotNull Supplier<T> registration) {
        checkNotFrozen();
        return registration.get();
    }

    //<editor-fold desc="Child creation">
    /**
     * Creates a new child of this set with the given {@code childId}.
     *
     * @param childId id string of the child
     * @param factory supplier to create the child- must return a unique instance every time, never null
     * @return a registry object of the given {@code factory}
     */
    @NotNull
    protected <T extends Block> RegistryObject<T> createChild(@NonNull String childId, @NonNull Supplier<T> factory) {
        return performRegistration(() -> {
            // The registry name is baseName + "_" + childId. For example, "oak" and "stairs" give
            // "oak_stairs". Reusing a childId replaces the earlier entry in children.
            var child = register.register(this.baseName + "_" + childId, factory);
            children.put(childId, child);
            return child;
        });
    }

    /**
     * Creates a new child of this set with the given {@code key}.
     *
     * @param key     the block key of the child, contains id and type
     * @param factory supplier to create the child- must return a unique instance every time, never null
     * @return a registry object of the given {@code factory}
     */
    @NotNull
    protected <T extends Block> RegistryObject<T> createChildBlock(@NonNull BlockKey<T> key,
                                                                 @NonNull Supplier<T> factory) {
        return createChild(key.getId(), factory);
    }

    /**
     * Creates a new item child of this set with the given {@code key}.
     *
     * @param key          the block key of the child, contains id and type
     * @param itemRegister the register to create the item with
     * @param factory      supplier to create the child- must return a unique instance every time, never null
     * @return a registry object of the given {@code factory}
     */
    @NotNull
    protected <T extends Item> RegistryObject<T> createChildItem(@NonNull BlockKey<T> key,
                                                               @NonNull DeferredRegister<Item> itemRegister,
                                                               @NonNull Supplier<T> factory) {
        return performRegistration(() -> {
            var child = itemRegister.register(this.baseName + "_" + key.getId(), factory);
            // Items are kept in childrenObjects, not children. getAllBlocks and processChildren
            // never see them, but getItem can, because it accepts RegistryObject values.
            childrenObjects.put(key.getId(), child);
            return child;
        });
    }

    /**
     * Creates a new child of this set with the given {@code key} and automatically registers a matching
     * BlockItem for the created block
     * <p>
     * Can be overridden for a more sophisticated procedure/implementation.
     *
     * @param key     the block key of the child
     * @param factory supplier to create the child- must return a unique instance every time, never null
     * @return a registry object of the given {@code factory}
     */
    @NotNull
    protected <T extends Block> RegistryObject<T> createChildBlockWithItem(@NonNull BlockKey<T> key,
                                                                         @NonNull Supplier<T> factory) {
        return performRegistration(() -> {
            // Register block
            var child = register.register(this.baseName + "_" + key.getId(), factory);
            // The block and its item share the registry name "oak_stairs", but they live in
            // different registries.
            children.put(key.getId(), child);

            // Register corresponding BlockItem
            var item = itemRegister.register(this.baseName + "_" + key.getId(),
                    () -> new BlockItem(child.get(), new Item.Properties()));
            // The item is stored under id + "_item", for example "stairs_item". getItem finds it
            // only with a key whose id carries that suffix.
            childrenObjects.put(key.getId() + "_item", item);

            return child;
        });
    }

    /**
     * Creates a new child of this set with the given {@code key} and registers a matching
     * BlockItem for the created block using the provided item factory.
     * <p>
     * Can be overridden for a more sophisticated procedure/implementation.
     *
     * @param key         the block key of the child
     * @param blockFactory supplier to create the child- must return a unique instance every time, never null
     * @param itemFactory function to create the corresponding item for this block
     * @return a registry object of the given type
     */
    @NotNull
    protected <T extends Block, I extends Item> RegistryObject<T> createChildBlockWithCustomItem(
            @NonNull BlockKey<T> key,
            @NonNull Supplier<T> blockFactory,
            @NonNull Function<Block, I> itemFactory) {

        return performRegistration(() -> {
            // First register the block
            var child = register.register(this.baseName + "_" + key.getId(), blockFactory);
            children.put(key.getId(), child);

            // Then register a BlockItem using the provided factory
            var item = itemRegister.register(
                    this.baseName + "_" + key.getId(),
                    () -> (Item) itemFactory.apply(child.get())
            );
            childrenObjects.put(key.getId() + "_item", item);

            return child;
        });
    }

    /**
     * Creates a new nested set of this set with the given {@code childId}.<br></br>
     * <b>Note:</b> Use the parent block of this set, if set.
     *
     * @param childId id string of the child
     * @param factory function to create the nested set from the parent block of this set
     * @return the nested child set
     */
    @NotNull
    protected <S extends BlockSet> S createNestedSet(@NonNull String childId,
                                                     @NonNull Function<@Nullable RegistryObject<Block>, S> factory) {
        return performRegistration(() -> {
            // The factory receives this set's parent block, which may be null. The nested set
            // object itself is not kept. Only its parent block, if any, is stored under childId.
            S nestedSet = factory.apply(this.parentBlock);
            if (nestedSet.getParentBlock() != null) {
                this.children.put(childId, nestedSet.getParentBlock());
            }
            return nestedSet;
        });
    }

    /**
     * Add a manually created object as a child of this set.
     * <br><b>Note:</b> You need to manually handle removal of the child.
     *
     * @param key the key to add the child under
     * @param obj the object to add
     */
    public void addChildObject(@NonNull String key, @NonNull Object obj) {
        performRegistration(() -> {
            // Both maps are updated together while holding the lock on childrenObjects.
            synchronized (childrenObjects) {
                childrenObjects.put(key, obj);
                objectToKey.put(obj, key);
            }
            return null;
        });
    }

    /**
     * Retrieves a child registry object with the given ID, cast to the specified type.
     *
     * @param childId  The identifier of the desired child
     * @return         An Optional containing the RegistryObject if found
     */
    @NotNull
    public <T extends Block> Optional<RegistryObject<T>> getChild(@NonNull String childId) {
        // The cast is unchecked. If T is wrong, the ClassCastException appears only where the
        // caller uses the block.
        return Optional.ofNullable((RegistryObject<T>) children.get(childId));
    }

    /**
     * Gets a child object of this set.
     * <br><b>Note:</b> Use {@link #getBlock(BlockKey)} to get blocks.
     *
     * @param key the key of the child
     * @return the child or null if it does not exist
     */
    @Nullable
    public final Object getChildObject(@NonNull String key) {
        // First check registry objects
        var regObj = children.get(key);
        // A present registry child takes precedence over an object stored under the same key in
        // childrenObjects. If the registry object is absent or not yet present, the lookup falls
        // back to childrenObjects.
        if (regObj != null && regObj.isPresent()) {
            return regObj.get();
        }

        // Then check direct objects
        return childrenObjects.get(key);
    }

    //</editor-fold>

    @Override
    public @NotNull BlockSet clone() {
        try {
            // Object.clone is shallow, so the clone shares its maps, id and registers with this
            // set.
            return (BlockSet) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    public int compareTo(@NotNull BlockSet other) {
        // Sets that both have ids are compared by the full id string, so "minecraft:oak" sorts
        // before "skulllib:oak". A set with an id sorts before one without, and sets without ids
        // are compared by baseName.
        if (this.id != null && other.id != null) {
            return this.id.toString().compareTo(other.id.toString());
        }
        if (this.id != null || other.id != null) {
            return this.id != null ? -1 : 1;
        }
        return this.baseName.compareTo(other.baseName);
    }

    //<editor-fold desc="Getter">
    /**
     * Gets the child block of this set.
     *
     * @param key the key of the child
     * @return the child block or null if the child is not a block
     */
    @Nullable
    public final Block getBlockOfThis(@NonNull String key) {
        var obj = getChildObject(key);
        return obj instanceof Block block ? block : null;
    }

    /**
     * Retrieves a child Object of the given {@link BlockKey}<br>
     *
     * @param key the target key containing id and type
     * @return the child or null if the child is missing or the type does not match
     */
    @Nullable
    public final <T> T getBlock(@NotNull BlockKey<T> key) {
        // isInstance is false for null, so a missing child yields null instead of throwing.
        return key.getType().isInstance(getChildObject(key.getId())) ? key.getType().cast(getChildObject(key.getId())) : null;
    }

    /**
     * Retrieves correspondent child Item given {@link BlockKey}<br>
     *
     * @param key the target key containing id and type
     * @return the item registry object, or an empty Optional if the child is missing or not an item
     */
    @NotNull
    public final Optional<RegistryObject<Item>> getItem(@NotNull BlockKey<?> key) {
        return Optional.ofNullable(getChildObject(key.getId()))
                .filter(RegistryObject.class::isInstance)
                .map(RegistryObject.class::cast)
                .filter(ro -> ro.get() instanceof Item)
                .map(ro -> (RegistryObject<Item>) ro);
    }


    /**
     * @return a list of all present children of this set which are blocks
     */
    @NotNull
    public final Collection<Block> getAllBlocks() {
        // Only present registry children are returned, in insertion order. Objects from
        // addChildObject and items are left out.
        return children.values()
                .stream()
                .filter(regObj -> regObj != null && regObj.isPresent())
                .map(RegistryObject::get)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Nullable
    public String getChildKey(@NonNull Object child) {
        return objectToKey.get(child);
    }

    /**
     * Checks if a child with the given key exists.
     *
     * @param key the key to check
     * @return true if the child exists
     */
    public boolean hasChild(@NonNull String key) {
        // This checks both children and childrenObjects, so blocks created with createChild are
        // found before freeze copies them over.
        return children.containsKey(key) || childrenObjects.containsKey(key);
    }

    /**
     * @return the main block of this set, or null if there is none
     */
    @Nullable
    public abstract Block getMainBlock();
    //</editor-fold>

    //<editor-fold desc="Set information">
    /**
     * @return the textual id of the variant, prefixed with the namespace unless this set is vanilla
     */
    @NotNull
    public final String getVariantId(@NonNull String targetBaseName) {
        // Vanilla sets get no namespace prefix
        return (isVanilla() ? "" : getNamespace() + "/") +
                (targetBaseName.contains("%s") ?
                        String.format(targetBaseName, getTypeName()) :
                        targetBaseName + "_" + getTypeName());
    }

    /**
     * @return the textual id of the variant built as {@code prefix_<type>_suffix}, prefixed with the namespace unless this set is vanilla
     */
    @NotNull
    public String getVariantId(@NonNull String prefix, @NonNull String suffix) {
        // For example, prefix "stripped", suffix "log" and type "oak" in namespace "skulllib" give
        // "skulllib/stripped_oak_log".
        return getVariantId(prefix + "_%s_" + suffix);
    }

    /**
     * The last path segment of this set's id, or the base name if no id is set.
     *
     * @return The type name
     */
    @NotNull
    public final String getTypeName() {
        // Only the last path segment is used. For example, the path "wood/oak" gives "oak".
        return id != null ?
                id.m_135815_().substring(id.m_135815_().lastIndexOf('/') + 1) :
                baseName;
    }

    /**
     * Data origin, {@code minecraft} or lowercase mod id
     *
     * @return the namespace
     */
    @NotNull
    public final String getNamespace() {
        // Without an id the namespace is "skulllib", so a set without an id never counts as
        // vanilla.
        return id != null ? id.m_135827_() : "skulllib";
    }

    public boolean isVanilla() {
        return getNamespace().equals("minecraft");
    }
    //</editor-fold>

    @Contract(pure = true)
    @NotNull
    public @UnmodifiableView Map<String, Object> getChildrenObjects() {
        return Collections.unmodifiableMap(childrenObjects);
    }

    @Contract(pure = true)
    @NotNull
    public @UnmodifiableView Map<String, RegistryObject<? extends Block>> getChildren() {
        return Collections.unmodifiableMap(children);
    }

    @NotNull
    public String getAppendableId() {
        // Unlike getVariantId, this always includes the namespace, even for minecraft sets.
        return getNamespace() +"/"+ getTypeName();
    }

    @NotNull
    public String getAppendableIdWith(String suffix) {
        return getAppendableIdWith("", suffix);
    }

    @NotNull
    public final String getAppendableIdWith(@NotNull String prefix, @Nullable String suffix) {
        // An empty prefix and a null or empty suffix add no underscore. For example, prefix "" and
        // suffix "planks" give "skulllib/oak_planks".
        return getNamespace() +"/"+ (prefix.isEmpty() ? "" : prefix + "_") + getTypeName() + (suffix == null || suffix.isEmpty() ? "" : "_" + suffix);
    }

    //<editor-fold desc="Children & generation handling">
    //<editor-fold desc="Generation handling">
    /**
     * Registers a handler for some data generation phase that runs for objects of the given class type.
     *
     * @param type    The {@link HandlerType} of data generation phase
     * @param clazz   The exact class type to handle
     * @param handler The handler to execute during generation
     * @param <T>     The type of the object to handle
     * @param <P>     The type of the provider/appender
     */
    public final <T, P> void onGenerate(@NonNull HandlerType type, @NonNull Class<T> clazz, @NonNull BiConsumer<T, P> handler) {
        @SuppressWarnings("unchecked")
        Map<Class<?>, BiConsumer<Object, ?>> typeHandlers = handlers.get(type);
        if (typeHandlers != null) {
            // The handler is keyed by the exact class, and registering again for the same class
            // and phase replaces the earlier handler.
            typeHandlers.put(clazz,
                (BiConsumer<Object, Object>) (obj, provider) -> handler.accept(clazz.cast(obj), (P) provider));
        }
    }

    @SuppressWarnings("unchecked")
    protected final <T> void processChildren(@NonNull HandlerType type, @NotNull T provider) {
        // Only registry objects in children are visited. Every phase, including item models and
        // item tags, therefore receives Block instances, never items from childrenObjects.
        var typeHandlers = (Map<Class<?>, BiConsumer<Object, T>>) (Map<?, ?>) handlers.get(type);
        synchronized (children) {
            children.values().stream()
                .filter(RegistryObject::isPresent)
                .forEach(ro -> {
                    var obj = ro.get();
                    // The lookup uses the object's runtime class. A handler registered for a
                    // superclass or interface never matches, and children without a handler are
                    // skipped.
                    var handler = typeHandlers.get(obj.getClass());
                    if (handler != null) {
                        handler.accept(obj, provider);
                    }
                });
        }
    }

    public final void generateBlockModels(@NonNull BlockStateProvider provider) {
        processChildren(HandlerType.BLOCK_MODEL, provider);
    }

    public final void generateItemModels(@NonNull ItemModelProvider provider) {
        processChildren(HandlerType.ITEM_MODEL, provider);
    }

    public final void generateBlockTags(@NonNull SLIBBlockTagsProvider appender) {
        processChildren(HandlerType.BLOCK_TAG, appender);
    }

    public final void generateItemTags(@NonNull SLIBItemTagsProvider appender) {
        processChildren(HandlerType.ITEM_TAG, appender);
    }

    public final void generateLoot(@NonNull SLIBBlockLootSubProvider provider) {
        processChildren(HandlerType.LOOT, provider);
    }
    //</editor-fold>

    /**
     * Initializes the children of this set. Invoked once from {@link #initialize()}.
     */
    public abstract void initializeChildren();

    /**
     * Builds the children of this set using the {@link #register}s.<br>
     * Invoked from {@link #initialize()} after {@link #initializeChildren()}.
     *
     */
    public abstract void buildChildren();
    //</editor-fold>
}
