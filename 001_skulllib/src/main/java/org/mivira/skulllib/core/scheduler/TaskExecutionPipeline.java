/*
 * Executes scheduled tasks in three ways: inline on the calling thread, on a shared fixed-size
 * async pool, or each on its own daemon thread. processQueue makes one pass over a priority queue,
 * dropping inactive tasks from the registry, ticking the rest and running those that are
 * executable and whose canExecute check passes against the scheduler singleton. Tasks that remain
 * active are put back into the queue. shutdownEngine stops the pool and swaps in a fresh one, so
 * the pipeline object can be reused.
 */
package org.mivira.skulllib.core.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;

import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public final class TaskExecutionPipeline {

    /**
     * Names threads poolName-Worker-N with N counting up from 1 per factory instance, and marks
     * them as daemons so they never keep the JVM alive on their own.
     */
    private static class SchedulerThreadFactory implements ThreadFactory {
        private final String poolName;
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public SchedulerThreadFactory(String poolName) {
            this.poolName = poolName;
        }

        @Override
        public @NotNull Thread newThread(@NotNull Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName(poolName + "-Worker-" + threadCount.getAndIncrement());

            thread.setDaemon(true);

            thread.setPriority(Thread.NORM_PRIORITY);

            // Reports exceptions that escape a thread's runnable to standard error instead of
            // letting them vanish silently.
            thread.setUncaughtExceptionHandler((t, e) -> {
                System.err.println("Uncaught exception in " + t.getName() + ": " + e.getMessage());
                e.printStackTrace();
            });

            return thread;
        }
    }

    private ExecutorService sharedAsyncPool = createAsyncPool();

    private static ExecutorService createAsyncPool() {
        // Leaves one core free but never uses fewer than two threads: 8 cores gives max(2, 7) = 7
        // workers, while 2 cores gives max(2, 1) = 2.
        return Executors.newFixedThreadPool(
                Math.max(2, Runtime.getRuntime().availableProcessors() - 1),
                new SchedulerThreadFactory("SLIBAsyncWorker")
        );
    }

    public TaskExecutionPipeline() {}

    public void spawnIsolatedThread(@NonNull TaskSchedule task) {
        // A new factory per call restarts the counter, so each isolated thread is named with its
        // mode's label followed by -Worker-1.
        new SchedulerThreadFactory(task.getThreadMode().getDaemonThreadLabel()).newThread(() -> {
            TaskResult result = task.processExecution();
            if (!result.isSuccess()) {
                result.getException().ifPresent(Throwable::printStackTrace);
            }
        }).start();
    }

    public void processQueue(@NonNull PriorityBlockingQueue<TaskSchedule> queue, @NonNull TaskRegistry registry, @NonNull ProfilerFiller profiler, boolean asyncEngine) {
        // Snapshotting the size bounds the pass to the tasks present at its start, even while
        // tasks are being added to the queue.
        int initialSize = queue.size();
        // Tasks go back only after the pass: re-offered at once, a high priority task would be
        // polled again before the rest and ticked twice in one pass.
        List<TaskSchedule> requeue = new ArrayList<>();

        for (int index = 0; index < initialSize; index++) {
            TaskSchedule currentTask = queue.poll();

            // The queue can shrink concurrently, for example when cleared, so a null poll is
            // skipped rather than ending the pass.
            if (currentTask == null) {
                continue;
            }

            if (!currentTask.getState().isActive()) {
                registry.removeNode(currentTask.getIdentifier());
                continue;
            }

            currentTask.tick();

            if (currentTask.getState().isExecutable() && currentTask.canExecute(SLIBScheduler.INSTANCE)) {
                if (asyncEngine) {
                    // Marked RUNNING before handing off to the pool, so the task is already in
                    // that state when the submit call returns.
                    currentTask.setState(TaskState.RUNNING);

                    this.sharedAsyncPool.submit(() -> {
                        TaskResult asyncResult = currentTask.processExecution();

                        if (!asyncResult.isSuccess()) {
                            asyncResult.getException().ifPresent(Throwable::printStackTrace);
                        }

                        if (currentTask.getState().isActive()) {
                            // The pool thread re-offers the task straight into the queue when it
                            // finishes, independent of the requeue list of the pass that submitted
                            // it.
                            queue.offer(currentTask);
                        } else {
                            registry.removeNode(currentTask.getIdentifier());
                        }
                    });
                } else {
                    // The two profiler calls bracket processExecution, the first taking the task
                    // identifier's string form.
                    profiler.m_6180_(currentTask.getIdentifier().toString());

                    TaskResult serverResult = currentTask.processExecution();

                    profiler.m_7238_();

                    if (!serverResult.isSuccess()) {
                        serverResult.getException().ifPresent(Throwable::printStackTrace);
                    }

                    if (currentTask.getState().isActive()) {
                        requeue.add(currentTask);
                    } else {
                        registry.removeNode(currentTask.getIdentifier());
                    }
                }
            } else {
                // Tasks that are not yet executable or whose canExecute check fails stay queued
                // for the next pass.
                requeue.add(currentTask);
            }
        }
        queue.addAll(requeue);
    }

    /**
     * Waits up to 5 seconds for pool tasks, then forces a stop. If interrupted, it restores the
     * interrupt flag and still forces a stop. The pool is then replaced by a new one.
     */
    public void shutdownEngine() {
        this.sharedAsyncPool.shutdown();

        boolean terminated = false;

        try {
            if (this.sharedAsyncPool.awaitTermination(5, TimeUnit.SECONDS)) {
                terminated = true;
            }
        } catch (InterruptedException interruptedException) {
            Thread.currentThread().interrupt();
        }

        if (!terminated) {
            this.sharedAsyncPool.shutdownNow();
        }
        // A fresh pool serves the next server, for example the next singleplayer world.
        this.sharedAsyncPool = createAsyncPool();
    }

    /**
     * Returns the pool current at the time of the call; a reference kept across shutdownEngine
     * points to the pool that was shut down.
     */
    public ExecutorService getSharedAsyncPool() {
        return this.sharedAsyncPool;
    }
}
