/*
 * Client-only flat blood spot, the kind BloodDripParticle spawns where a drip lands. It never
 * moves and lasts about 600 ticks. Its quad always lies horizontally and is spun by a random yRot
 * and given a random size, so repeated spots differ. Rendering uses the same corner clipping as
 * BloodSplashParticle: a ray from the centre to each corner pulls blocked corners in and crops
 * their texture coordinates to match. getAlphaFromAge fades the spot over its last 20 ticks.
 */
package org.mivira.skulllib.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.SLIBParticleRenderType;

@OnlyIn(Dist.CLIENT)
public final class BloodSpotParticle extends TextureSheetParticle {

    /**
     * At a fixed 90 degrees the cosine is near 0 and the sine 1 when rendering, so axisF has no
     * vertical part and the quad lies flat.
     */
    private final float xRot = 90.0f;
    private final float yRot;

    public BloodSpotParticle(
            final @NotNull ClientLevel world,
            final double x,
            final double y,
            final double z,
            final double quadSizeMultiplier,
            final double velocityY,
            final double velocityZ,
            final @NotNull SpriteSet set
    ) {
        // quadSizeMultiplier goes into the parent's first velocity slot; the Provider passes
        // velocityX for it.
        super(world, x, y, z, quadSizeMultiplier, velocityY, velocityZ);

        this.f_107219_ = false;
        this.f_107225_ = 600;
        this.f_172258_ = 0.0F;
        // Half-size is 0.15 plus 0.3 times a random float.
        this.f_107663_ = 0.15F + world.f_46441_.m_188501_() * 0.3F;
        // Rotation about the vertical axis is 360 times a random float, in degrees.
        this.yRot = world.f_46441_.m_188501_() * 360.0F;

        this.m_108335_(set);
        this.f_107227_ = 1.0f;
        this.f_107228_ = 1.0f;
        this.f_107229_ = 1.0f;
    }

    @Override
    public void m_5989_() {
        // There is no movement call: only the previous position is refreshed, so interpolation
        // stays on one point.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The post-increment tests the age from before this tick. m_107274_ therefore runs on the
        // tick entered at age 600, one tick later than BloodSplashParticle's pre-increment check.
        if (this.f_107224_++ < this.f_107225_) return;

        this.m_107274_();
    }

    @Override
    public void m_5744_(@NotNull final VertexConsumer buffer, @NotNull final Camera camera, final float partialTick) {

        final var camPos = camera.m_90583_();
        final var ix = Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_);
        final var iy = Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_);
        final var iz = Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_);

        final var origin = new Vec3(ix, iy, iz);

        final var xRotRad = (float) Math.toRadians(this.xRot);
        final var yRotRad = (float) Math.toRadians(this.yRot);

        final var cosX = Mth.m_14089_(xRotRad);
        final var sinX = Mth.m_14031_(xRotRad);

        final var cosY = Mth.m_14089_(yRotRad);
        final var sinY = Mth.m_14031_(yRotRad);

        // With xRot 90, axisR = (cosY, 0, sinY) and axisF ≈ (−sinY, 0, cosY). For yRot 0 the
        // quad's edges run along X and Z.
        final var axisR = new Vec3(cosY, 0, sinY);

        final var axisF = new Vec3(
                -sinY * sinX,
                cosX,
                cosY * sinX
        );

        final var u0 = m_5970_();
        final var u1 = m_5952_();
        final var v0u = m_5951_();
        final var v1u = m_5950_();

        final var light = m_6355_(partialTick);
        // Alpha is set here from the current age rather than in the tick; at age 590 of 600 it is
        // 0.5.
        this.f_107230_ = getAlphaFromAge(this.f_107224_, this.f_107225_);

        final var midU = (u0 + u1) * 0.5f;
        final var midV = (v0u + v1u) * 0.5f;

        // Corner k pairs with row k of uvTargets; reordering one array without the other mirrors
        // the texture.
        final var cornerOffsets = new Vec3[]{
                axisR.m_82490_(this.f_107663_).m_82549_(axisF.m_82490_(this.f_107663_)),
                axisR.m_82490_(this.f_107663_).m_82546_(axisF.m_82490_(this.f_107663_)),
                axisR.m_82490_(-this.f_107663_).m_82546_(axisF.m_82490_(this.f_107663_)),
                axisR.m_82490_(-this.f_107663_).m_82549_(axisF.m_82490_(this.f_107663_))
        };

        final var uvTargets = new float[][]{
                {u1, v1u},
                {u1, v0u},
                {u0, v0u},
                {u0, v1u}
        };

        for (int i = 0; i < 4; i++) {
            final var offset = cornerOffsets[i];
            final var targetWorldPos = origin.m_82549_(offset);

            // The ray tests block collision shapes only, with fluids ignored. A spot beside a wall
            // has the corners that would enter it pulled back.
            final var hit = this.f_107208_.m_45547_(new ClipContext(
                    origin,
                    targetWorldPos,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    null
            ));

            Vec3 finalPos;
            var ratio = 1.0f;

            if (hit.m_6662_() != HitResult.Type.MISS) {

                finalPos = hit.m_82450_();
                final var distToHit = finalPos.m_82554_(origin);

                // The ratio is measured against the distance to the corner, so a hit halfway to
                // the corner gives 0.5.
                ratio = (float) (distToHit / targetWorldPos.m_82554_(origin));
                ratio = Mth.m_14036_(ratio, 0.0f, 1.0f);

            } else {
                finalPos = targetWorldPos;
            }

            // Clipped corners sample nearer the sprite's midpoint by ratio, so the image is
            // cropped to the shortened corner rather than squeezed.
            final var finalU = Mth.m_14179_(ratio, midU, uvTargets[i][0]);
            final var finalV = Mth.m_14179_(ratio, midV, uvTargets[i][1]);

            buffer.m_5483_(
                            finalPos.f_82479_ - camPos.f_82479_,
                            finalPos.f_82480_ - camPos.f_82480_,
                            finalPos.f_82481_ - camPos.f_82481_
                    )
                    .m_7421_(finalU, finalV)
                    .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                    .m_85969_(light)
                    .m_5752_();
        }
    }

    /**
     * Returns 1 until the last 20 ticks, then (lifetime − age) / 20. At 580 of 600 it still gives
     * 1, and 595 gives 0.25.
     */
    @Contract(pure = true)
    public float getAlphaFromAge(
            final int age,
            final int lifetime
    ) {
        final var fadeTime = 20;

        if (age >= lifetime - fadeTime)
            return (float) (lifetime - age) / (float) fadeTime;

        return 1.0f;
    }

    @Contract(pure = true)
    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return SLIBParticleRenderType.TRANSLUCENT_NO_DEPTH_WRITE;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet set;

        public Provider(final SpriteSet set) {
            this.set = set;
        }

        @Override
        public @NotNull Particle m_6966_(
                final @NotNull SimpleParticleType type,
                final @NotNull ClientLevel world,
                final double x,
                final double y,
                final double z,
                final double velocityX,
                final double velocityY,
                final double velocityZ
        ) {
            return new BloodSpotParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.set);
        }
    }
}
