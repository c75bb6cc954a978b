package org.mivira.skulllib.server.entity.part;

import lombok.Data;
import lombok.experimental.Accessors;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents transformations applied to a part entity in relation to its parent.
 * <p>
 * This class maintains the relative position and orientation (yaw and pitch) of a part
 * compared to its parent entity. It provides methods for adjusting position and rotation,
 * interpolating between states, and creating copies of the transformation.
 */
@Data
@Accessors(chain = true)
public final class PartTransform {

    /** Relative position offset from the parent entity */
    private Vec3 relativePos = Vec3.f_82478_;
    
    /** Relative yaw rotation in degrees */
    private float relativeYaw = 0;
    
    /** Relative pitch rotation in degrees */
    private float relativePitch = 0;

    /**
     * Adds the specified offset to the current relative position.
     *
     * @param x The x-component to add to the relative position
     * @param y The y-component to add to the relative position
     * @param z The z-component to add to the relative position
     * @return This transform for method chaining
     */
    @Contract("_, _, _ -> this")
    public PartTransform addPos(double x, double y, double z) {
        // The position is replaced with a new value rather than modified, which copy relies on.
        relativePos = relativePos.m_82520_(x, y, z);
        return this;
    }

    /**
     * Adds the specified rotation values to the current relative rotation.
     *
     * @param yaw   The yaw value to add to the relative yaw
     * @param pitch The pitch value to add to the relative pitch
     * @return This transform for method chaining
     */
    @Contract("_, _ -> this")
    public PartTransform addRotation(float yaw, float pitch) {
        // Angles accumulate without wrapping, so repeated additions can grow past 360 degrees.
        relativeYaw += yaw;
        relativePitch += pitch;
        return this;
    }

    /**
     * Linearly interpolates between the current position and a target position.
     *
     * @param targetPos The target position to interpolate towards
     * @param t         The interpolation factor (0.0 = no movement, 1.0 = complete movement)
     * @return This transform for method chaining
     */
    @Contract("_, _ -> this")
    public PartTransform lerpPos(Vec3 targetPos, float t) {
        // t is not clamped here.
        relativePos = relativePos.m_165921_(targetPos, t);
        return this;
    }

    /**
     * Resets this transform to its default values (zero position and rotation).
     *
     * @return This transform for method chaining
     */
    @Contract(" -> this")
    public PartTransform reset() {
        // These are the same defaults a new transform starts with.
        relativePos = Vec3.f_82478_;
        relativeYaw = 0;
        relativePitch = 0;
        return this;
    }

    /**
     * Creates a copy of this transform with identical values.
     *
     * @return A new PartTransform instance with the same values as this one
     */
    public @NotNull PartTransform copy() {
        // Chaining works because @Accessors(chain = true) makes the generated setters return this.
        // The copy shares the position reference, but this class only ever replaces relativePos,
        // so later changes through either transform do not reach the other. The generated equals
        // compares all three fields by value.
        return new PartTransform()
                .setRelativePos(relativePos)
                .setRelativeYaw(relativeYaw)
                .setRelativePitch(relativePitch);
    }
}
