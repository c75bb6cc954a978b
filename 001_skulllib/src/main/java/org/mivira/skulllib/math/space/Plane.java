package org.mivira.skulllib.math.space;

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

/**
 * Represents a plane in 3D space as the set of points x with normal · x = constant.
 * <p>
 * Contains functionality for:
 * <ul>
 *   <li>Plane creation (from point+normal or three points)</li>
 *   <li>Geometric queries (distance, projection, intersection)</li>
 *   <li>Transformations (reflection, flipping, matrix transformations)</li>
 *   <li>Network serialization</li>
 * </ul>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Plane implements PacketSerializable, Cloneable {
    /**
     * Codec for serializing and deserializing Plane objects.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final Codec<Plane> CODEC = RecordCodecBuilder.create((instance) ->
            instance.group(
                    Vec3.f_231074_.fieldOf("normal").forGetter(Plane::getNormal),
                    Codec.DOUBLE.fieldOf("constant").forGetter(Plane::getConstant)
            ).apply(instance, Plane::new)
    );

    /**
     * Normal vector to the plane (normalized)
     */
    private Vec3 normal;

    /**
     * Constant term in the plane equation normal · x = constant
     */
    private double constant;

    /**
     * Creates a plane from a point on the plane and its normal vector.
     *
     * @param point Point on the plane
     * @param normal Normal vector (will be normalized)
     * @return New Plane instance
     */
    @NotNull
    public static Plane fromPointAndNormal(@NotNull Vec3 point, @NotNull Vec3 normal) {
        Vec3 n = normal.m_82541_();
        return new Plane(n, n.m_82526_(point));
    }

    /**
     * Creates a plane from three non-collinear points.
     *
     * @param v1 First point
     * @param v2 Second point
     * @param v3 Third point
     * @return New Plane instance
     */
    @NotNull
    public static Plane fromThreePoints(@NotNull Vec3 v1, @NotNull Vec3 v2, @NotNull Vec3 v3) {
        Vec3 n = v2.m_82546_(v1).m_82537_(v3.m_82546_(v1)).m_82541_();
        return new Plane(n, n.m_82526_(v1));
    }

    /**
     * Calculates signed distance from point to plane.
     * Positive values indicate the point is on the normal side of the plane.
     *
     * @param point Point to measure distance to
     * @return Signed distance (negative means point is behind plane)
     */
    public double getSignedDistance(@NotNull Vec3 point) {
        // The result is a true distance only for a unit-length normal. The Lombok constructor and
        // setter, the codec and read() all store the normal as given.
        return this.normal.m_82526_(point) - this.constant;
    }

    /**
     * Projects a point orthogonally onto the plane.
     *
     * @param point Point to project
     * @return Projected point on the plane
     */
    @NotNull
    public Vec3 project(@NotNull Vec3 point) {
        double d = this.getSignedDistance(point);
        return point.m_82546_(this.normal.m_82490_(d));
    }

    /**
     * Reflects a vector about the plane (useful for bouncing/mirroring).
     *
     * @param direction Vector to reflect
     * @return Reflected vector
     */
    @NotNull
    public Vec3 reflect(@NotNull Vec3 direction) {
        return direction.m_82546_(this.normal.m_82490_(2 * direction.m_82526_(this.normal)));
    }

    /**
     * Finds the intersection point between the line through two points and the plane.
     *
     * @param start Line segment start point
     * @param end Line segment end point
     * @return Intersection point, or {@code start} if the line is parallel to the plane
     */
    @NotNull
    public Vec3 intersectLine(@NotNull Vec3 start, @NotNull Vec3 end) {
        Vec3 dir = end.m_82546_(start);
        double dot = this.normal.m_82526_(dir);

        // When |dot| is 1E-6 or less the line counts as parallel and t falls back to 0, avoiding a
        // division by almost zero. t is not clamped to [0, 1].
        double t = Math.abs(dot) > 1E-6 ? (this.constant - this.normal.m_82526_(start)) / dot : 0;
        return start.m_82549_(dir.m_82490_(t));
    }

    /**
     * Checks if a point lies on the plane within a certain tolerance.
     *
     * @param point Point to check
     * @param epsilon Tolerance value
     * @return true if point is on the plane within epsilon
     */
    public boolean isOnPlane(@NotNull Vec3 point, double epsilon) {
        // Strict comparison: an epsilon of 0 always returns false, as does a NaN distance.
        return Math.abs(this.getSignedDistance(point)) < epsilon;
    }

    /**
     * Creates a reflection matrix for the plane.
     * <p>
     * The matrix mirrors any point in space across this plane.
     *
     * @return A transformation matrix that reflects points across the plane
     */
    @NotNull
    public Matrix4d createReflectionMatrix() {
        double nx = this.normal.f_82479_;
        double ny = this.normal.f_82480_;
        double nz = this.normal.f_82481_;
        double d = this.constant;

        // JOML's 16-argument constructor takes values column by column, so the last four form the
        // translation column 2·d·n. The upper 3x3 is I − 2·n·nᵀ, a reflection only for a unit
        // normal. E.g. nx 0, ny 1, nz 0 and d 5 map the origin to (0, 10, 0).
        return new Matrix4d(
                1 - 2 * nx * nx, -2 * nx * ny,    -2 * nx * nz,    0,
                -2 * nx * ny,    1 - 2 * ny * ny, -2 * ny * nz,    0,
                -2 * nx * nz,    -2 * ny * nz,    1 - 2 * nz * nz, 0,
                2 * nx * d,      2 * ny * d,      2 * nz * d,      1
        );
    }

    /**
     * Transforms the plane by a given transformation matrix.
     * Note: This is complex because planes transform differently from points.
     *
     * @param matrix Transformation matrix
     * @return New transformed plane
     */
    @NotNull
    public Plane transform(@NotNull Matrix4d matrix) {
        // Transform the normal vector by the inverse-transpose of the 3x3 part to ignore translation
        org.joml.Vector3d n = new org.joml.Vector3d(this.normal.f_82479_, this.normal.f_82480_, this.normal.f_82481_);
        // The normal matrix keeps the normal perpendicular under non-uniform scaling, leaving
        // translation to the point below. Normalizing afterwards undoes any length change.
        matrix.normal(new org.joml.Matrix3d()).transform(n);
        n.normalize();

        // Transform a point on the plane (formed by origin and normal)
        // First create point as origin + normal * constant
        Vector3d p = new Vector3d(
                this.normal.f_82479_ * this.constant,
                this.normal.f_82480_ * this.constant,
                this.normal.f_82481_ * this.constant
        );

        // Transform the position point (this includes translation)
        matrix.transformPosition(p);

        // Recalculate the constant from the transformed point and normal
        double d = n.dot(p);

        // The new constant is the transformed normal dotted with the transformed point. E.g. a
        // pure translation by 3 along a unit normal raises the constant by 3.
        return new Plane(new Vec3(n.x, n.y, n.z), d);
    }

    /**
     * Flips the plane's orientation (negates the normal).
     *
     * @return Flipped plane
     */
    @NotNull
    public Plane flip() {
        // Normal and constant must change sign together. Negating only one would describe a
        // different plane.
        return new Plane(this.normal.m_82490_(-1), -this.constant);
    }

    /**
     * Clones the plane.
     *
     * @return Copy of the plane
     */
    @Override
    @NotNull
    public Plane clone() {
        Plane clone;

        try {
            // Shallow copy: the clone shares the same normal instance.
            clone = (Plane) super.clone();
        } catch (CloneNotSupportedException e) {
            clone = new Plane(this.normal, this.constant);
        }

        return clone;
    }

    // PacketSerializable implementation

    /**
     * Writes plane data to network buffer.
     * Uses double-precision floats.
     */
    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        // Field order here must match read(): the three normal values, then the constant, 32 bytes
        // in all.
        buf.writeDouble(this.normal.f_82479_);
        buf.writeDouble(this.normal.f_82480_);
        buf.writeDouble(this.normal.f_82481_);
        buf.writeDouble(this.constant);
    }

    /**
     * Reads plane data from network buffer.
     *
     * @param buf Network buffer
     * @return Deserialized Plane instance
     */
    @Contract("_ -> new")
    @NotNull
    public static Plane read(@NotNull FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the readDouble() calls consume the buffer in
        // the order write() produced.
        return new Plane(
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readDouble()
        );
    }
}
