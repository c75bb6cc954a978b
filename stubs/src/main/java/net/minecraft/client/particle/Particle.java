// Stand-in for Minecraft's net.minecraft.client.particle.Particle, written for SkullLIB from the mod's calls.
// A client particle: position, previous position, motion, colour, age and lifetime. The default tick applies
// gravity and friction and moves it; movement only stops on a non-air block below when physics is on.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    /** Light value for full block and sky light. */
    private static final int FULL_BRIGHT = 0xF000F0;

    protected final ClientLevel f_107208_;
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_ = 20;
    protected float f_107226_;
    protected float f_107227_ = 1.0f;
    protected float f_107228_ = 1.0f;
    protected float f_107229_ = 1.0f;
    protected float f_107230_ = 1.0f;
    protected float f_107231_;
    protected float f_107204_;
    protected float f_172258_ = 0.98f;

    private float bbWidth = 0.2f;
    private float bbHeight = 0.2f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
    }

    /** Advances the particle one tick: ages it, applies gravity, moves it and slows it by friction. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    /** Writes the particle's vertices. */
    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks);

    /** The batch this particle is drawn in. */
    public abstract ParticleRenderType m_7556_();

    /**
     * Moves by the given offset. With physics on, a downward move into a non-air block stops on top of it
     * and sets f_107218_ (on ground).
     */
    public void m_6257_(double dx, double dy, double dz) {
        double nx = f_107212_ + dx;
        double ny = f_107213_ + dy;
        double nz = f_107214_ + dz;
        boolean landed = false;
        if (f_107219_ && dy < 0.0 && f_107208_ != null) {
            BlockPos below = BlockPos.m_274561_(nx, ny, nz);
            if (!f_107208_.m_8055_(below).m_60795_()) {
                ny = below.m_123342_() + 1.0;
                f_107216_ = 0.0;
                landed = true;
            }
        }
        f_107212_ = nx;
        f_107213_ = ny;
        f_107214_ = nz;
        f_107218_ = landed;
    }

    /** Marks the particle removed; it is dropped after this tick. */
    public void m_107274_() {
        f_107220_ = true;
    }

    /** Scales the particle's size and returns it. */
    public Particle m_6569_(float scale) {
        m_107250_(0.2f * scale, 0.2f * scale);
        return this;
    }

    /** Sets the collision box size. */
    protected void m_107250_(float width, float height) {
        bbWidth = width;
        bbHeight = height;
    }

    protected void m_107271_(float alpha) {
        f_107230_ = alpha;
    }

    /** The packed light at the particle (full brightness here: no light engine runs). */
    protected int m_6355_(float partialTick) {
        return FULL_BRIGHT;
    }
}
