package org.mivira.skulllib.math;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;

/**
 * Math helpers on the game's vectors.
 */
public final class SLIBMath {
    /**
     * The yaw and pitch, in degrees, that look from one point at another, as x and y of the
     * vector. They follow the entity convention: yaw 0 faces +z and grows toward -x; a positive
     * pitch looks down.
     */
    @Contract("_, _ -> new")
    public static @NotNull Vector2f getYawPitch(@NotNull Vec3 from, @NotNull Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180D / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dy, horizontal) * (180D / Math.PI));
        return new Vector2f(Mth.m_14177_(yaw), pitch);
    }

    private SLIBMath() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
