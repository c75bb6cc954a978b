package org.mivira.skulllib.core.scheduler;

import java.util.function.BiConsumer;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Routes a TaskSchedule to its worker based on thread mode and side.
 *
 * Server tasks are offered to the scheduler's queues for Level.f_46428_.
 */
public enum TaskThreadMode {
    /**
     * SERVER: the scheduler's server main queue.
     * CLIENT: side.getMainQueue().
     */
    MAIN_SERVER_THREAD("SLIBDaemonWorker", (side, task) -> {
        // Server tasks go to the scheduler's main queue for Level.f_46428_; any other side uses
        // its own main queue.
        if (side == TaskSide.SERVER) {
            SLIBScheduler.INSTANCE.getServerMainQueue(Level.f_46428_).offer(task);
        } else {
            side.getMainQueue().offer(task);
        }
    }),

    /**
     * SERVER: the scheduler's server async queue.
     * CLIENT: side.getAsyncQueue().
     */
    SHARED_ASYNC_POOL(null, (side, task) -> {
        // Same split as MAIN_SERVER_THREAD, but using the async queues.
        if (side == TaskSide.SERVER) {
            SLIBScheduler.INSTANCE.getServerAsyncQueue(Level.f_46428_).offer(task);
        } else {
            side.getAsyncQueue().offer(task);
        }
    }),

    /** Spawns a dedicated thread for the task through the scheduler's pipeline. */
    ISOLATED_DAEMON_THREAD("SLIBIsolatedWorker",
            (side, task) -> SLIBScheduler.INSTANCE.getPipeline().spawnIsolatedThread(task));

    /**
     * Null for SHARED_ASYNC_POOL, so callers must handle a missing label.
     */
    private final String daemonThreadLabel;
    private final BiConsumer<TaskSide, TaskSchedule> router;

    /**
     * Only the two queue modes look at side; ISOLATED_DAEMON_THREAD ignores it and always spawns a
     * thread.
     */
    public void route(@NotNull final TaskSide side, @NotNull final TaskSchedule task) {
        this.router.accept(side, task);
    }

    public String getDaemonThreadLabel() {
        return daemonThreadLabel;
    }

    public BiConsumer<TaskSide, TaskSchedule> getRouter() {
        return router;
    }

    TaskThreadMode(String daemonThreadLabel, BiConsumer<TaskSide, TaskSchedule> router) {
        this.daemonThreadLabel = daemonThreadLabel;
        this.router = router;
    }

}
