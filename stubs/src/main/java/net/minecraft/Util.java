// Stand-in for Minecraft's net.minecraft.Util, written for SkullLIB from the mod's calls.
// Small helpers: building a value in place and picking a random array element.
package net.minecraft;

import java.util.function.Consumer;

import net.minecraft.util.RandomSource;

public final class Util {
    private Util() {
    }

    /** Runs the initializer on the value and returns the same value. */
    public static <T> T m_137469_(T value, Consumer<? super T> initializer) {
        initializer.accept(value);
        return value;
    }

    /** A uniformly chosen element of a non-empty array. */
    public static <T> T m_214670_(T[] values, RandomSource random) {
        return values[random.m_188503_(values.length)];
    }

    /** The time in milliseconds, from a clock that only runs forward. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }

    private static final java.util.concurrent.ExecutorService BACKGROUND = java.util.concurrent.Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Worker");
        thread.setDaemon(true);
        return thread;
    });

    /** The executor for background work. */
    public static java.util.concurrent.Executor m_183991_() {
        return BACKGROUND;
    }
}
