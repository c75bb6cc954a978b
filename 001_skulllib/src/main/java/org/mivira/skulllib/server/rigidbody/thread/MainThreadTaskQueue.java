/*
 * Holds Runnables that any thread can submit to a lock-free queue and runs them when one thread
 * calls executeAll. It keeps atomic counts of tasks run and time spent, which Lombok exposes
 * through fluent accessors.
 */
package org.mivira.skulllib.server.rigidbody.thread;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@Accessors(fluent = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public final class MainThreadTaskQueue extends ConcurrentLinkedQueue<Runnable> {
    private static final Logger log = LoggerFactory.getLogger(MainThreadTaskQueue.class);
    
    private final AtomicLong totalExecutedTasks = new AtomicLong(0);
    private final AtomicLong totalExecutionTimeNanos = new AtomicLong(0);

    @Contract(mutates = "this")
    public @NotNull MainThreadTaskQueue submit(@NotNull Runnable task) {
        add(task);
        return this;
    }

    public void resetMetrics() {
        totalExecutedTasks.set(0);
        totalExecutionTimeNanos.set(0);
    }

    /**
     * The loop polls until the queue is empty, so tasks added meanwhile, even by a running task,
     * run in the same call. A task that always resubmits itself would stop this method from
     * returning. A task that throws is logged and not counted, but its time is still added.
     */
    public void executeAll() {
        Runnable task = poll();
        while (task != null) {
            long startTime = System.nanoTime();
            try {
                task.run();
                totalExecutedTasks.incrementAndGet();
            } catch (Throwable throwable) {
                log.error("Failed to execute main thread task safely", throwable);
            }
            totalExecutionTimeNanos.addAndGet(System.nanoTime() - startTime);
            task = poll();
        }
    }
}
