/*
 * Client-only falling leaf tinted by a leaves block's colour at its position. Each tick it drifts
 * in a circle in X and Z, falls by a small constant and wobbles its angle f_107231_. While
 * f_107218_ holds it is slowed and stopped vertically, and it fades over its last 40 ticks. The
 * constructor rejects states outside the BlockTags.f_13035_ tag.
 */
package org.mivira.skulllib.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.render.BlockColorLocator;

@OnlyIn(Dist.CLIENT)
public final class LeafParticle extends TextureSheetParticle {

    private final BlockState state;
    private SpriteSet set;

    public LeafParticle(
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

        // This throws before any field is set.
        if (!state.m_204336_(BlockTags.f_13035_)) {
            throw new IllegalArgumentException("BlockState must be a leaves block: " + state);
        }

        this.set = set;
        this.m_6569_(1.0f);
        this.m_107250_(0.2f, 0.2f);
        // Age limit is 100 plus the value of m_188503_(60) from the particle's random source.
        this.f_107225_ = this.f_107223_.m_188503_(60) + 100;
        this.m_108339_(this.set);
        this.state = state;
        this.f_107226_ = 1.5e-5f;
        // X and Z start with a random offset of (draw − 0.5) × 0.02, and Y is lowered by 0.01.
        this.f_107215_ = velocityX + (this.f_107223_.m_188501_() - 0.5f) * 0.02;
        this.f_107216_ = velocityY - 0.01;
        this.f_107217_ = velocityZ + (this.f_107223_.m_188501_() - 0.5f) * 0.02;
        // Both angle fields start at the same random value, the draw times 2π, so no spin shows on
        // the first frame.
        this.f_107204_ = this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2f);

        final int color = BlockColorLocator.getColor(state, world, x, y, z);

        // Each channel is brightened by 1.5 and capped at 1.0. 128 becomes about 0.75, while 200
        // would give 1.18 and is capped at 1.0.
        this.f_107227_ = Math.min(1.0f, (((float) ((color >> 16) & 255)) / 255f) * 1.5f);
        this.f_107228_ = Math.min(1.0f, (((float) ((color >> 8) & 255)) / 255f) * 1.5f);
        this.f_107229_ = Math.min(1.0f, (((float) (color & 255)) / 255f) * 1.5f);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The angle is copied to f_107204_ before it changes, like the position fields above.
        this.f_107204_ = this.f_107231_;

        if (this.f_107224_++ >= this.f_107225_ || this.f_107230_ <= 0.0f) {
            this.m_107274_();
            return;
        }

        // The sin/cos pair at age × 0.1 adds a velocity that turns in a circle, repeating about
        // every 63 ticks (2π / 0.1).
        this.f_107215_ += Math.sin((double) this.f_107224_ * 0.1) * 0.002;
        this.f_107217_ += Math.cos((double) this.f_107224_ * 0.1) * 0.002;
        this.f_107216_ -= this.f_107226_;

        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107231_ += (float) (Math.sin((double) this.f_107224_ * 0.15) * 0.05);
        // When f_107218_ is set after moving, horizontal velocity is cut to 70% and vertical
        // velocity is zeroed.
        if (this.f_107218_) {
            this.f_107215_ *= 0.7;
            this.f_107217_ *= 0.7;
            this.f_107216_ = 0.0;
        }

        // In the last 40 ticks f_107230_ drops by 0.025 per tick while it is above 0.01.
        if (this.f_107224_ >= this.f_107225_ - 40 && this.f_107230_ > 0.01f) {
            this.f_107230_ -= 0.025f;
        }

        this.m_108339_(this.set);
    }

    @Contract(pure = true)
    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public BlockState getState() {
        return this.state;
    }

    public SpriteSet getSet() {
        return this.set;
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
            // Returns null only when m_60795_ holds. Any other state goes to the constructor,
            // which throws unless the state carries the BlockTags.f_13035_ tag.
            return data.m_123642_().m_60795_() ? null : new LeafParticle(world, x, y, z, velocityX, velocityY, velocityZ, set, data.m_123642_());
        }

        public Provider(final SpriteSet set) {
            this.set = set;
        }
    }
}
