/*
 * Keeps every live task by UUID and remembers the IDs of tasks that were removed while COMPLETED,
 * so that dependency checks still succeed after those tasks leave the live map.
 */
package org.mivira.skulllib.core.scheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class TaskRegistry {

    private final Map<UUID, TaskSchedule> registeredTasks = new ConcurrentHashMap<>();
    private final Set<UUID> completedTaskCache = ConcurrentHashMap.newKeySet();

    @Contract("_ -> this")
    public @NotNull TaskRegistry register(@NonNull TaskSchedule task) {
        // A task registered again under the same identifier replaces the earlier entry.
        this.registeredTasks.put(task.getIdentifier(), task);
        return this;
    }

    public void removeNode(@NonNull UUID identifier) {
        if (this.registeredTasks.containsKey(identifier)) {
            TaskSchedule finishedTask = this.registeredTasks.get(identifier);

            // Only a COMPLETED task is cached; a task removed in any other state is forgotten, so
            // anything depending on it stays unresolved.
            if (finishedTask.getState() == TaskState.COMPLETED) {
                this.completedTaskCache.add(identifier);
            }
        }

        this.registeredTasks.remove(identifier);
    }

    /**
     * Resolved means every ID is either cached as completed or belongs to a live task in COMPLETED
     * state. The loop stops at the first failure: for {A, B}, where A is cached and B is unknown,
     * A passes and B makes the result false.
     */
    public boolean areDependenciesResolved(@NonNull Set<UUID> dependencies) {
        boolean resolved = true;

        if (dependencies.isEmpty()) {
            return true;
        }

        Iterator<UUID> iterator = dependencies.iterator();

        while (iterator.hasNext() && resolved) {
            UUID dependencyId = iterator.next();

            if (this.completedTaskCache.contains(dependencyId)) {
                continue;
            }

            TaskSchedule dependencyTask = this.registeredTasks.get(dependencyId);

            if (dependencyTask != null) {
                if (dependencyTask.getState() != TaskState.COMPLETED) {
                    resolved = false;
                }
            } else if (!this.completedTaskCache.contains(dependencyId)) {
                resolved = false;
            }
        }

        return resolved;
    }
}
