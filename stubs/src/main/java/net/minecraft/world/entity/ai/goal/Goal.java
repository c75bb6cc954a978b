// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal, written for SkullLIB from the mod's calls.
// One behaviour of a mob, run by a GoalSelector: may it start, may it go on, start, tick, stop; and the control
// flags (move, look, jump, target) it takes while it runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal may start now. */
    public abstract boolean m_8036_();

    /** Whether the running goal may go on; by default, whether it could start. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** Whether a goal of higher priority may take its flags while it runs. */
    public boolean m_6767_() {
        return true;
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    /** Whether the goal ticks every game tick rather than on the selector's every other tick. */
    public boolean m_183429_() {
        return false;
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    /** A delay in ticks, counted in the ticks this goal actually gets. */
    protected int m_183277_(int ticks) {
        return m_183429_() ? ticks : m_186073_(ticks);
    }

    /** A delay in ticks, halved (rounded up) for goals that tick every other game tick. */
    protected static int m_186073_(int ticks) {
        return (ticks + 1) / 2;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /** What a goal controls; two running goals never share a flag. */
    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
