// Stand-in for Minecraft's net.minecraft.world.entity.AnimationState, written for SkullLIB from the mod's calls.
// The play state of one keyframe animation: when it was last updated and how long it has run, in milliseconds.
package net.minecraft.world.entity;

public class AnimationState {
    private static final long STOPPED = Long.MAX_VALUE;

    /** The time of the last update, or Long.MAX_VALUE while stopped. */
    public long f_216971_ = STOPPED;
    /** The time the animation has run, in milliseconds. */
    public long f_216970_;

    /** Starts the animation from the beginning at the given entity tick. */
    public void m_216977_(int tickCount) {
        f_216971_ = tickCount * 1000L / 20L;
        f_216970_ = 0L;
    }

    public void m_216973_() {
        f_216971_ = STOPPED;
    }

    /** Advances the running time to the given age in ticks at the given speed. */
    public void m_216974_(float ageInTicks, float speed) {
        if (m_216984_()) {
            long now = (long) (ageInTicks * 1000.0F / 20.0F);
            f_216970_ += (long) ((now - f_216971_) * speed);
            f_216971_ = now;
        }
    }

    public long m_216981_() {
        return f_216970_;
    }

    public boolean m_216984_() {
        return f_216971_ != STOPPED;
    }
}
