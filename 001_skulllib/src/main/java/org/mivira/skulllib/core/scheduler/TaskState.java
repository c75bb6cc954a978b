/*
 * Lists task lifecycle states, each flagged as active and executable; PENDING and RUNNING are
 * both, PAUSED is active only, the rest neither.
 */
package org.mivira.skulllib.core.scheduler;

import lombok.Getter;

@Getter
public enum TaskState {
    CREATED(false, false),
    PENDING(true, true),
    RUNNING(true, true),
    PAUSED(true, false),
    COMPLETED(false, false),
    FAILED(false, false),
    CANCELLED(false, false);

    private final boolean active;
    private final boolean executable;

    TaskState(boolean active, boolean executable) {
        this.active = active;
        this.executable = executable;
    }
}
