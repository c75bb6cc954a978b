// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl, written for SkullLIB from the mod's calls.
// Where a mob wants to look. While a look target is set (for a couple of ticks after each set) tick turns the head
// toward it within the given speeds; otherwise the head eases back to the body.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl implements Control {
    protected final Mob f_24937_;
    protected float f_24938_;
    protected float f_24939_;
    /** Ticks left of looking at the wanted position. */
    protected int f_186068_;
    protected double f_24941_;
    protected double f_24942_;
    protected double f_24943_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double eyeY = entity instanceof LivingEntity ? entity.m_20188_() : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0;
        m_24950_(entity.m_20185_(), eyeY, entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void m_24946_(double x, double y, double z) {
        m_24950_(x, y, z, f_24937_.m_8132_(), f_24937_.m_8085_());
    }

    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        f_24941_ = x;
        f_24942_ = y;
        f_24943_ = z;
        f_24938_ = yMaxRotSpeed;
        f_24939_ = xMaxRotAngle;
        f_186068_ = 2;
    }

    public void m_8128_() {
        if (m_8106_()) {
            f_24937_.m_146926_(0.0F);
        }
        if (f_186068_ > 0) {
            f_186068_--;
            double dx = f_24941_ - f_24937_.m_20185_();
            double dy = f_24942_ - f_24937_.m_20188_();
            double dz = f_24943_ - f_24937_.m_20189_();
            if (dx * dx + dz * dz > 1.0E-5) {
                float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
                f_24937_.f_20885_ = m_24956_(f_24937_.f_20885_, yaw, f_24938_);
            }
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            float pitch = (float) -(Mth.m_14136_(dy, horizontal) * (180.0 / Math.PI));
            f_24937_.m_146926_(m_24956_(f_24937_.m_146909_(), pitch, f_24939_));
        } else {
            f_24937_.f_20885_ = m_24991_(f_24937_.f_20885_, f_24937_.f_20883_, 10.0F);
        }
        m_142586_();
    }

    /** Whether the pitch is reset to level each tick before looking. */
    protected boolean m_8106_() {
        return true;
    }

    public boolean m_186069_() {
        return f_186068_ > 0;
    }

    public double m_24970_() {
        return f_24942_;
    }

    /** Turns an angle toward a target angle by at most maxChange degrees. */
    protected float m_24956_(float from, float to, float maxChange) {
        return m_24991_(from, to, maxChange);
    }

    /** Keeps the head within the mob's head-turn range of its body. */
    protected void m_142586_() {
        f_24937_.f_20885_ = Mth.m_14094_(f_24937_.f_20885_, f_24937_.f_20883_, f_24937_.m_8085_());
    }
}
