/*
 * A client particle that moves along a fixed direction taken from xRot and yRot, at a speed set
 * per particle, slowing a little over its life. It draws itself as a flat, double-sided square
 * lying across that direction. The square grows from zero to full size while its alpha falls
 * linearly to zero. Each tick copies the current position into the previous-position fields before
 * moving, and rendering blends between the two by partialTicks. Provider builds instances from
 * SoundWaveData and passes only its xSpeed argument as the speed.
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class SoundWaveParticle extends TextureSheetParticle {
    /**
     * Angles in degrees, since render converts them with Math.toRadians. They are fixed for the
     * particle's whole life and set both the travel direction and the plane of the quad.
     */
    public final float xRot;
    public final float yRot;
    /**
     * Scalar per-tick distance before the life fade is applied. Provider fills it from xSpeed.
     */
    private final double speed;

    public SoundWaveParticle(
            @NotNull ClientLevel level,
            double x,
            double y,
            double z,
            @NotNull SpriteSet spriteSet,
            double speed,
            @NotNull SoundWaveData data
    ) {
        super(level, x, y, z);

        f_107219_ = false;
        f_172258_ = 0.0f;
        // Render multiplies this value by life progress to get the quad's half-width.
        f_107663_ = data.scale();
        f_107225_ = data.lifetime();
        f_107226_ = 0.0f;

        this.m_108339_(spriteSet);

        // The three colour values are written into every vertex that render emits.
        f_107227_ = data.r();
        f_107228_ = data.g();
        f_107229_ = data.b();

        xRot = data.xRot();
        yRot = data.yRot();
        this.speed = speed;
    }

    @Override
    public void m_5989_() {
        // Without this copy the interpolation in render would blend from a stale point and the
        // particle would jump between frames.
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;

        // lifeProgress runs from 0 toward 1. Each tick sets motion to offset times 1 - 0.1*progress,
        // so the speed fades from 100% to about 90%. A zero
        // lifetime makes this NaN.
        float lifeProgress = (float) f_107224_ / f_107225_;
        Vec3 offset = Vec3.m_82498_(xRot, yRot).m_82490_(speed);

        // Worked example: speed 0.2, lifetime 20, age 10 gives progress 0.5. The factor is then 1
        // - 0.05 = 0.95, so the step length is 0.19.
        f_107215_ = offset.f_82479_ * (1.0f - 0.1f * lifeProgress);
        f_107216_ = offset.f_82480_ * (1.0f - 0.1f * lifeProgress);
        f_107217_ = offset.f_82481_ * (1.0f - 0.1f * lifeProgress);

        m_6257_(f_107215_, f_107216_, f_107217_);

        // The age counter advances after the move, so a lifetime of 20 gives 20 moving ticks
        // before m_107274_ is called.
        if (++f_107224_ >= f_107225_) {
            m_107274_();
        }
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Linear fade from 1 at age 0 to 0 at age equal to lifeTime. For example, age 5 of 20 gives
     * 0.75. lifeTime must be positive.
     */
    public float getAlphaFromAge(int age, int lifeTime) {
        return (float) (lifeTime - age) / lifeTime;
    }

    @Override
    public void m_5744_(@NotNull VertexConsumer buffer, @NotNull Camera camera, float partialTicks) {
        Vec3 camPos = camera.m_90583_();

        // Interpolated position made relative to the camera, because the vertices are built in
        // camera space.
        float camX = (float)(Mth.m_14139_(partialTicks, f_107209_, f_107212_) - camPos.m_7096_());
        float camY = (float)(Mth.m_14139_(partialTicks, f_107210_, f_107213_) - camPos.m_7098_());
        float camZ = (float)(Mth.m_14139_(partialTicks, f_107211_, f_107214_) - camPos.m_7094_());

        float xRotRad = (float)Math.toRadians(xRot);
        float yRotRad = (float)Math.toRadians(yRot);

        // Unit direction from the two degree angles. xRot 0, yRot 0 gives (0,0,1), and xRot 90
        // gives (0,-1,0).
        float xDir = -Mth.m_14031_(yRotRad) * Mth.m_14089_(xRotRad);
        float yDir = -Mth.m_14031_(xRotRad);
        float zDir =  Mth.m_14089_(yRotRad) * Mth.m_14089_(xRotRad);
        Vec3 motionDir = new Vec3(xDir, yDir, zDir).m_82541_();

        // Build a plane perpendicular to the motion direction; fall back to X-up when motion is vertical
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 right = motionDir.m_82537_(up);
        // For example, xRot 90 makes motionDir (0,-1,0), which is parallel to up. Their cross
        // product is then near zero and could not be normalised, so the X axis is used instead.
        if (right.m_82556_() < 1.0E-4) {
            up     = new Vec3(1, 0, 0);
            right  = motionDir.m_82537_(up);
        }
        right = right.m_82541_();
        // right and forward form an orthonormal pair perpendicular to motionDir, so the quad
        // always lies across the travel direction.
        Vec3 forward = right.m_82537_(motionDir).m_82541_();

        // Size grows from 0 to f_107663_ over the lifetime, and the clamp stops it from
        // overshooting on the final partial tick. Age 5, partialTicks 0.5 and lifetime 20 give
        // 0.275 of full size.
        float scale = f_107663_ * Mth.m_14036_((f_107224_ + partialTicks) / f_107225_, 0.0f, 1.0f);

        Vec3 r = right  .m_82490_(scale);
        Vec3 f = forward.m_82490_(scale);

        // Corners at centre ±right ±forward form a square of side 2*scale.
        Vec3 v0 = new Vec3(camX, camY, camZ).m_82549_(r).m_82549_(f);
        Vec3 v1 = new Vec3(camX, camY, camZ).m_82549_(r).m_82546_(f);
        Vec3 v2 = new Vec3(camX, camY, camZ).m_82546_(r).m_82546_(f);
        Vec3 v3 = new Vec3(camX, camY, camZ).m_82546_(r).m_82549_(f);

        float u0   = m_5970_();
        float u1   = m_5952_();
        float v0u  = m_5951_();
        float v1u  = m_5950_();

        int light = m_6355_(partialTicks);
        float alpha = getAlphaFromAge(f_107224_, f_107225_);
        // Also stored in the particle's own alpha field, in addition to being written into the
        // vertices.
        f_107230_ = alpha;

        // Front face
        buffer.m_5483_(v0.f_82479_, v0.f_82480_, v0.f_82481_).m_7421_(u1, v1u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();
        buffer.m_5483_(v1.f_82479_, v1.f_82480_, v1.f_82481_).m_7421_(u1, v0u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();
        buffer.m_5483_(v2.f_82479_, v2.f_82480_, v2.f_82481_).m_7421_(u0,  v0u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();
        buffer.m_5483_(v3.f_82479_, v3.f_82480_, v3.f_82481_).m_7421_(u0,  v1u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();

        // Back face (reversed winding)
        buffer.m_5483_(v3.f_82479_, v3.f_82480_, v3.f_82481_).m_7421_(u0, v1u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();
        buffer.m_5483_(v2.f_82479_, v2.f_82480_, v2.f_82481_).m_7421_(u0, v0u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();
        buffer.m_5483_(v1.f_82479_, v1.f_82480_, v1.f_82481_).m_7421_(u1, v0u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();
        buffer.m_5483_(v0.f_82479_, v0.f_82480_, v0.f_82481_).m_7421_(u1, v1u).m_85950_(f_107227_, f_107228_, f_107229_, alpha).m_85969_(light).m_5752_();
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SoundWaveData> {
        private final SpriteSet sprites;

        public Provider(@NotNull SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public @NotNull Particle m_6966_(
                @NotNull SoundWaveData data,
                @NotNull ClientLevel level,
                double x,
                double y,
                double z,
                double xSpeed,
                double ySpeed,
                double zSpeed
        ) {
            // Only xSpeed becomes the speed and ySpeed and zSpeed are ignored, so a spawner must
            // put the desired speed in the x slot. The direction comes from the data.
            return new SoundWaveParticle(level, x, y, z, sprites, xSpeed, data);
        }
    }
}
