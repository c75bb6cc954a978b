/*
 * Immutable outcome of one task execution: a success flag, an optional throwable and the measured
 * time in nanoseconds, built only through the two factory methods.
 */
package org.mivira.skulllib.core.scheduler;

import java.util.Optional;

import lombok.Getter;
import lombok.NonNull;

import org.jetbrains.annotations.Contract;

@Getter
public class TaskResult {

    private final boolean success;
    private final Throwable exception;
    private final long executionTimeNanos;

    private TaskResult(boolean success, Throwable exception, long executionTimeNanos) {
        this.success = success;
        this.exception = exception;
        this.executionTimeNanos = executionTimeNanos;
    }

    @Contract("_ -> new")
    public static @NonNull TaskResult success(long timeNanos) {
        // A success result always carries a null exception, which getException exposes as an empty
        // Optional.
        return new TaskResult(true, null, timeNanos);
    }

    @Contract("_, _ -> new")
    public static @NonNull TaskResult failure(@NonNull Throwable exception, long timeNanos) {
        return new TaskResult(false, exception, timeNanos);
    }

    /**
     * Wraps the nullable field so callers can use ifPresent without a null check.
     */
    public @NonNull Optional<Throwable> getException() {
        return Optional.ofNullable(this.exception);
    }
}
