/*
 * Lends scratch Vector3f objects from a ring of 2048 that is separate for each instance and each
 * thread. releaseAll rewinds the cursor, so earlier vectors get handed out again.
 */
package org.mivira.skulllib.server.rigidbody.math.pool;

import javax.vecmath.Vector3f;

import lombok.Value;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.NotNull;

@Value
@Accessors(fluent = true)
public class VectorPool {
    private static final int CAPACITY = 2048;

    ThreadLocal<Vector3f[]> buffer = ThreadLocal.withInitial(() -> {
        final Vector3f[] array = new Vector3f[CAPACITY];
        for (int i = 0; i < CAPACITY; i++) {
            array[i] = new Vector3f();
        }
        return array;
    });

    ThreadLocal<Integer> cursor = ThreadLocal.withInitial(() -> 0);

    /**
     * Unlike ThreadLocalMathPools, taken vectors keep their old values. At cursor 2047 the last
     * slot is returned and the cursor wraps to 0.
     */
    public @NotNull Vector3f take() {
        int current = cursor.get();
        if (current < CAPACITY - 1) {
            cursor.set(current + 1);
            return buffer.get()[current];
        }
        cursor.set(0);
        return buffer.get()[CAPACITY - 1];
    }

    public void releaseAll() {
        cursor.set(0);
    }
}
