package org.mivira.skulllib.server.entity.ai.pathing.water;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.BodyLag;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.SwimProfile;

/**
 * Body rotation for water creatures: the body yaw catches up to the mob's yaw
 * through {@link BodyLag}, and the head yaw is kept within the profile's
 * maximum gap from the body.
 */
public class SwimBodyRotationControl extends BodyRotationControl {

    /**
     * Kept separately because the control writes the mob's body and head yaw itself each tick.
     */
    private final Mob mob;
    private final SwimProfile profile;

    /** Throttle for the {@code BODY} diagnostic row: one sample every this many ticks. */
    private static final int SAMPLE_TICKS = 20;
    /**
     * Per-instance tick counter for the trace throttle. It is reset to 0 whenever a row is
     * written.
     */
    private int sample;

    public SwimBodyRotationControl(@NotNull Mob mob, @NotNull SwimProfile profile) {
        super(mob);
        this.mob = mob;
        this.profile = profile;
    }

    @Override
    public void m_8121_() {
        // Measured every tick; only the trace row is throttled.
        float gap = Mth.m_14177_(mob.m_146908_() - mob.f_20883_);
        float speed = (float) mob.m_20184_().m_165924_();
        // With SAMPLE_TICKS at 20, one BODY row is written per 20 calls.
        if (++sample >= SAMPLE_TICKS) {
            sample = 0;
            // The row puts the yaw gap in the dist column and the speed in column a. The detail
            // column tells client-side rows from server-side ones.
            WaterTrace.row(mob, "BODY", mob.m_9236_().f_46443_ ? "client" : "server",
                           0, 0, gap, speed, 0D);
        }

        // The step is added first and the sum is wrapped afterwards, so body yaw stays in the
        // wrapped degree range.
        mob.f_20883_ = Mth.m_14177_(mob.f_20883_ + BodyLag.step(gap, speed, profile.body()));
        // The head is clamped only after the body has moved, so maxGap is measured against this
        // tick's body yaw.
        mob.f_20885_ = Mth.m_14094_(mob.f_20885_, mob.f_20883_, profile.body().maxGap());
    }
}
