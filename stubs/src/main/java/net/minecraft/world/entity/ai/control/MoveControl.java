// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl, written for SkullLIB from the mod's calls.
// Where a mob wants to go and how fast. tick turns the mob toward a wanted position and sets its speed (the mob's
// travel then moves it plainly); there is no pathfinding or obstacle handling here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl implements Control {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    public boolean m_24995_() {
        return f_24981_ == Operation.MOVE_TO;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) {
            f_24981_ = Operation.MOVE_TO;
        }
    }

    public void m_8126_() {
        if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_();
            double dz = f_24977_ - f_24974_.m_20189_();
            double dy = f_24976_ - f_24974_.m_20186_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                f_24974_.m_21564_(0.0F);
                return;
            }
            float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90.0F));
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
        } else if (f_24981_ == Operation.JUMPING) {
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
            if (f_24974_.m_20096_()) {
                f_24981_ = Operation.WAIT;
            }
        } else {
            f_24974_.m_21564_(0.0F);
        }
    }

    public double m_25000_() {
        return f_24975_;
    }

    public double m_25001_() {
        return f_24976_;
    }

    public double m_25002_() {
        return f_24977_;
    }

    public enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING
    }
}
