/*
 * Hands out scratch Vector3f and Transform objects from per-thread rings of 2048 preallocated
 * instances, so hot physics code avoids allocation. Each get advances that thread's counter and
 * resets the object it returns. reset rewinds both counters, so the next gets start at slot 0. A
 * returned object stays valid only until reset is called or until 2048 further gets of the same
 * kind wrap the ring and hand it out again.
 */
package org.mivira.skulllib.server.rigidbody.math.pool;

import com.bulletphysics.linearmath.Transform;

import javax.vecmath.Vector3f;

import org.jetbrains.annotations.NotNull;

public final class ThreadLocalMathPools {
    private static final int POOL_CAPACITY = 2048;
    /**
     * Masking works only because the capacity is a power of two. It also keeps indexes in 0..2047
     * after a counter overflows to negative values.
     */
    private static final int POOL_MASK = POOL_CAPACITY - 1;

    private static final ThreadLocal<Vector3f[]> VECTOR_POOL = ThreadLocal.withInitial(() -> {
        final Vector3f[] pool = new Vector3f[POOL_CAPACITY];
        for (int i = 0; i < POOL_CAPACITY; i++) {
            pool[i] = new Vector3f();
        }
        return pool;
    });

    private static final ThreadLocal<Transform[]> TRANSFORM_POOL = ThreadLocal.withInitial(() -> {
        final Transform[] pool = new Transform[POOL_CAPACITY];
        for (int i = 0; i < POOL_CAPACITY; i++) {
            pool[i] = new Transform();
        }
        return pool;
    });

    /**
     * Slot 0 counts vector gets and slot 1 counts transform gets.
     */
    private static final ThreadLocal<int[]> COUNTERS = ThreadLocal.withInitial(() -> new int[] { 0, 0 });

    public static void reset() {
        final int[] c = COUNTERS.get();
        c[0] = 0;
        c[1] = 0;
    }

    public static @NotNull Vector3f getVector() {
        final int[] c = COUNTERS.get();
        final Vector3f v = VECTOR_POOL.get()[(c[0]++) & POOL_MASK];
        v.set(0, 0, 0);
        return v;
    }

    public static @NotNull Transform getTransform() {
        final int[] c = COUNTERS.get();
        final Transform t = TRANSFORM_POOL.get()[(c[1]++) & POOL_MASK];
        t.setIdentity();
        return t;
    }

    private ThreadLocalMathPools() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
