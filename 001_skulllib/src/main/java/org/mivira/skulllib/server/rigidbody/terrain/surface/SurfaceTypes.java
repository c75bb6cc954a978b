/*
 * Defines a Forge registry of SurfaceType physical property sets, registers four built-in entries,
 * and offers codecs and block-state lookups built on it. A block state resolves to a surface
 * through BlockSurfaceLoader first, then through a block that implements SurfaceTypeProvider, and
 * otherwise to DEFAULT. Every per-property getter goes through that same lookup. The codecs and
 * most lookups call REGISTRY.get() when they run, so they rely on SURFACES having created the
 * registry.
 */
package org.mivira.skulllib.server.rigidbody.terrain.surface;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryInternal;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;

public final class SurfaceTypes {
    
    public static final ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("surface_types");
    
    public static final ResourceKey<Registry<SurfaceType>> REGISTRY_KEY = 
            ResourceKey.m_135788_(REGISTRY_NAME);
    
    public static final DeferredRegister<SurfaceType> SURFACES = 
            DeferredRegister.create(REGISTRY_KEY, "skulllib");
    
    public static final Supplier<IForgeRegistry<SurfaceType>> REGISTRY = SURFACES.makeRegistry(() -> {
        RegistryBuilder<SurfaceType> builder = new RegistryBuilder<>();
        builder.addCallback(new IForgeRegistry.ValidateCallback<SurfaceType>() {
            private final int MAX_SURFACES = 128;
            
            // Forge runs this check during registry validation. Both checks scan the whole
            // registry, so the validation work grows with the square of the entry count.
            @Override
            public void onValidate(@NotNull IForgeRegistryInternal<SurfaceType> owner, 
                                  @FieldsAreNonnullByDefault RegistryManager stage, 
                                  int id, 
                                  @NotNull ResourceLocation key, 
                                  @FieldsAreNonnullByDefault SurfaceType obj) {
                // The test is strictly greater-than, so 128 entries pass and a 129th makes
                // validation throw.
                if (owner.getKeys().size() > MAX_SURFACES) {
                    throw new IllegalStateException("SurfaceType registry limit exceeded!");
                }
                
                // This compares the entry against every other id and skips the entry being
                // validated by its key. Equality is whatever SurfaceType.equals decides, so two
                // ids with identical settings make validation throw.
                for (Map.Entry<ResourceKey<SurfaceType>, SurfaceType> entry : owner.getEntries()) {
                    if (!entry.getKey().m_135782_().equals(key) && entry.getValue().equals(obj)) {
                        throw new IllegalStateException("Duplicate SurfaceType settings detected: " + 
                                key + " is identical to " + entry.getKey().m_135782_());
                    }
                }
            }
        });
        return builder;
    });
    
    /**
     * The constructor arguments run friction, restitution, rolling friction, hardness, density and
     * impact sound, as in calcCombined below. DEFAULT is the only built-in entry without an impact
     * sound.
     */
    public static final RegistryObject<SurfaceType> DEFAULT = SURFACES.register("default", 
            () -> new SurfaceType(0.5f, 0.0f, 0.0f, 1.0f, 1000f, null));
    
    public static final RegistryObject<SurfaceType> ICE = SURFACES.register("ice", 
            () -> new SurfaceType(0.02f, 0.0f, 0.0f, 0.5f, 900f, SoundEvents.f_11985_));
    
    public static final RegistryObject<SurfaceType> SLIME = SURFACES.register("slime", 
            () -> new SurfaceType(0.8f, 0.8f, 0.1f, 0.2f, 800f, SoundEvents.f_12391_));
    
    public static final RegistryObject<SurfaceType> METAL = SURFACES.register("metal", 
            () -> new SurfaceType(0.3f, 0.1f, 0.05f, 5.0f, 7800f, SoundEvents.f_11668_));
    
    /**
     * This codec reads and writes a SurfaceType as its registry id. An id with no registered value
     * fails decoding with an error result. A type the registry has no key for is written as
     * DEFAULT's id, so it reads back as DEFAULT.
     */
    public static final Codec<SurfaceType> CODEC = ResourceLocation.f_135803_.comapFlatMap(
            loc -> Optional.ofNullable(REGISTRY.get().getValue(loc))
                    .map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown surface type: " + loc)),
            type -> {
                ResourceLocation id = REGISTRY.get().getKey(type);
                return id != null ? id : DEFAULT.getId();
            }
    );
    
    /**
     * Wraps the id in a "type" field, read and written as CODEC does.
     */
    public static final Codec<SurfaceType> DIRECT_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    CODEC.fieldOf("type").forGetter(s -> s)
            ).apply(instance, s -> s));
    
    public static final Codec<Holder<SurfaceType>> HOLDER_CODEC = ExtraCodecs.m_184415_(
            () -> RegistryFixedCodec.m_206740_(REGISTRY_KEY));
    
    /**
     * This returns DEFAULT for a null id or for an id the registry lacks; for example,
     * getOrDefault(null) gives DEFAULT.get(). containsKey is checked first, so an unknown id never
     * reaches getValue.
     */
    @Nullable
    public static SurfaceType getOrDefault(@Nullable ResourceLocation id) {
        return (id != null && REGISTRY.get().containsKey(id)) ?
                REGISTRY.get().getValue(id) : DEFAULT.get();
    }
    
    /**
     * This is the same lookup that CODEC's encoder uses, and a null result there is what makes
     * CODEC write DEFAULT's id.
     */
    @Nullable
    public static ResourceLocation getKey(@NotNull SurfaceType material) {
        return REGISTRY.get().getKey(material);
    }
    
    /**
     * Keys are ordered pairs, so (ICE, METAL) and (METAL, ICE) are separate entries. They can
     * differ only in impactSound. Guava keeps at most 500 combinations and evicts entries beyond
     * that.
     */
    private static final LoadingCache<Pair<SurfaceType, SurfaceType>, SurfaceType> CACHE = 
            CacheBuilder.newBuilder()
                    .maximumSize(500)
                    .build(new CacheLoader<Pair<SurfaceType, SurfaceType>, SurfaceType>() {
                        @Override
                        public @NotNull SurfaceType load(@NotNull Pair<SurfaceType, SurfaceType> key) {
                            return calcCombined(key.getFirst(), key.getSecond());
                        }
                        
                        // Averages both surfaces, keeping the greater hardness and the first non-null sound
                        @Contract("_, _ -> new")
                        private @NotNull SurfaceType calcCombined(@NotNull SurfaceType a, @NotNull SurfaceType b) {
                            // For example, ICE with METAL gives friction (0.02+0.3)/2 = 0.16,
                            // restitution 0.05, rolling friction 0.025, hardness max(0.5, 5.0) =
                            // 5.0, density (900+7800)/2 = 4350, and ICE's sound.
                            return new SurfaceType(
                                    (a.friction() + b.friction()) / 2.0f,
                                    (a.restitution() + b.restitution()) / 2.0f,
                                    (a.rollingFriction() + b.rollingFriction()) / 2.0f,
                                    Math.max(a.hardness(), b.hardness()),
                                    (a.density() + b.density()) / 2.0f,
                                    a.impactSound() != null ? a.impactSound() : b.impactSound()
                            );
                        }
                    });
    
    /**
     * A BlockSurfaceLoader entry for the state wins over the block's own SurfaceTypeProvider.
     * DEFAULT covers blocks that are not providers.
     */
    @NotNull
    public static SurfaceType getType(@NotNull BlockState state) {
        return Optional.ofNullable(BlockSurfaceLoader.INSTANCE.getSurface(state))
                .orElseGet(() -> {
                    Block block = state.m_60734_();
                    return (block instanceof SurfaceTypeProvider p) ?
                            p.getSurfaceType(state) : DEFAULT.get();
                });
    }
    
    /**
     * This resolves through the one BlockState that m_49966_ returns, so surfaces specific to the
     * block's other states are not seen.
     */
    @NotNull
    public static <T extends Block> SurfaceType getType(@NotNull RegistryObject<Block> obj) {
        return getType(obj.get().m_49966_());
    }
    
    @NotNull
    public static Collection<SurfaceType> getAll() {
        return REGISTRY.get().getValues();
    }
    
    @NotNull
    public static Stream<SurfaceType> stream() {
        return getAll().stream();
    }
    
    /**
     * Each of these getters runs the full getType lookup again. When several properties of one
     * state are needed, call getType once and read them from the result.
     */
    public static float getFriction(@NotNull BlockState state) {
        return getType(state).friction();
    }
    
    public static float getRestitution(@NotNull BlockState state) {
        return getType(state).restitution();
    }
    
    public static float getRollingFriction(@NotNull BlockState state) {
        return getType(state).rollingFriction();
    }
    
    public static float getHardness(@NotNull BlockState state) {
        return getType(state).hardness();
    }
    
    public static float getDensity(@NotNull BlockState state) {
        return getType(state).density();
    }
    
    /**
     * This is null when the resolved type has no sound, as with DEFAULT.
     */
    @Nullable
    public static SoundEvent getImpactSound(@NotNull BlockState state) {
        return getType(state).impactSound();
    }
    
    /**
     * This uses equals rather than identity, so any type that SurfaceType.equals matches against
     * DEFAULT counts as default.
     */
    public static boolean isDefault(@NotNull SurfaceType type) {
        return type.equals(DEFAULT.get());
    }
    
    /**
     * The constructor throws even when reached through reflection, so the class stays purely
     * static.
     */
    private SurfaceTypes() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
