// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, written for SkullLIB from the mod's calls.
// A registered kind of particle: whether it ignores the particle limit, how its options are read, and their codec.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final ParticleOptions.Deserializer<T> deserializer;

    @SuppressWarnings("deprecation")
    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.overrideLimiter = overrideLimiter;
        this.deserializer = deserializer;
    }

    /** The codec of this type's options. */
    public abstract Codec<T> m_7652_();

    /** How options of this type are read from a command or from the network. */
    public ParticleOptions.Deserializer<T> m_123743_() {
        return deserializer;
    }
}
