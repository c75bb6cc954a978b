// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, written for SkullLIB from the mod's calls.
// The vanilla particle types the mod names.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public final class ParticleTypes {
    /** Block particles, carrying a block state. */
    public static final ParticleType<BlockParticleOption> f_123794_ =
            new ParticleType<>(false, BlockParticleOption.f_123624_) {
                @Override
                public Codec<BlockParticleOption> m_7652_() {
                    return BlockParticleOption.m_123634_(this);
                }
            };
    /** Underwater bubbles. */
    public static final SimpleParticleType f_123795_ = new SimpleParticleType(false);
    /** Item-break particles, carrying an item stack. */
    public static final ParticleType<ItemParticleOption> f_123752_ =
            new ParticleType<>(false, ItemParticleOption.DESERIALIZER) {
                @Override
                public Codec<ItemParticleOption> m_7652_() {
                    return ItemParticleOption.codec(this);
                }
            };

    private ParticleTypes() {
    }

    /** Particles shown as a baby grows, and over dancing and courting animals. */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123792_ = new SimpleParticleType(false);
}
