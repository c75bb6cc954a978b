package org.mivira.skulllib.common.misc;

import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

/**
 * Utility for automatically starting and stopping Minecraft profiler sections
 * around lambdas or runnables.
 */
public final class LambdaProfiller {

    /**
     * Runs the given {@code action} with the profiler pushed under {@code name}.
     * Automatically pops the profiler section after execution.
     *
     * @param profiler The profiler to use (e.g., from Level).
     * @param name     The name of the profiling section.
     * @param action   The runnable to execute.
     */
    public static void scoped(@NotNull ProfilerFiller profiler, @NotNull String name, @NotNull Runnable action) {
        profiler.m_6180_(name);
        try {
            action.run();
        } finally {
            // In finally, so an exception from action still closes the section and keeps push/pop
            // balanced.
            profiler.m_7238_();
        }
    }

    private LambdaProfiller() {
        // Throwing also blocks instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
