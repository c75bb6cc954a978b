/*
 * Steps one LevelRigidBodyStorage at a fixed 1/60 s interval on its own thread and lets other
 * threads hand it work. Each pass adds the elapsed time to an accumulator, runs all immediate
 * tasks, then runs the delayed tasks that are due in deadline order, and then runs up to
 * MAX_SUB_STEPS steps. After that it parks for what remains of the step. dispatch, schedule and
 * terminate unpark the thread, so new work or a stop request is not held up by that park.
 */
package org.mivira.skulllib.server.rigidbody.thread;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;

public class PhysicsThread extends Thread {

    private final LevelRigidBodyStorage rigidBodyLevel;
    private final AtomicBoolean running = new AtomicBoolean(true);
    
    private final ConcurrentLinkedQueue<Runnable> immediateTasks = new ConcurrentLinkedQueue<>();
    private final ConcurrentSkipListSet<PhysicsTask> delayedTasks = new ConcurrentSkipListSet<>();
    private final AtomicLong taskIdGenerator = new AtomicLong(0);

    private final float fixedTimeStep = 1f / 60f;
    private final long stepNanos = (long)(fixedTimeStep * 1_000_000_000);
    /**
     * This is set at construction rather than at start, so the first pass's delta includes any
     * wait before start(), capped by the 0.1 s clamp.
     */
    private long lastTime = System.nanoTime();
    private float accumulator = 0f;

    private static final int MAX_SUB_STEPS = 4;

    public PhysicsThread(LevelRigidBodyStorage rigidBodyLevel) {
        this.rigidBodyLevel = rigidBodyLevel;
    }
    
    public void dispatch(@NotNull Runnable action) {
        if (action != null) {
            immediateTasks.add(action);
            LockSupport.unpark(this);
        }
    }
    
    /**
     * The task comes due once System.nanoTime() reaches now plus delayNanos; a zero or negative
     * delay makes it due on the next pass. The increasing id keeps two tasks with the same
     * deadline from comparing equal, which would make the skip set drop one of them.
     */
    public void schedule(@NotNull Runnable action, long delayNanos) {
        if (action != null) {
            delayedTasks.add(new PhysicsTask(
                    taskIdGenerator.incrementAndGet(), 
                    System.nanoTime() + delayNanos, 
                    action
            ));
            LockSupport.unpark(this);
        }
    }

    /**
     * This only asks the loop to stop. The current pass still finishes, and nothing waits for the
     * thread to end.
     */
    public void terminate() {
        this.running.set(false);
        LockSupport.unpark(this);
    }

    @Override
    public void run() {
        Thread.currentThread().setPriority(MAX_PRIORITY);

        while (running.get()) {
            long currentTime = System.nanoTime();
            float deltaTime = (float)(currentTime - lastTime) / 1_000_000_000f;
            lastTime = currentTime;

            // The clamp bounds catch-up after a stall. A 0.1 s delta holds about six steps; four
            // are simulated and the rest are subtracted without simulating.
            if (deltaTime > 0.1f) deltaTime = 0.1f;
            accumulator += deltaTime;

            Runnable task;
            while ((task = immediateTasks.poll()) != null) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            while (!delayedTasks.isEmpty()) {
                PhysicsTask delayed = delayedTasks.first();
                // The set is sorted by deadline, so once one task is not yet due, none after it
                // are.
                if (delayed.executionTime() > System.nanoTime()) {
                    break;
                }
                delayedTasks.pollFirst();
                try {
                    delayed.action().run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            
            // Steps beyond MAX_SUB_STEPS are dropped so the accumulator is always drained
            int stepsExecuted = 0;
            while (accumulator >= fixedTimeStep) {
                if (stepsExecuted < MAX_SUB_STEPS) {
                    try {
                        rigidBodyLevel.simulateStep(fixedTimeStep);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    stepsExecuted++;
                }
                accumulator -= fixedTimeStep;
            }

            long processTime = System.nanoTime() - currentTime;
            long sleepTime = stepNanos - processTime;
            if (sleepTime > 0) {
                // An unpark from another thread ends the park early. The next pass measures the
                // real elapsed time, so the accumulator still gets it right.
                LockSupport.parkNanos(sleepTime);
            }
        }
    }

    @Getter
    @Accessors(fluent = true)
    @AllArgsConstructor
    @EqualsAndHashCode(onlyExplicitlyIncluded = true)
    private static class PhysicsTask implements Comparable<PhysicsTask> {
        @EqualsAndHashCode.Include
        private final long id;
        private final long executionTime;
        private final Runnable action;

        @Override
        public int compareTo(@NotNull PhysicsTask other) {
            int compare = Long.compare(this.executionTime, other.executionTime());
            if (compare != 0) return compare;
            return Long.compare(this.id, other.id());
        }
    }
}
