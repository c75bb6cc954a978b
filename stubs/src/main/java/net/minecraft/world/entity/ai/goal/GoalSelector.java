// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector, written for SkullLIB from the mod's calls.
// Holds a mob's goals by priority (lower number first). tick stops running goals that may not go on, then starts
// goals that may start and whose flags are free or held by an interruptable goal of a higher number (which is
// stopped), then ticks the running goals. Disabled flags keep every goal needing them from running.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.util.profiling.ProfilerFiller;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector(Supplier<ProfilerFiller> profiler) {
    }

    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    private boolean flagsBlocked(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            if (disabledFlags.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.m_7620_() && !holder.m_26002_(goal)) {
                return false;
            }
        }
        return true;
    }

    /** A full update: stop, start, then tick the running goals. */
    public void m_25373_() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && (flagsBlocked(goal) || !goal.m_8045_())) {
                goal.m_8041_();
            }
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal goal : availableGoals) {
            if (!goal.m_7620_() && !flagsBlocked(goal) && canReplaceAll(goal) && goal.m_8036_()) {
                for (Goal.Flag flag : goal.m_7684_()) {
                    WrappedGoal holder = lockedFlags.put(flag, goal);
                    if (holder != null) {
                        holder.m_8041_();
                    }
                }
                goal.m_8056_();
            }
        }
        m_186081_(true);
    }

    /** Ticks the running goals: all of them, or only those that tick every game tick. */
    public void m_186081_(boolean all) {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && (all || goal.m_183429_())) {
                goal.m_8037_();
            }
        }
    }

    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    public Stream<WrappedGoal> m_25386_() {
        return availableGoals.stream().filter(WrappedGoal::m_7620_);
    }

    public void m_25355_(Goal.Flag flag) {
        disabledFlags.add(flag);
    }

    public void m_25374_(Goal.Flag flag) {
        disabledFlags.remove(flag);
    }

    public void m_25360_(Goal.Flag flag, boolean enabled) {
        if (enabled) {
            m_25374_(flag);
        } else {
            m_25355_(flag);
        }
    }
}
