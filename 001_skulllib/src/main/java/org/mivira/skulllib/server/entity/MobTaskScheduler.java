package org.mivira.skulllib.server.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Handles periodic and probabilistic execution of a list of {@link MobTask}
 * tasks for a given mob entity.
 *
 * <p>Tasks are run if:</p>
 * <ul>
 *   <li>They are enabled</li>
 *   <li>The current tick is a multiple of the task's interval</li>
 *   <li>The mob passes a probability check based on the task's chance</li>
 * </ul>
 *
 * @param <T> the entity type that extends {@link LivingEntity}
 */
public final class MobTaskScheduler<T extends LivingEntity> {

    /**
     * Counts only unpaused update calls, starting at 0, so the first call sees 1. Interval 1 runs
     * on every call, and interval 20 first on the 20th; a pause shifts every later phase.
     */
    private int ticks;
    private boolean paused;
    private final T mob;
    private final List<MobTask<T>> tasks = new ArrayList<>();

    /**
     * Adds a task to the scheduler.
     *
     * @param task the {@link MobTask} to add, must not be {@code null}
     * @return this scheduler instance for chaining
     */
    @NotNull
    public MobTaskScheduler<T> addTask(@NotNull MobTask<T> task) {
        this.tasks.add(task);
        return this;
    }

    /**
     * Pauses task execution. The tick counter does not advance while paused.
     */
    public void pause() { this.paused = true; }

    /**
     * Resumes task execution after being paused.
     */
    public void resume() { this.paused = false; }

    /**
     * Updates the scheduler and runs eligible tasks.
     * Should be called once per entity tick.
     */
    public void update() {
        final ProfilerFiller profiler = this.mob.m_9236_().m_46473_();

        profiler.m_6180_("mobTasks");

        if (this.paused) {
            // Called before the early return so every m_6180_ call stays matched.
            profiler.m_7238_();
            return;
        }

        this.ticks++;

        for (final MobTask<T> task : this.tasks) {
            if (!task.isEnabled()) continue;
            // A negative interval behaves like its absolute value, and zero throws here.
            if (this.ticks % task.getInterval() != 0) continue;
            if (this.mob.m_217043_().m_188501_() < task.getChance()) task.run(this.mob);
        }

        profiler.m_7238_();
    }

    public int getTicks() { return this.ticks; }
    public boolean isPaused() { return this.paused; }
    public T getMob() { return this.mob; }
    /**
     * Returns the live list, which update iterates. Adding to it from inside a task's run throws
     * ConcurrentModificationException.
     */
    public List<MobTask<T>> getTasks() { return this.tasks; }

    public MobTaskScheduler(T mob) { this.mob = mob; }
}
