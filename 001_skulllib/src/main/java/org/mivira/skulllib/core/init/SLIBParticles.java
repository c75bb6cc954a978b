package org.mivira.skulllib.core.init;

import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.particle.BlockDustParticle;
import org.mivira.skulllib.client.particle.BloodDripParticle;
import org.mivira.skulllib.client.particle.BloodSplashParticle;
import org.mivira.skulllib.client.particle.BloodSpotParticle;
import org.mivira.skulllib.client.particle.LeafParticle;
import org.mivira.skulllib.client.particle.SoundWaveData;
import org.mivira.skulllib.client.particle.SoundWaveParticle;
import org.mivira.skulllib.server.particle.BloodSplashData;

/**
 * <p>Handles the initialization of all particle types for SkullLIB.</p>
 */
public final class SLIBParticles {
    /**
     * Every particle type below goes into this register under the "skulllib" namespace. Calling
     * get() on any of the RegistryObjects before this register has fired throws.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "skulllib");

    /**
     * BLOCK_DUST and LEAF share the BlockParticleOption deserializer and codec function, so both
     * carry a block state. They differ only in registry name and client provider.
     */
    public static final RegistryObject<ParticleType<BlockParticleOption>> BLOCK_DUST = PARTICLES.register("block_dust", () ->
            regWithOptions(false, BlockParticleOption.f_123624_, BlockParticleOption::m_123634_));

    /**
     * Passes true for the limiter override, as SOUND_WAVE does. The codec function ignores the
     * type it receives and returns the shared static codec.
     */
    public static final RegistryObject<ParticleType<BloodSplashData>> BLOOD_SPLASH = PARTICLES.register("blood_splash", () ->
            regWithOptions(true, BloodSplashData.DESERIALIZER, particleType -> BloodSplashData.CODEC));

    /**
     * The single-argument reg leaves the limiter override at false.
     */
    public static final RegistryObject<SimpleParticleType> BLOOD_DRIP = reg("blood_drip");

    public static final RegistryObject<SimpleParticleType> BLOOD_SPOT = reg("blood_spot");

    public static final RegistryObject<ParticleType<SoundWaveData>> SOUND_WAVE = PARTICLES.register("sound_wave", () ->
            regWithOptions(true, SoundWaveData.DESERIALIZER, particleType -> SoundWaveData.CODEC));

    public static final RegistryObject<ParticleType<BlockParticleOption>> LEAF = PARTICLES.register("leaf", () ->
            regWithOptions(false, BlockParticleOption.f_123624_, BlockParticleOption::m_123634_));

    /**
     * <p>Registers a simple particle type.</p>
     *
     * @param name The name of the particle type.
     * @param limit Whether the particle type overrides the particle limiter.
     * @return The registry object of the particle type.
     */
    @NotNull
    private static RegistryObject<SimpleParticleType> reg(String name, boolean limit) {
        // The supplier delays construction until the register fires, so the type is created then
        // rather than at class load.
        return PARTICLES.register(name, () -> new SimpleParticleType(limit));
    }

    /**
     * <p>Registers a simple particle type.</p>
     *
     * @param name The name of the particle type.
     * @return The registry object of the particle type.
     */
    @NotNull
    private static RegistryObject<SimpleParticleType> reg(String name) {
        return reg(name, false);
    }

    /**
     * <p>Registers a particle type with options.</p>
     *
     * @param limit Whether the particle type overrides the particle limiter.
     * @param deserializer The deserializer for the particle type.
     * @param codec The codec for the particle type.
     * @return The particle type.
     */
    @Contract(value = "_, _, _ -> new", pure = true)
    @NotNull
    @SuppressWarnings("ALL")
    private static <T extends ParticleOptions> ParticleType<T> regWithOptions(boolean limit, @NotNull ParticleOptions.Deserializer<T> deserializer, Function<ParticleType<T>, Codec<T>> codec) {
        // The codec has to be supplied by overriding m_7652_, which needs an anonymous subclass.
        // Passing this lets a codec depend on the type itself, as BlockParticleOption::m_123634_
        // does.
        return new ParticleType<>(limit, deserializer) {
            @NotNull
            public Codec<T> m_7652_() {
                // The function runs on every call, and its result is not cached here.
                return codec.apply(this);
            }
        };
    }

    private SLIBParticles() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Registered on the mod bus for the client only, so this provider registration never runs on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    private static final class Events {
        @SubscribeEvent
        public static void onRegisterParticleProviders(@NotNull RegisterParticleProvidersEvent event) {
            // Each type registered in PARTICLES needs a matching provider line here. Otherwise the
            // client has nothing to build it with.
            event.registerSpriteSet(BLOCK_DUST.get(), BlockDustParticle.Provider::new);
            event.registerSpriteSet(BLOOD_SPLASH.get(), BloodSplashParticle.Provider::new);
            event.registerSpriteSet(BLOOD_DRIP.get(), BloodDripParticle.Provider::new);
            event.registerSpriteSet(BLOOD_SPOT.get(), BloodSpotParticle.Provider::new);
            event.registerSpriteSet(SOUND_WAVE.get(), SoundWaveParticle.Provider::new);
            event.registerSpriteSet(LEAF.get(), LeafParticle.Provider::new);
        }

        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
