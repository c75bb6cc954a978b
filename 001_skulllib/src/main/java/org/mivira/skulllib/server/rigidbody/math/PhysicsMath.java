/*
 * Holds static float helpers for rigid-body setup; its one helper raises each component of an
 * inertia vector, in place, to at least the given floor.
 */
package org.mivira.skulllib.server.rigidbody.math;

import javax.vecmath.Vector3f;

import org.jetbrains.annotations.NotNull;

public final class PhysicsMath {

    public static void clampInertia(@NotNull Vector3f inertia, float minVal) {
        inertia.x = Math.max(inertia.x, minVal);
        inertia.y = Math.max(inertia.y, minVal);
        inertia.z = Math.max(inertia.z, minVal);
    }

    private PhysicsMath() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
