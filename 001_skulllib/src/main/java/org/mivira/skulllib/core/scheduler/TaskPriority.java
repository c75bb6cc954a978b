/*
 * Six priority levels, whose ordinals rise from IDLE to REALTIME in declaration order.
 */
package org.mivira.skulllib.core.scheduler;

public enum TaskPriority {
    IDLE,
    LOW,
    NORMAL,
    HIGH,
    CRITICAL,
    REALTIME
}
