/*
 * Holds a JBullet collision shape and forwards margin, scaling, inertia, bounding-box and
 * user-data calls to it, converting Minecraft and JOML values to JBullet vectors and back. The
 * setters change the one wrapped shape and return this, so they can be chained after construction.
 * Subclasses supply the concrete shape type through the protected constructor.
 */
package org.mivira.skulllib.server.rigidbody.body.shape;

import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.linearmath.Transform;

import javax.vecmath.Vector3f;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.mivira.skulllib.server.rigidbody.math.util.JBulletMathConverter;

public abstract class BodyShape<T extends CollisionShape> {

    /**
     * The same object is handed out by rawShape(), so any change made through it shows up in every
     * later query on this wrapper.
     */
    protected final T rawShape;

    public @NotNull BodyShape<T> margin(float margin) {
        rawShape.setMargin(margin);
        return this;
    }

    public @NotNull BodyShape<T> scale(@NotNull Vec3 scaling) {
        rawShape.setLocalScaling(JBulletMathConverter.toBullet(scaling));
        return this;
    }

    /**
     * Gives the local diagonal inertia for the given mass, for the shape as it is currently
     * configured, so call it after margin and scale are set.
     */
    public @NotNull Vec3 calculateInertia(float mass) {
        Vector3f inertia = new Vector3f();
        rawShape.calculateLocalInertia(mass, inertia);
        return JBulletMathConverter.toMinecraft(inertia);
    }

    public @NotNull AABB getBoundingBox(@NotNull Vec3 position, @NotNull Quaternionf rotation) {
        Transform transform = JBulletMathConverter.createTransform(position, rotation);
        var min = new Vector3f();
        var max = new Vector3f();
        rawShape.getAabb(transform, min, max);
        return new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    /**
     * Unlike getBoundingBox, the box is widened to cover the motion that the two velocities would
     * produce over timeStep.
     */
    public @NotNull AABB getTemporalBoundingBox(
        @NotNull Vec3 position,
        @NotNull Quaternionf rotation,
        @NotNull Vec3 linearVelocity,
        @NotNull Vec3 angularVelocity,
        float timeStep
    ) {
        Transform transform = JBulletMathConverter.createTransform(position, rotation);
        var min = new Vector3f();
        var max = new Vector3f();
        rawShape.calculateTemporalAabb(
                transform,
                JBulletMathConverter.toBullet(linearVelocity),
                JBulletMathConverter.toBullet(angularVelocity),
                timeStep,
                min,
                max
        );
        return new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    public float getAngularMotionDisc() {
        return rawShape.getAngularMotionDisc();
    }

    public @NotNull BodyShape<T> userPointer(@NotNull Object userPointer) {
        this.rawShape.setUserPointer(userPointer);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <U> U userPointer() {
        return (U) this.rawShape.getUserPointer();
    }

    protected BodyShape(T shape) {
        rawShape = shape;
    }

    public T rawShape() {
        return rawShape;
    }
}
