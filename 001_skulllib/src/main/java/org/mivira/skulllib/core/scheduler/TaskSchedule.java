/*
 * Represents one scheduled unit of work: a callback plus the timing, condition, dependency and
 * repeat settings that decide when it runs, with mutable fields tracking its progress. initialize
 * moves a task from CREATED to PENDING, tick ages it while PENDING, canExecute decides whether it
 * is due on this tick, and processExecution runs the callback and moves the state back to PENDING,
 * or on to COMPLETED or FAILED. The shared future is completed on the final successful run,
 * completed exceptionally on failure, and cancelled when the cancellation predicate fires. write
 * turns the settings and counters into an NBT tag.
 */
package org.mivira.skulllib.core.scheduler;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.Singular;
import lombok.ToString;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

import org.jetbrains.annotations.NotNull;

@Builder(toBuilder = true, builderMethodName = "builder")
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@EqualsAndHashCode(of = "identifier")
@Getter
@ToString
public class TaskSchedule implements Comparable<TaskSchedule> {
    /**
     * Equality and hashing use only this identifier, so a toBuilder copy that keeps it equals the
     * original.
     */
    @Builder.Default
    @NonNull private final UUID identifier = UUID.randomUUID();
    @NonNull private final Consumer<TaskSchedule> executableLogic;
    @Builder.Default
    @NonNull private final Predicate<TaskSchedule> executionCondition = task -> true;
    @Builder.Default
    @NonNull private final Predicate<TaskSchedule> cancellationCondition = task -> false;
    /**
     * Filled through the builder's singular dependency method; canExecute passes the whole set to
     * the scheduler's dependency check.
     */
    @Singular("dependency")
    @NonNull private final Set<UUID> dependencies;
    /**
     * Volatile so that a state change made on one thread is seen by others; the setter overwrites
     * it with no transition checks.
     */
    @Builder.Default
    @Setter
    @NonNull private volatile TaskState state = TaskState.CREATED;
    @Builder.Default
    @NonNull private final TaskPriority priority = TaskPriority.NORMAL;
    @Builder.Default
    @NonNull private final TaskThreadMode threadMode = TaskThreadMode.MAIN_SERVER_THREAD;
    @Builder.Default
    private final long initialDelayTicks = 0L;
    @Builder.Default
    private final long tickInterval = 1L;
    /**
     * A value of zero or below makes the task repeat without end.
     */
    @Builder.Default
    private final long maxExecutions = 1L;
    @Builder.Default
    private final boolean persistent = false;
    @Builder.Default
    @NonNull private final TaskMetrics metrics = TaskMetrics.builder().build();
    @Builder.Default
    @NonNull private final CompletableFuture<TaskResult> futureContext = new CompletableFuture<>();
    /**
     * Grows only while the task is PENDING, because tick ignores every other state.
     */
    @Setter private long currentTicksAlive;
    @Setter private long executionCounter;
    @Setter private Throwable lastFailureCause;

    /**
     * Only a CREATED task is affected, so calling this again cannot revive a finished or cancelled
     * task.
     */
    public void initialize() {
        if (this.state == TaskState.CREATED) {
            this.state = TaskState.PENDING;
        }
    }

    public void tick() {
        if (this.state != TaskState.PENDING) return;
        this.currentTicksAlive++;
    }

    /**
     * Cancellation is tested before timing, so a true cancellation predicate cancels the task and
     * its future even on a tick when it would have been due; any state other than PENDING gives
     * false.
     */
    public boolean canExecute(@NonNull final SLIBScheduler scheduler) {
        boolean isExecutable = false;
        if (this.state == TaskState.PENDING) {
            if (this.cancellationCondition.test(this)) {
                this.state = TaskState.CANCELLED;
                this.futureContext.cancel(true);
            } else {
                // With a delay of 5 and an interval of 3, ages 5, 8 and 11 pass, since (age - 5) %
                // 3 is 0, while 6 and 7 fail; the execution predicate and dependency check run
                // only once the timing matches.
                if (this.currentTicksAlive >= this.initialDelayTicks
                        && (this.currentTicksAlive - this.initialDelayTicks) % this.tickInterval == 0
                        && this.executionCondition.test(this)
                        && scheduler.areDependenciesResolved(this.dependencies)) {
                    isExecutable = true;
                }
            }
        }
        return isExecutable;
    }

    @NonNull
    public TaskResult processExecution() {
        final long startTime = System.nanoTime();
        TaskResult result;

        // RUNNING is accepted as well as PENDING.
        if (this.state != TaskState.PENDING && this.state != TaskState.RUNNING) {
            result = TaskResult.failure(new IllegalStateException("Task is not in executable state"), 0L);
        } else {
            this.state = TaskState.RUNNING;
            try {
                this.executableLogic.accept(this);
                // The counter and metrics change only when the callback returns normally.
                this.executionCounter++;
                final long executionTime = System.nanoTime() - startTime;
                this.metrics.recordExecution(executionTime);

                // With a maximum of 3, the third successful run makes the counter 3, which moves
                // the task to COMPLETED and completes the future; otherwise the task goes back to
                // PENDING.
                if (this.maxExecutions > 0L) {
                    if (this.executionCounter >= this.maxExecutions) {
                        this.state = TaskState.COMPLETED;
                        result = TaskResult.success(executionTime);
                        this.futureContext.complete(result);
                    } else {
                        this.state = TaskState.PENDING;
                        result = TaskResult.success(executionTime);
                    }
                } else {
                    this.state = TaskState.PENDING;
                    result = TaskResult.success(executionTime);
                }
            } catch (Throwable exception) {
                this.state = TaskState.FAILED;
                this.lastFailureCause = exception;
                result = TaskResult.failure(exception, System.nanoTime() - startTime);
                this.futureContext.completeExceptionally(exception);
            }
        }
        return result;
    }

    @NotNull
    public CompoundTag write() {
        // Enums are stored by name; the callback, predicates, metrics, future and last failure
        // cause are not written.
        final CompoundTag tag = new CompoundTag();
        tag.m_128362_("Identifier", this.identifier);
        tag.m_128359_("State", this.state.name());
        tag.m_128359_("Priority", this.priority.name());
        tag.m_128359_("ThreadMode", this.threadMode.name());
        tag.m_128356_("InitialDelayTicks", this.initialDelayTicks);
        tag.m_128356_("TickInterval", this.tickInterval);
        tag.m_128356_("MaxExecutions", this.maxExecutions);
        tag.m_128379_("Persistent", this.persistent);
        tag.m_128356_("CurrentTicksAlive", this.currentTicksAlive);
        tag.m_128356_("ExecutionCounter", this.executionCounter);

        ListTag dependenciesTag = new ListTag();
        Set<UUID> localDependencies = this.dependencies;
        if (!localDependencies.isEmpty()) {
            for (UUID dependencyId : localDependencies) {
                dependenciesTag.add(StringTag.m_129297_(dependencyId.toString()));
            }
        }
        // An empty dependency set still writes an empty list under this key.
        tag.m_128365_("Dependencies", dependenciesTag);

        return tag;
    }

    // Reversed so that tasks with a higher priority come first in a priority queue.
    @Override
    public int compareTo(@NotNull TaskSchedule otherTask) {
        return otherTask.getPriority().compareTo(this.priority);
    }
}
