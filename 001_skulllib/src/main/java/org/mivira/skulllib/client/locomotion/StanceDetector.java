package org.mivira.skulllib.client.locomotion;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.locomotion.math.SpringDamper;

/**
 * Reads from the animation alone whether a foot is planted or in swing, and keeps the leg's
 * {@link LocomotionState.LegState#plantWeight} (0 = swinging, 1 = planted) on it.
 *
 * <p>The input is the sole height relative to the pelvis in model space, where Y grows
 * downward: a planted foot sits at the low end of its stride, which is the rolling maximum.
 * The rolling range slowly forgets extremes the foot no longer reaches, so a change of gait
 * re-spans it. A foot whose range is too small to be a stride, or which has held its height
 * for a while, counts as planted. A contact schedule weight, when one is set, replaces the
 * reading.</p>
 */
@OnlyIn(Dist.CLIENT)
public final class StanceDetector {

    /** Rate, per second, at which the rolling extremes relax toward the current height. */
    private static final float RANGE_RELAX_RATE = 0.5F;

    /** Rolling range, in model units, below which the leg is not stepping at all. */
    private static final float MIN_STRIDE_RANGE = 0.5F;

    /**
     * Height above the stride's low end, as a share of the range, where the plant weight starts
     * to fall, and where it reaches zero.
     */
    private static final float LIFT_START = 0.15F;
    private static final float LIFT_END = 0.4F;

    /** Sole speed, model units per second, below which the sole counts as still. */
    private static final float STILL_SPEED = 2.0F;

    /** Seconds a sole must stay still before it counts as planted wherever it is. */
    private static final float STILL_PLANTED_SECONDS = 0.3F;

    /** Rate, per second, at which the plant weight follows its target. */
    private static final float PLANT_RATE = 18.0F;

    private StanceDetector() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Updates the leg's stance tracking with this pass's sole height.
     *
     * @param soleHeight the sole height relative to the pelvis, model units, Y down
     * @param dt         the frame's duration; 0 on repeat passes, which only widen the range
     */
    public static void update(@NotNull LocomotionState.LegState leg, float soleHeight, float dt) {
        // A new or reset leg starts with an empty range at this height, planted.
        if (!leg.stanceSeeded) {
            leg.stanceSeeded = true;
            leg.rollingMin = soleHeight;
            leg.rollingMax = soleHeight;
            leg.previousSoleHeight = soleHeight;
            leg.stillSeconds = 0.0F;
            leg.plantWeight = target(leg, soleHeight);
            return;
        }

        // Each extreme eases toward the current height and is pushed out again whenever the foot
        // passes it. At 0.5 per second a forgotten extreme closes about 40% of its gap a second.
        float relax = SpringDamper.exponentialAlpha(RANGE_RELAX_RATE, dt);
        leg.rollingMin = Math.min(soleHeight, Mth.m_14179_(relax, leg.rollingMin, soleHeight));
        leg.rollingMax = Math.max(soleHeight, Mth.m_14179_(relax, leg.rollingMax, soleHeight));

        if (dt > 0.0F) {
            float speed = Math.abs(soleHeight - leg.previousSoleHeight) / dt;
            leg.stillSeconds = speed < STILL_SPEED ? leg.stillSeconds + dt : 0.0F;
            leg.previousSoleHeight = soleHeight;
        }

        leg.plantWeight = Mth.m_14179_(SpringDamper.exponentialAlpha(PLANT_RATE, dt),
                leg.plantWeight, target(leg, soleHeight));
    }

    /** The plant weight the current reading asks for. */
    private static float target(LocomotionState.LegState leg, float soleHeight) {
        // The schedule sentinel is -1, so any weight from 0 up is a real schedule.
        if (leg.scheduleWeight >= 0.0F) {
            return Mth.m_14036_(leg.scheduleWeight, 0.0F, 1.0F);
        }
        float range = leg.rollingMax - leg.rollingMin;
        if (range < MIN_STRIDE_RANGE || leg.stillSeconds >= STILL_PLANTED_SECONDS) {
            return 1.0F;
        }
        // 0 at the low end of the stride, 1 at the top of the swing. For example, with a range of
        // 4 the weight starts to fall 0.6 units above the low end and is gone at 1.6 units.
        float lifted = (leg.rollingMax - soleHeight) / range;
        float t = Mth.m_14036_((lifted - LIFT_START) / (LIFT_END - LIFT_START), 0.0F, 1.0F);
        return 1.0F - t * t * (3.0F - 2.0F * t);
    }
}
