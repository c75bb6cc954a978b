/*
 * Client-only dust particle tinted with a block state's colour. Each tick it jitters sideways,
 * sinks by a tiny constant and grows, and it ends at its age limit or once f_107230_ is spent. The
 * nested Provider reads the block state from a BlockParticleOption and passes in the sprite set it
 * was built with.
 */
package org.mivira.skulllib.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.render.BlockColorLocator;

@OnlyIn(Dist.CLIENT)
public final class BlockDustParticle extends TextureSheetParticle {

    private final BlockState state;
    private SpriteSet set;

    public BlockDustParticle(
            final @NotNull ClientLevel world,
            final double x,
            final double y,
            final double z,
            final double velocityX,
            final double velocityY,
            final double velocityZ,
            final @NotNull SpriteSet set,
            final @NotNull BlockState state
    ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);

        this.set = set;
        this.m_6569_(3.0f);
        this.m_107250_(0.25f, 0.25f);
        // Age limit is 80 plus the value m_188503_(50) draws from the particle's random source, so
        // motes live different numbers of ticks.
        this.f_107225_ = this.f_107223_.m_188503_(50) + 80;
        this.m_108339_(set);
        this.state = state;
        this.f_107226_ = 3.0e-6f;
        this.f_107215_ = velocityX;
        // Only the vertical velocity gets a random addition, the draw divided by 500.
        this.f_107216_ = velocityY + (this.f_107223_.m_188501_() / 500.0f);
        this.f_107217_ = velocityZ;

        // The packed colour is split by shifting: bits 16–23, 8–15 and 0–7 go to f_107227_,
        // f_107228_ and f_107229_, each scaled to 0–1. For 0x7F3A10 that gives about 0.498, 0.227
        // and 0.063.
        int color = BlockColorLocator.getColor(state);
        this.f_107227_ = (float) ((color >> 16) & 255) / 255f;
        this.f_107228_ = (float) ((color >> 8) & 255) / 255f;
        this.f_107229_ = (float) (color & 255) / 255f;
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The post-increment tests the age from before this tick, and a spent f_107230_ also ends
        // the particle; the return skips all movement after m_107274_.
        if (this.f_107224_++ >= this.f_107225_ || this.f_107230_ <= 0.0f) {
            this.m_107274_();
            return;
        }
        // Each horizontal axis gets a random draw over 5000 with a coin-flip sign, so the drift
        // wanders in both directions.
        this.f_107215_ += (double) (this.f_107223_.m_188501_() / 5000.0f * (this.f_107223_.m_188499_() ? 1 : -1));
        this.f_107217_ += (double) (this.f_107223_.m_188501_() / 5000.0f * (this.f_107223_.m_188499_() ? 1 : -1));
        this.f_107216_ -= this.f_107226_;
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107663_ += 0.0025f;
        // In the last 60 ticks f_107230_ falls by 0.015 per tick, stopping once it is no longer
        // above 0.01.
        if (this.f_107224_ >= this.f_107225_ - 60 && this.f_107230_ > 0.01f) {
            this.f_107230_ -= 0.015f;
        }
        this.m_108339_(this.set);
    }

    @Contract(pure = true)
    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Contract(pure = true)
    public @NotNull BlockState getState() {
        return this.state;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<BlockParticleOption> {
        private final SpriteSet set;

        @Override
        public @Nullable Particle m_6966_(
                final @NotNull BlockParticleOption data,
                final @NotNull ClientLevel world,
                final double x,
                final double y,
                final double z,
                final double velocityX,
                final double velocityY,
                final double velocityZ
        ) {
            var state = data.m_123642_();

            // A state for which m_60795_ holds yields no particle, so callers must accept null.
            return state.m_60795_() ? null : new BlockDustParticle(world, x, y, z, velocityX, velocityY, velocityZ, set, state);
        }

        public Provider(final SpriteSet set) {
            this.set = set;
        }
    }
}
