package org.mivira.skulllib.server.entity;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a configurable task that a mob can periodically run.
 * Each {@code MobTask} has a chance to execute and an interval (in ticks)
 * between executions. Tasks can be enabled or disabled dynamically.
 *
 * <p>Subclasses must implement the {@link #run(LivingEntity)} method to define
 * the task's behavior when it is executed for a specific mob.</p>
 *
 * @param <T> the type of {@link LivingEntity} that this task applies to.
 */
public abstract class MobTask<T extends LivingEntity> {

    /**
     * MobTaskScheduler checks this before each due run, so a disabled task is skipped without
     * being removed.
     */
    private boolean enabled = true;
    private final float chance;
    private final int interval;

    public void disable() { this.enabled = false; }
    public void enable() { this.enabled = true; }

    public abstract void run(@NotNull T mob);

    /**
     * interval is used as a modulus by MobTaskScheduler, so zero makes its update throw
     * ArithmeticException. chance is compared with m_188501_() using <.
     */
    public MobTask(float chance, int interval) {
        this.chance = chance;
        this.interval = interval;
    }

    public float getChance() { return this.chance; }
    public int getInterval() { return this.interval; }
    public boolean isEnabled() { return this.enabled; }
}
