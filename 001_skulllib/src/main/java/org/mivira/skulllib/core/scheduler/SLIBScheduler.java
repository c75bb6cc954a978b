/*
 * Singleton entry point for scheduling: each submission first calls initialize on the task and
 * registers it, then routes it either through its thread mode's route method for a client or
 * server side, or into per-dimension main or async queues, or onto its own daemon thread. The
 * queues are created lazily per dimension key and handed to callers through the two getters. The
 * runOnce, runAndReturn and repeat helpers wrap plain code in a TaskSchedule and tie it to a
 * CompletableFuture, so that results and errors flow into the future and cancelling the future
 * marks the task CANCELLED.
 */
package org.mivira.skulllib.core.scheduler;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

import lombok.NonNull;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class SLIBScheduler {

    /**
     * Eagerly created sole instance; the private constructor blocks any other, and the pipeline
     * reads this field directly when checking whether a task may execute.
     */
    public static final SLIBScheduler INSTANCE = new SLIBScheduler();

    private final TaskRegistry registry = new TaskRegistry();
    private final TaskExecutionPipeline pipeline = new TaskExecutionPipeline();

    private final Map<ResourceKey<Level>, PriorityBlockingQueue<TaskSchedule>> serverMainQueues = new ConcurrentHashMap<>();
    private final Map<ResourceKey<Level>, PriorityBlockingQueue<TaskSchedule>> serverAsyncQueues = new ConcurrentHashMap<>();

    private SLIBScheduler() {}

    public void submitTask(@NonNull TaskSide side, @NonNull TaskSchedule task) {
        task.initialize();
        this.registry.register(task);

        task.getThreadMode().route(side, task);
    }

    /**
     * Initialization and registration happen before queuing, so the registry already knows the
     * task when a queue pass first sees it; isolated tasks bypass the queues entirely.
     */
    public void submitServerDimensionTask(@NonNull ResourceKey<Level> dimensionKey, @NonNull TaskSchedule task) {
        task.initialize();
        this.registry.register(task);

        if (task.getThreadMode() == TaskThreadMode.MAIN_SERVER_THREAD) {
            getServerMainQueue(dimensionKey).offer(task);
        } else if (task.getThreadMode() == TaskThreadMode.SHARED_ASYNC_POOL) {
            getServerAsyncQueue(dimensionKey).offer(task);
        } else if (task.getThreadMode() == TaskThreadMode.ISOLATED_DAEMON_THREAD) {
            this.pipeline.spawnIsolatedThread(task);
        }
    }

    public @NotNull CompletableFuture<Void> runOnce(
            @NonNull TaskSide side,
            @NonNull TaskThreadMode mode,
            @NonNull TaskPriority priority,
            long delayTicks,
            @NonNull Runnable command) {

        // The future is created before the task so the task logic can capture it and complete it
        // from whatever thread runs the task.
        CompletableFuture<Void> future = new CompletableFuture<>();

        TaskSchedule task = TaskSchedule.builder()
                .threadMode(mode)
                .priority(priority)
                .initialDelayTicks(delayTicks)
                .maxExecutions(1L)
                .executableLogic(self -> {
                    try {
                        command.run();
                        future.complete(null);
                    } catch (Throwable throwable) {
                        future.completeExceptionally(throwable);
                    }
                })
                .build();

        // Runs on any exceptional completion, including one from a throwing command, but only
        // changes the task state when the caller cancelled the future, for example through
        // future.cancel(true).
        future.exceptionally(ex -> {
            if (future.isCancelled()) task.setState(TaskState.CANCELLED);
            return null;
        });

        // Submitted last so the cancellation hook is already attached; the future is returned
        // right away while the command runs later on the chosen side and mode.
        this.submitTask(side, task);

        return future;
    }

    public @NotNull <V> CompletableFuture<V> runAndReturn(
            @NonNull TaskSide side,
            @NonNull TaskThreadMode mode,
            @NonNull TaskPriority priority,
            long delayTicks,
            @NonNull Callable<V> callable) {

        CompletableFuture<V> future = new CompletableFuture<>();

        TaskSchedule task = TaskSchedule.builder()
                .threadMode(mode)
                .priority(priority)
                .initialDelayTicks(delayTicks)
                .maxExecutions(1L)
                .executableLogic(self -> {
                    try {
                        // The callable's return value completes the future; a thrown exception
                        // completes it exceptionally instead, so callers see the failure through
                        // the future rather than through the scheduler.
                        future.complete(callable.call());
                    } catch (Throwable throwable) {
                        future.completeExceptionally(throwable);
                    }
                })
                .build();

        future.exceptionally(ex -> {
            if (future.isCancelled()) task.setState(TaskState.CANCELLED);
            return null;
        });

        this.submitTask(side, task);
        return future;
    }

    public @NotNull CompletableFuture<Void> repeat(
            @NonNull TaskSide side,
            @NonNull TaskThreadMode mode,
            @NonNull TaskPriority priority,
            long initialDelayTicks,
            long periodTicks,
            @NonNull Runnable command) {

        CompletableFuture<Void> future = new CompletableFuture<>();

        TaskSchedule task = TaskSchedule.builder()
                .threadMode(mode)
                .priority(priority)
                .initialDelayTicks(initialDelayTicks)
                .tickInterval(periodTicks)
                .maxExecutions(0L)
                .executableLogic(self -> {
                    // A successful run leaves the future pending; it is only ever completed
                    // exceptionally, either by a thrown exception here or by cancellation.
                    try {
                        command.run();
                    } catch (Throwable throwable) {
                        future.completeExceptionally(throwable);
                        // Marking the task FAILED as well as failing the future keeps the
                        // scheduler's view consistent with what the caller sees.
                        self.setState(TaskState.FAILED);
                    }
                })
                .build();

        future.exceptionally(ex -> {
            if (future.isCancelled()) task.setState(TaskState.CANCELLED);
            return null;
        });

        this.submitTask(side, task);
        return future;
    }

    public @NotNull PriorityBlockingQueue<TaskSchedule> getServerMainQueue(@NonNull ResourceKey<Level> dimensionKey) {
        // computeIfAbsent on a ConcurrentHashMap creates the queue atomically, so concurrent first
        // callers for one dimension share a single queue.
        return this.serverMainQueues.computeIfAbsent(dimensionKey, key -> new PriorityBlockingQueue<>());
    }

    public @NotNull PriorityBlockingQueue<TaskSchedule> getServerAsyncQueue(@NonNull ResourceKey<Level> dimensionKey) {
        return this.serverAsyncQueues.computeIfAbsent(dimensionKey, key -> new PriorityBlockingQueue<>());
    }

    /**
     * Drops every per-dimension queue together with any tasks still waiting in them; the registry
     * entries of those tasks are left untouched.
     */
    public void clearServerQueues() {
        this.serverMainQueues.clear();
        this.serverAsyncQueues.clear();
    }

    /**
     * Delegates to the registry, which treats an empty set as resolved.
     */
    public boolean areDependenciesResolved(@NonNull Set<UUID> dependencies) {
        return this.registry.areDependenciesResolved(dependencies);
    }

    public TaskRegistry getRegistry() {
        return this.registry;
    }

    public TaskExecutionPipeline getPipeline() {
        return this.pipeline;
    }
}
