/*
 * Client-only splash that stays where it spawns for 600 ticks and draws one quad oriented by the
 * xRot and yRot angles from its BloodSplashData. Rendering casts a ray from the quad's centre to
 * each corner. A corner that would pass into a block collider is pulled back to the hit point, and
 * its texture coordinates shrink toward the sprite's centre by the same fraction, so the image is
 * cropped rather than squashed. f_107230_ is recomputed from getAlphaFromAge each render to fade
 * the quad over its last 20 ticks.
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
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.SLIBParticleRenderType;
import org.mivira.skulllib.server.particle.BloodSplashData;

@OnlyIn(Dist.CLIENT)
public final class BloodSplashParticle extends TextureSheetParticle {

    /**
     * Angles are in degrees and converted to radians when rendering.
     */
    public final float xRot;
    public final float yRot;

    public BloodSplashParticle(
            final @NotNull ClientLevel world,
            final double x,
            final double y,
            final double z,
            final @NotNull SpriteSet spriteSet,
            final double quadSizeMultiplier,
            final @NotNull BloodSplashData data
    ) {
        super(world, x, y, z);

        this.f_107219_ = false;
        this.f_172258_ = 0.0f;
        // This is the half-size along each axis. Each corner sits f_107663_ along both axes from
        // the centre, so for 0.7 a corner is about 0.99 blocks away.
        this.f_107663_ = 0.7f;
        this.f_107226_ = 0.0f;
        this.f_107225_ = 600;
        this.f_107227_ = 1.0f;
        this.f_107228_ = 1.0f;
        this.f_107229_ = 1.0f;

        this.xRot = data.xRot();
        this.yRot = data.yRot();
    }

    @Override
    public void m_5989_() {
        // Storing the current position as the previous one lets rendering blend between them by
        // partialTick.
        super.f_107209_ = super.f_107212_;
        super.f_107210_ = super.f_107213_;
        super.f_107211_ = super.f_107214_;
        this.m_6257_(super.f_107215_, super.f_107216_, super.f_107217_);

        // The pre-increment means the particle ends on the tick its age reaches 600.
        if (++this.f_107224_ < this.f_107225_) return;

        this.m_107274_();
    }

    /**
     * Returns 1 until the last 20 ticks, then falls linearly to 0. With lifetime 600, age 580
     * gives 1.0, age 590 gives 0.5 and age 600 gives 0.
     */
    public float getAlphaFromAge(int age, int lifetime) {
        int fadeTime = 20;

        if (age >= lifetime - fadeTime)
            return (float) (lifetime - age) / (float) fadeTime;

        return 1.0f;
    }

    @Override
    public void m_5744_(@NotNull final VertexConsumer buffer, @NotNull final Camera camera, final float partialTick) {

        Vec3 camPos = camera.m_90583_();
        // Position is blended between the previous-tick copy and the current one by partialTick.
        double ix = Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_);
        double iy = Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_);
        double iz = Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_);

        Vec3 origin = new Vec3(ix, iy, iz);

        float xRotRad = (float) Math.toRadians(this.xRot);
        float yRotRad = (float) Math.toRadians(this.yRot);

        float cosX = Mth.m_14089_(xRotRad);
        float sinX = Mth.m_14031_(xRotRad);

        float cosY = Mth.m_14089_(yRotRad);
        float sinY = Mth.m_14031_(yRotRad);

        // axisR is horizontal, and axisF is perpendicular to it and tilted by xRot; both have unit
        // length. xRot 0 makes axisF point straight up, giving an upright quad, while xRot 90 lays
        // the quad flat.
        Vec3 axisR = new Vec3(cosY, 0, sinY);

        Vec3 axisF = new Vec3(
                -sinY * sinX,
                cosX,
                cosY * sinX
        );

        float u0 = m_5970_();
        float u1 = m_5952_();
        float v0u = m_5951_();
        float v1u = m_5950_();

        int light = m_6355_(partialTick);
        this.f_107230_ = getAlphaFromAge(this.f_107224_, this.f_107225_);

        float midU = (u0 + u1) * 0.5f;
        float midV = (v0u + v1u) * 0.5f;

        // Corners are ordered +R+F, +R−F, −R−F, −R+F, walking round the square. uvTargets lists
        // each corner's texture coordinates in the same order, so the two arrays must stay
        // aligned.
        Vec3[] cornerOffsets = {
                axisR.m_82490_(this.f_107663_).m_82549_(axisF.m_82490_(this.f_107663_)),
                axisR.m_82490_(this.f_107663_).m_82546_(axisF.m_82490_(this.f_107663_)),
                axisR.m_82490_(-this.f_107663_).m_82546_(axisF.m_82490_(this.f_107663_)),
                axisR.m_82490_(-this.f_107663_).m_82549_(axisF.m_82490_(this.f_107663_))
        };

        float[][] uvTargets = {
                {u1, v1u},
                {u1, v0u},
                {u0, v0u},
                {u0, v1u}
        };

        for (int i = 0; i < 4; i++) {
            Vec3 offset = cornerOffsets[i];

            Vec3 targetWorldPos = origin.m_82549_(offset);

            // The ray from the centre to this corner tests block collision shapes only and ignores
            // fluids.
            BlockHitResult hit = this.f_107208_.m_45547_(new ClipContext(
                    origin,
                    targetWorldPos,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    null
            ));

            Vec3 finalPos;
            float ratio = 1.0f;

            if (hit.m_6662_() != HitResult.Type.MISS) {

                finalPos = hit.m_82450_();
                double distToHit = finalPos.m_82554_(origin);

                // The distance is divided by the centre-to-corner distance, so the ratio matches
                // how far the corner was pulled in.
                ratio = (float) (distToHit / offset.m_82553_());
                ratio = Mth.m_14036_(ratio, 0.0f, 1.0f);

            } else {
                finalPos = targetWorldPos;
            }

            // The texture coordinate moves from the sprite's midpoint toward the corner's by
            // ratio. A corner clipped halfway samples the point halfway between the sprite centre
            // and its corner.
            float finalU = Mth.m_14179_(ratio, midU, uvTargets[i][0]);
            float finalV = Mth.m_14179_(ratio, midV, uvTargets[i][1]);

            // Vertices are emitted relative to the camera by subtracting its position.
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

    @Contract(pure = true)
    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return SLIBParticleRenderType.TRANSLUCENT_NO_DEPTH_WRITE;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<BloodSplashData> {

        private final SpriteSet sprite;

        public Provider(final SpriteSet sprite) {
            this.sprite = sprite;
        }

        @Override
        public @NotNull Particle m_6966_(
                final @NotNull BloodSplashData data,
                final @NotNull ClientLevel world,
                final double x,
                final double y,
                final double z,
                final double velocityX,
                final double velocityY,
                final double velocityZ
        ) {
            // velocityX fills the quadSizeMultiplier slot. The constructor does not call
            // m_108335_, so it is called here before returning.
            final var particle = new BloodSplashParticle(world, x, y, z, sprite, velocityX, data);

            particle.m_108335_(sprite);

            return particle;
        }
    }
}
