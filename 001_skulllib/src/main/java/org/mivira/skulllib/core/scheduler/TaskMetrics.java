/*
 * Mutable running statistics for task executions, holding the total, maximum and minimum time in
 * nanoseconds and a run count, with a builder that starts every field at a neutral value.
 */
package org.mivira.skulllib.core.scheduler;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder(toBuilder = true, setterPrefix = "")
public class TaskMetrics {

    @Builder.Default
    private long totalExecutionTimeNanos = 0L;

    @Builder.Default
    private long maxExecutionTimeNanos = 0L;

    /**
     * Starts at Long.MAX_VALUE so that the first recorded time always replaces it.
     */
    @Builder.Default
    private long minExecutionTimeNanos = Long.MAX_VALUE;

    @Builder.Default
    private long runCount = 0L;

    /**
     * A fresh instance given recordExecution(500) holds total 500, runCount 1, max 500 and min
     * 500; a later call of 200 gives total 700, count 2, max 500 and min 200.
     */
    public void recordExecution(long nanos) {
        this.totalExecutionTimeNanos = this.totalExecutionTimeNanos + nanos;
        this.runCount = this.runCount + 1;

        if (nanos > this.maxExecutionTimeNanos) {
            this.maxExecutionTimeNanos = nanos;
        }
        if (nanos < this.minExecutionTimeNanos) {
            this.minExecutionTimeNanos = nanos;
        }
    }
}
