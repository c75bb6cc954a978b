/*
 * Wraps a JBullet box as a BodyShape sized by full edge lengths, halving each component of the
 * given size into the half extents JBullet expects. The box queries convert vectors through
 * JBulletMathConverter in both directions.
 */
package org.mivira.skulllib.server.rigidbody.body.shape;

import com.bulletphysics.collision.shapes.BoxShape;

import javax.vecmath.Vector3f;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.math.util.JBulletMathConverter;

public final class BodyBoxShape extends BodyShape<BoxShape> {
    /**
     * Size holds full edge lengths, so of(2, 4, 6) gives half extents (1, 2, 3). Negative or zero
     * components are not checked.
     */
    public BodyBoxShape(@NotNull Vec3 size) {
        super(new BoxShape(new Vector3f(
                (float) (size.f_82479_ / 2.0),
                (float) (size.f_82480_ / 2.0),
                (float) (size.f_82481_ / 2.0)
        )));
    }

    @Contract("_, _, _ -> new")
    public static @NotNull BodyBoxShape of(double x, double y, double z) {
        return new BodyBoxShape(new Vec3(x, y, z));
    }

    public @NotNull Vec3 getHalfExtentsWithMargin() {
        // Each call allocates its own output vector, so results from separate calls or threads
        // never share state.
        Vector3f temp = new Vector3f();
        rawShape().getHalfExtentsWithMargin(temp);
        return JBulletMathConverter.toMinecraft(temp);
    }

    public @NotNull Vec3 getHalfExtentsWithoutMargin() {
        Vector3f temp = new Vector3f();
        rawShape().getHalfExtentsWithoutMargin(temp);
        return JBulletMathConverter.toMinecraft(temp);
    }

    public boolean isInside(@NotNull Vec3 localPos, float margin) {
        return rawShape().isInside(JBulletMathConverter.toBullet(localPos), margin);
    }

    public @NotNull Vec3 getSupportingVertex(@NotNull Vec3 direction) {
        Vector3f temp = new Vector3f();
        rawShape().localGetSupportingVertex(JBulletMathConverter.toBullet(direction), temp);
        return JBulletMathConverter.toMinecraft(temp);
    }
}
