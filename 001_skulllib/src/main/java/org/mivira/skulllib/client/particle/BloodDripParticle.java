/*
 * Client-only drip that starts white, shrinks every tick and fades over the second half of its
 * life. On a tick where f_107218_ is set and f_107220_ is not, it spawns a BLOOD_SPOT particle at
 * its position and calls m_107274_. The nested Provider creates one for any request, using the
 * sprite set it holds.
 */
package org.mivira.skulllib.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBParticles;

@OnlyIn(Dist.CLIENT)
public final class BloodDripParticle extends TextureSheetParticle {

    public BloodDripParticle(
            final @NotNull ClientLevel world,
            final double x,
            final double y,
            final double z,
            final double velocityX,
            final double velocityY,
            final double velocityZ,
            final @NotNull SpriteSet set
    ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);

        this.f_172258_ = 0.8f;
        this.f_107226_ = 0.7f;
        this.f_107219_ = true;
        // The starting f_107663_ is scaled by 0.8 plus 0.4 times a random float from the level's
        // random source.
        this.f_107663_ *= 0.8f + world.f_46441_.m_188501_() * 0.4f;
        // The int cast truncates the value Mth.m_216283_ draws with bounds 20 and 40.
        this.f_107225_ = (int) Mth.m_216283_(world.f_46441_, 20.0f, 40.0f);
        this.f_107227_ = 1.0f;
        this.f_107228_ = 1.0f;
        this.f_107229_ = 1.0f;
        this.m_108335_(set);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        if (this.f_107218_ && !this.f_107220_) {
            // The spot starts 0.01 above the drip's Y with zero velocity.
            this.f_107208_.m_7106_(SLIBParticles.BLOOD_SPOT.get(), this.f_107212_, this.f_107213_ + 0.01F, this.f_107214_, 0.0D, 0.0D, 0.0D);
            this.m_107274_();
        }

        // Past half the lifetime, the value given to m_107271_ falls linearly to 0. With f_107225_
        // = 30, age 20 gives 1 − 5/15 ≈ 0.67 and age 30 gives 0. The test halves by integer
        // division but the formula halves in float, so for an odd lifetime the first value is just
        // under 1.
        if (this.f_107224_ > this.f_107225_ / 2) {
            this.m_107271_(1.0F - ((float) this.f_107224_ - this.f_107225_ / 2.0F) / (this.f_107225_ / 2.0F));
        }

        // This shrinks the size geometrically: after 20 ticks it is about 0.67 of its start.
        this.f_107663_ *= 0.98F;
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet set;

        @Override
        public @NotNull Particle m_6966_(
                final @NotNull SimpleParticleType data,
                final @NotNull ClientLevel world,
                final double x,
                final double y,
                final double z,
                final double velocityX,
                final double velocityY,
                final double velocityZ
        ) {
            return new BloodDripParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.set);
        }

        public Provider(final SpriteSet set) {
            this.set = set;
        }
    }
}
