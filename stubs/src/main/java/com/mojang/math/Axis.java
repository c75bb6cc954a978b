// Stand-in for blaze3d's com.mojang.math.Axis, written for SkullLIB from the mod's calls.
// A rotation axis that turns an angle into a JOML quaternion (positive and negative X and Y, positive Z).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** Rotation about the negative X axis. */
    Axis f_252495_ = angle -> new Quaternionf().rotationX(-angle);
    /** Rotation about the positive X axis. */
    Axis f_252529_ = angle -> new Quaternionf().rotationX(angle);
    /** Rotation about the negative Y axis. */
    Axis f_252392_ = angle -> new Quaternionf().rotationY(-angle);
    /** Rotation about the positive Y axis. */
    Axis f_252436_ = angle -> new Quaternionf().rotationY(angle);
    /** Rotation about the positive Z axis. */
    Axis f_252403_ = angle -> new Quaternionf().rotationZ(angle);

    /** The rotation by an angle in radians. */
    Quaternionf m_252961_(float radians);

    /** The rotation by an angle in degrees. */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
