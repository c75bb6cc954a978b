package org.mivira.skulllib.server.entity.test.misc;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;

/**
 * Smooth look control that turns the head gradually and avoids jerky snaps while swimming.
 */
public class WaterLookControl extends LookControl {
    private final float smoothRate;

    /**
     * smoothRate caps how many degrees the head turns per tick, both while tracking and while
     * returning.
     */
    public WaterLookControl(Mob mob, float smoothRate) {
        super(mob);
        this.smoothRate = smoothRate;
    }

    @Override
    public void m_8128_() { // tick
        // The counter drops by one per tick, so the head tracks the target only while it stays
        // positive. After that, the else branch eases the head back toward the body.
        if (this.f_186068_ > 0) {
            this.f_186068_--;

            // Target yaw based on where the look control wants to aim
            double dx = this.f_24941_ - this.f_24937_.m_20185_();
            double dz = this.f_24943_ - this.f_24937_.m_20189_();
            // Subtracting 90 maps the atan2 angle onto the game's yaw, where yaw 0 faces +Z.
            float targetYaw = (float)(Mth.m_14136_(dz, dx) * 57.29577951308232D) - 90.0F;

            // Keep head within a comfortable turn window relative to body
            float bodyYaw = this.f_24937_.m_146908_();
            // The head never ends more than 50 degrees either side of body yaw, even when the
            // target is behind the mob.
            float diff = Mth.m_14036_(Mth.m_14177_(targetYaw - bodyYaw), -50.0F, 50.0F);

            float smoothed = Mth.m_14148_(this.f_24937_.f_20885_, bodyYaw + diff, smoothRate);
            this.f_24937_.f_20885_ = Mth.m_14177_(smoothed);
        } else {
            // Gently bring head in line with body when no active look target
            this.f_24937_.f_20885_ = Mth.m_14177_(
                Mth.m_14148_(this.f_24937_.f_20885_, this.f_24937_.f_20883_, smoothRate)
            );
        }
    }

    @Override
    protected boolean m_8106_() {
        // Never reset the pitch here; the move control manages it
        return false;
    }
}
