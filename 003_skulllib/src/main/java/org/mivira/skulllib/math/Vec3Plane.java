/*
 * Models a plane as a normal vector plus a scalar constant, where getSignedDistance subtracts the
 * constant from normal.m_82526_(point) and the projection, containment and flip operations build
 * on that value. The two factory methods derive the constant from a point on the plane.
 * createReflectionMatrix and transform connect the plane to JOML matrices. Instances travel
 * through the Mojang CODEC or as four raw doubles on a FriendlyByteBuf.
 */
package org.mivira.skulllib.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4d;
import org.joml.Vector3d;
import org.mivira.skulllib.io.network.PacketSerializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Vec3Plane implements PacketSerializable, Cloneable {

    /**
     * Stores the fields under the keys "normal" and "constant" and rebuilds the plane through the
     * all-args constructor, so a decoded normal is kept exactly as stored.
     */
    public static final Codec<Vec3Plane> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3.f_231074_.fieldOf("normal").forGetter(Vec3Plane::getNormal),
            Codec.DOUBLE.fieldOf("constant").forGetter(Vec3Plane::getConstant)
    ).apply(instance, Vec3Plane::new));

    private Vec3 normal;
    private double constant;

    @NotNull
    public static Vec3Plane fromPointAndNormal(@NotNull Vec3 point, @NotNull Vec3 normal) {
        Vec3 n = normal.m_82541_();
        // The constant uses the same normal.m_82526_ expression that getSignedDistance evaluates,
        // so the given point has a signed distance of exactly zero.
        return new Vec3Plane(n, n.m_82526_(point));
    }

    @NotNull
    public static Vec3Plane fromThreePoints(@NotNull Vec3 v1, @NotNull Vec3 v2, @NotNull Vec3 v3) {
        Vec3 n = v2.m_82546_(v1).m_82537_(v3.m_82546_(v1)).m_82541_();
        // The constant is anchored at v1 in the same way, so v1 has a signed distance of zero.
        return new Vec3Plane(n, n.m_82526_(v1));
    }

    public double getSignedDistance(@NotNull Vec3 point) {
        return normal.m_82526_(point) - constant;
    }

    @NotNull
    public Vec3 project(@NotNull Vec3 point) {
        double d = getSignedDistance(point);
        return point.m_82546_(normal.m_82490_(d));
    }

    @NotNull
    public Vec3 reflect(@NotNull Vec3 direction) {
        return direction.m_82546_(normal.m_82490_(2.0 * direction.m_82526_(normal)));
    }

    @NotNull
    public Vec3 intersectLine(@NotNull Vec3 start, @NotNull Vec3 end) {
        Vec3 dir = end.m_82546_(start);
        double dot = normal.m_82526_(dir);
        // When |dot| is at most 1e-6 the line counts as parallel and t falls back to 0 instead of
        // dividing. Otherwise t is not clamped to the range 0 to 1.
        double t = (Math.abs(dot) > 1e-6) ? (constant - normal.m_82526_(start)) / dot : 0;
        return start.m_82549_(dir.m_82490_(t));
    }

    public boolean isOnPlane(@NotNull Vec3 point, double epsilon) {
        // The comparison is strict, so an epsilon of 0 or less never returns true.
        return Math.abs(getSignedDistance(point)) < epsilon;
    }

    @NotNull
    public Matrix4d createReflectionMatrix() {
        double nx = normal.f_82479_;
        double ny = normal.f_82480_;
        double nz = normal.f_82481_;
        double d = constant;
        // JOML's constructor reads its arguments column by column, so each written row is a column
        // and the last four values form the translation. Example: normal (0,1,0) with constant 2
        // gives the diagonal 1, -1, 1 and the translation (0,4,0), which maps y to 4 - y and
        // leaves y = 2 fixed.
        return new Matrix4d(
                1 - 2 * nx * nx, -2 * nx * ny, -2 * nx * nz, 0,
                -2 * nx * ny, 1 - 2 * ny * ny, -2 * ny * nz, 0,
                -2 * nx * nz, -2 * ny * nz, 1 - 2 * nz * nz, 0,
                2 * nx * d, 2 * ny * d, 2 * nz * d, 1
        );
    }

    @NotNull
    public Vec3Plane transform(@NotNull Matrix4d matrix) {
        Vector3d n = new Vector3d(normal.f_82479_, normal.f_82480_, normal.f_82481_);
        // The normal matrix (the inverse-transpose of the 3x3 part) ignores the translation and keeps
        // the normal perpendicular under non-uniform scaling. The offset is carried by the point p
        // below, and the normal is renormalized so that a scaling matrix leaves it unit length.
        matrix.normal(new org.joml.Matrix3d()).transform(n);
        n.normalize();
        // p is the normal scaled by the constant and goes through transformPosition, so
        // translation applies to it. Example: normal (0,1,0), constant 3 and a pure translation by
        // (0,2,0) leave n unchanged, move p from (0,3,0) to (0,5,0), and give a new constant of 5.
        Vector3d p = new Vector3d(normal.f_82479_ * constant, normal.f_82480_ * constant, normal.f_82481_ * constant);
        matrix.transformPosition(p);
        return new Vec3Plane(new Vec3(n.x, n.y, n.z), n.dot(p));
    }

    @NotNull
    public Vec3Plane flip() {
        return new Vec3Plane(normal.m_82490_(-1.0), -constant);
    }

    @Override
    @NotNull
    public Vec3Plane clone() {
        Vec3Plane clone;
        try {
            // Object.clone makes a shallow copy, so the clone holds the same normal reference as
            // the original.
            clone = (Vec3Plane) super.clone();
        } catch (CloneNotSupportedException e) {
            clone = new Vec3Plane(normal, constant);
        }
        return clone;
    }

    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        // Writes four doubles (32 bytes): the normal's three fields, then the constant. read must
        // consume them in this order.
        buf.writeDouble(normal.f_82479_);
        buf.writeDouble(normal.f_82480_);
        buf.writeDouble(normal.f_82481_);
        buf.writeDouble(constant);
    }

    @Contract("_ -> new")
    public static @NotNull Vec3Plane read(@NotNull FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first three reads fill the normal in the
        // order they were written and the fourth becomes the constant.
        return new Vec3Plane(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readDouble());
    }

}
