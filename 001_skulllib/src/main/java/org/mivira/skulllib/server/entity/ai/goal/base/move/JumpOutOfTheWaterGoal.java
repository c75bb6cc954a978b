package org.mivira.skulllib.server.entity.ai.goal.base.move;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.JumpGoal;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;

/**
 * Makes a water animal leap out of the water when the path ahead is open water with air above it.
 * Intended for aquatic animals, like Dolphins.
 */
public class JumpOutOfTheWaterGoal<T extends BaseWaterAnimal<T>> extends JumpGoal {

    private static final int MAX_TICKS = 60;
    /** Ticks spent driving upward before the arc is allowed to take over. */
    private static final int RISE_TICKS = 5;
    /** Max degrees the facing can move per tick while tracking the arc. */
    private static final float ARC_PITCH_RATE = 12.0F;

    public final T mob;

    private final int interval;
    private boolean breached;
    private boolean airborne;
    private int startTick;

    /**
     * @param animal the animal that needs to leap
     * @param interval a random interval, in ticks, to compute the random interval while searching for a jump point. (Lower = more chance to jump, the more work on computing)
     */
    public JumpOutOfTheWaterGoal(T animal, int interval) {
        this.mob = animal;
        this.interval = m_186073_(interval);
    }

    @Override
    public boolean m_8036_() {
        // Only a zero draw from m_188503_(interval) goes on, so the block scan in
        // flightPathIsClear runs only after this random gate passes.
        if (mob.m_217043_().m_188503_(interval) != 0) return false;
        if (!flightPathIsClear()) return false;
        airborne = false;
        // startTick is the base that m_8045_ measures both RISE_TICKS and MAX_TICKS from.
        startTick = mob.f_19797_;
        return true;
    }

    /**
     * Horizontal distance ahead of the mob that must be open water for a leap.
     */
    protected double leapReach() {
        return 8.0D;
    }

    /**
     * True only when every block along the flight line is water with clear air above it.
     */
    private boolean flightPathIsClear() {
        Vec3 heading = Vec3.m_82498_(0.0F, mob.m_146908_());
        Vec3 side = new Vec3(-heading.f_82481_, 0.0D, heading.f_82479_);
        double halfWidth = mob.m_20205_() * 0.5D;
        // Adding halfWidth carries the check past the body's front edge. For example, halfWidth
        // 0.45 gives reach 8.45, so along samples 0 through 8.
        double reach = leapReach() + halfWidth;
        // Spreads samples evenly across the body, at least 0.25 apart. Width 0.9 gives step 0.45
        // (samples -0.45, 0, 0.45). Width 3 gives 1.5 / 2 = 0.75 (five samples).
        double lateralStep = Math.max(0.25D, halfWidth / Math.max(1.0D, Math.ceil(halfWidth)));
        Vec3 start = mob.m_20182_();
        // Every column is tested at the mob's own block height, so the water ahead must be at the
        // same level.
        int y = mob.m_146904_();

        for (double along = 0.0D; along <= reach; along += 1.0D) {
            // The 0.001 slack keeps the far-edge sample, which accumulated floating-point steps
            // could otherwise overshoot.
            for (double across = -halfWidth; across <= halfWidth + 0.001D; across += lateralStep) {
                Vec3 point = start.m_82549_(heading.m_82490_(along)).m_82549_(side.m_82490_(across));
                BlockPos column = BlockPos.m_274561_(point.f_82479_, y, point.f_82481_);
                if (!waterIsClear(column) || !surfaceIsClear(column)) return false;
            }
        }
        return true;
    }

    /** True when the block is water and does not block movement. */
    private boolean waterIsClear(BlockPos pos) {
        return mob.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)
                && !mob.m_9236_().m_8055_(pos).m_280555_();
    }

    /** True when the two blocks above this swimming column are air. */
    private boolean surfaceIsClear(BlockPos pos) {
        return mob.m_9236_().m_8055_(pos.m_7494_()).m_60795_()
                && mob.m_9236_().m_8055_(pos.m_6630_(2)).m_60795_();
    }

    @Override
    public boolean m_8045_() {
        // airborne latches once m_20069_ returns false. Only m_8036_ and m_8041_ reset it.
        if (!mob.m_20069_()) airborne = true;
        int ticks = mob.f_19797_ - startTick;
        // m_20096_ being true, or more than MAX_TICKS (60) elapsed, ends the goal in either phase.
        if (mob.m_20096_() || ticks > MAX_TICKS) return false;
        // After latching, the goal continues only while m_20069_ stays false, so falling back in
        // ends it.
        if (airborne) return !mob.m_20069_();
        // Still in the water: keep going through the rise window or while moving upward.
        return ticks < RISE_TICKS || mob.m_20184_().f_82480_ > 0.0D;
    }

    @Override
    public boolean m_6767_() {
        return false;
    }

    @Override
    public void m_8056_() {
        Vec3 heading = Vec3.m_82498_(0.0F, mob.m_146908_());
        // The impulse adds to the current velocity. For example, heading (0, 0, 1) adds (0, 1.0,
        // 0.6).
        mob.m_20256_(mob.m_20184_().m_82520_(heading.f_82479_ * 0.6D, 1.0D, heading.f_82481_ * 0.6D));
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8041_() {
        this.airborne = false;
        this.breached = false;
    }

    @Override
    public void m_8037_() {
        boolean wasBreached = this.breached;
        if (!wasBreached) {
            FluidState fluid = mob.m_9236_().m_6425_(mob.m_20183_());
            this.breached = fluid.m_205070_(FluidTags.f_13131_);
        }
        // The sound plays only on the tick breached flips from false to true.
        if (this.breached && !wasBreached) mob.m_5496_(SoundEvents.f_11805_, 1.0F, 1.0F);

        followArc();
    }

    /**
     * Turns the pitch toward the direction of travel each tick, by at most
     * {@link #ARC_PITCH_RATE} degrees.
     */
    protected void followArc() {
        Vec3 velocity = mob.m_20184_();
        // Near-zero velocity has no usable direction, so pitch is left as is.
        if (velocity.m_82556_() < 1.0E-10D) return;
        // Y is negated so rising gives a negative angle, and the factor converts radians to
        // degrees. For example, 0.6 horizontal and 0.6 up gives -45.
        float arc = (float) (Math.atan2(-velocity.f_82480_, velocity.m_165924_()) * 57.29577951308232D);
        mob.m_146926_(Mth.m_14148_(mob.m_146909_(), arc, ARC_PITCH_RATE));
    }
}
