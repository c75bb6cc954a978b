/*
 * Gives each side, SERVER and CLIENT, a fixed pair of priority queues named main and async,
 * created once when the enum loads and shared by all code that reaches them; TaskSchedule's
 * reversed ordering makes each queue hand out higher-priority tasks first.
 */
package org.mivira.skulllib.core.scheduler;

import java.util.concurrent.PriorityBlockingQueue;

import lombok.Getter;

@Getter
public enum TaskSide {
    SERVER(new PriorityBlockingQueue<TaskSchedule>(), new PriorityBlockingQueue<TaskSchedule>()),
    CLIENT(new PriorityBlockingQueue<TaskSchedule>(), new PriorityBlockingQueue<TaskSchedule>());

    private final PriorityBlockingQueue<TaskSchedule> mainQueue;
    private final PriorityBlockingQueue<TaskSchedule> asyncQueue;

    TaskSide(PriorityBlockingQueue<TaskSchedule> mainQueue, PriorityBlockingQueue<TaskSchedule> asyncQueue) {
        this.mainQueue = mainQueue;
        this.asyncQueue = asyncQueue;
    }
}
