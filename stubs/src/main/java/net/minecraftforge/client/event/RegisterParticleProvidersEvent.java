// Stand-in for Forge's net.minecraftforge.client.event.RegisterParticleProvidersEvent, written for SkullLIB from the mod's calls.
// Mod-bus event where mods register the client providers of their particle types. Providers are kept by
// type (getProviders, for the host); sprite sets hold one particle-atlas sprite without image data.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();

    public RegisterParticleProvidersEvent() {
    }

    /** Registers a provider that is built from the sprite set of the type. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              Function<SpriteSet, ParticleProvider<T>> registration) {
        providers.put(type, registration.apply(new PlainSpriteSet()));
    }

    /** The providers registered so far, by particle type. */
    public Map<ParticleType<?>, ParticleProvider<?>> getProviders() {
        return Collections.unmodifiableMap(providers);
    }

    /** A sprite set of one sprite; no particle textures are loaded in the stand-in. */
    private static final class PlainSpriteSet implements SpriteSet {
        private final TextureAtlasSprite sprite = new TextureAtlasSprite(TextureAtlas.f_118260_,
                new SpriteContents(new ResourceLocation("missingno"), 0, 0));

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprite;
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprite;
        }
    }
}
