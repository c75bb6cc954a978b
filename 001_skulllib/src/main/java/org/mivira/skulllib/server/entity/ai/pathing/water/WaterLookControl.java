/*
 * Turns a water mob's head toward a look point while a countdown lasts, moving head yaw and head
 * pitch by at most smoothRate degrees per tick, and eases the head back toward the mob's f_20883_
 * yaw and level pitch once the countdown ends.
 */
package org.mivira.skulllib.server.entity.ai.pathing.water;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;

import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;

public class WaterLookControl extends LookControl {
    private final float smoothRate;

    public WaterLookControl(Mob mob, float smoothRate) {
        super(mob);
        this.smoothRate = smoothRate;
    }

    @Override
    public void m_8128_() {
        if (this.f_186068_ > 0) {
            this.f_186068_--;
            double dx = this.f_24941_ - this.f_24937_.m_20185_();
            double dz = this.f_24943_ - this.f_24937_.m_20189_();
            float targetYaw = (float) (Mth.m_14136_(dz, dx) * 57.29577951308232) - 90.0F;
            float bodyYaw = this.f_24937_.m_146908_();
            // Clamping keeps head yaw within 50 degrees of the mob's yaw; a target 120 degrees off
            // stops at 50.
            float diff = Mth.m_14036_(Mth.m_14177_(targetYaw - bodyYaw), -50.0F, 50.0F);
            this.f_24937_.f_20885_ = Mth.m_14177_(Mth.m_14148_(this.f_24937_.f_20885_, bodyYaw + diff, this.smoothRate));
            double dy = this.f_24942_ - this.f_24937_.m_20188_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            float targetPitch = (float) -(Mth.m_14136_(dy, horizontal) * 57.29577951308232);
            // The target pitch is passed relative to the mob's own pitch.
            this.approachHeadPitch(targetPitch - this.f_24937_.m_146909_());
        } else {
            this.f_24937_.f_20885_ = Mth.m_14177_(Mth.m_14148_(this.f_24937_.f_20885_, this.f_24937_.f_20883_, this.smoothRate));
            this.approachHeadPitch(0.0F);
        }
    }

    private void approachHeadPitch(float targetDegrees) {
        // Head pitch is only kept for BaseWaterAnimal; other mobs skip it.
        if (this.f_24937_ instanceof BaseWaterAnimal<?> animal) {
            animal.setHeadXRot(Mth.m_14148_(animal.getHeadXRot(), targetDegrees, this.smoothRate));
        }
    }

    @Override
    protected boolean m_8106_() {
        return false;
    }
}
