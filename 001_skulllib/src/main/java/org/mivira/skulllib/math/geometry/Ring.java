package org.mivira.skulllib.math.geometry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.mivira.skulllib.io.network.PacketSerializable;

/**
 * Mutable 3D ring (circle embedded in 3D space) defined by a center, normal vector, and radius.
 * Supports projection, reflection, tangent computation, and point sampling.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Ring implements PacketSerializable, Cloneable {

    /**
     * The field keys are the encoded format. The normal is stored as given, not normalized.
     */
    public static final Codec<Ring> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3.f_231074_.fieldOf("center").forGetter(Ring::getCenter),
            Vec3.f_231074_.fieldOf("normal").forGetter(Ring::getNormal),
            Codec.DOUBLE.fieldOf("radius").forGetter(Ring::getRadius)
    ).apply(instance, Ring::new));

    private Vec3 center;
    private Vec3 normal;
    private double radius;

    /**
     * Returns a unit tangent vector perpendicular to the ring's normal.
     * Computed via the cross product of the normal and an arbitrary vector.
     * The result is used for parameterizing the ring as a circle.
     *
     * @return unit tangent vector in the ring's plane
     */
    public @NotNull Vec3 getTangent() {
        // The helper axis must not be near-parallel to the normal, or the cross product would
        // collapse toward zero. For normal (0,1,0) the helper is (1,0,0). The test reads the
        // unnormalized y component.
        Vector3d arbitrary = Math.abs(normal.f_82480_) < 0.9
                ? new Vector3d(0, 1, 0)
                : new Vector3d(1, 0, 0);

        Vector3d n = new Vector3d(normal.f_82479_, normal.f_82480_, normal.f_82481_).normalize();
        Vector3d t = new Vector3d();
        // The argument order helper × n fixes the handedness of the tangent, and through it the
        // sign of every angle on the ring.
        arbitrary.cross(n, t).normalize();

        return new Vec3(t.x, t.y, t.z);
    }

    /**
     * Returns a unit bitangent vector perpendicular to both the normal and tangent.
     * Together with {@link #getTangent()}, this forms an orthonormal basis for the ring's plane.
     *
     * @return unit bitangent vector in the ring's plane
     */
    public @NotNull Vec3 getBitangent() {
        Vector3d n = new Vector3d(normal.f_82479_, normal.f_82480_, normal.f_82481_).normalize();
        Vector3d t = new Vector3d(getTangent().f_82479_, getTangent().f_82480_, getTangent().f_82481_);
        Vector3d b = new Vector3d();
        // Because n and t are both unit length and perpendicular, n × t is already unit length and
        // needs no normalize.
        n.cross(t, b);

        return new Vec3(b.x, b.y, b.z);
    }

    /**
     * Projects an arbitrary 3D point onto the ring's circumference.
     * The point is flattened onto the ring's plane, then pushed out to the ring's radius.
     *
     * @param point the point to project
     * @return the closest point on the ring
     */
    public @NotNull Vec3 closestPointOnRing(@NotNull Vec3 point) {
        Vec3 heightless = point.m_82546_(center);
        // The normal is normalized at each use, so callers may store a normal of any nonzero
        // length.
        double dot = heightless.m_82526_(normal.m_82541_());
        Vec3 flatPoint = point.m_82546_(normal.m_82541_().m_82490_(dot));

        // After removing the out-of-plane part, only the direction from the center is kept, so any
        // in-plane distance maps onto the radius.
        Vec3 centerToPoint = flatPoint.m_82546_(center).m_82541_();
        return center.m_82549_(centerToPoint.m_82490_(radius));
    }

    /**
     * Reflects a direction vector about the ring's plane normal.
     *
     * @param direction the incident direction vector
     * @return the reflected direction
     */
    public @NotNull Vec3 reflect(@NotNull Vec3 direction) {
        // This is d − 2(d·n)n with a unit n. Direction (0,-1,0) against normal (0,1,0) gives
        // (0,1,0).
        return direction.m_82546_(normal.m_82541_().m_82490_(2.0 * direction.m_82526_(normal.m_82541_())));
    }

    /**
     * Returns the signed distance from a point to the ring's plane.
     *
     * @param point the point to measure
     * @return signed distance; positive is on the normal side
     */
    public double getSignedDistance(@NotNull Vec3 point) {
        return point.m_82546_(center).m_82526_(normal.m_82541_());
    }

    /**
     * Returns the unit vector from the ring center towards the point, projected onto the ring's plane.
     *
     * @param point the point to query
     * @return unit radial direction vector
     */
    public @NotNull Vec3 getRadialVector(@NotNull Vec3 point) {
        // Subtracting the signed-distance multiple of the unit normal leaves only the in-plane
        // offset before normalizing.
        return point.m_82546_(center)
                .m_82546_(normal.m_82541_().m_82490_(getSignedDistance(point)))
                .m_82541_();
    }

    /**
     * Checks whether a point is within a given thickness around the ring's circumference.
     *
     * @param point     the point to check
     * @param thickness the maximum allowed distance from the ring edge
     * @return {@code true} if the point is within {@code thickness} of the ring
     */
    public boolean isPointInsideRingVolume(@NotNull Vec3 point, double thickness) {
        // The check is inclusive, so a point exactly thickness away from the circumference counts
        // as inside.
        return point.m_82557_(closestPointOnRing(point)) <= Mth.m_144952_(thickness);
    }

    /** Returns a new ring translated by {@code offset}, keeping normal and radius unchanged. */
    public @NotNull Ring translate(@NotNull Vec3 offset) {
        return new Ring(center.m_82549_(offset), normal, radius);
    }

    /** Returns a new ring rotated by the given quaternion, applied to the normal vector. */
    public @NotNull Ring rotate(@NotNull Quaterniond rotation) {
        Vector3d normal = new Vector3d(this.normal.f_82479_, this.normal.f_82480_, this.normal.f_82481_);
        // Only the normal is rotated, so the ring pivots about its own center. The tangent is then
        // re-derived from the new normal rather than rotated.
        rotation.transform(normal);
        return new Ring(center, new Vec3(normal.x, normal.y, normal.z), radius);
    }

    /** Returns a new ring whose normal points from its center toward {@code target}. */
    public @NotNull Ring lookAt(@NotNull Vec3 target) {
        return new Ring(center, target.m_82546_(center).m_82541_(), radius);
    }

    /** Returns the 3D point on the ring at the given angle (radians) from the tangent axis. */
    public @NotNull Vec3 getPointAtAngle(double angle) {
        // Angle 0 lies along getTangent, whose helper axis switches when |normal.y| crosses 0.9,
        // so the angle origin can jump there.
        Vec3 t = getTangent();
        Vec3 b = getBitangent();
        return center
                .m_82549_(t.m_82490_(Math.cos(angle) * radius))
                .m_82549_(b.m_82490_(Math.sin(angle) * radius));
    }

    /** Returns the unit tangent vector along the ring at the given angle (radians). */
    public @NotNull Vec3 getTangentAtAngle(double angle) {
        Vec3 t = getTangent();
        Vec3 b = getBitangent();
        // This is the derivative of getPointAtAngle with respect to angle, so it points in the
        // direction of increasing angle.
        return t.m_82490_(-Math.sin(angle))
                .m_82549_(b.m_82490_(Math.cos(angle)))
                .m_82541_();
    }

    /**
     * Returns the angle (radians) of the closest point on the ring relative to the tangent axis.
     *
     * @param point the query point
     * @return angle in radians from the tangent axis toward the bitangent
     */
    public double getAngleToPoint(@NotNull Vec3 point) {
        Vec3 closest = closestPointOnRing(point).m_82546_(center).m_82541_();
        // atan2 returns an angle in (−π, π], measured with the same tangent and bitangent
        // convention as getPointAtAngle.
        return Math.atan2(closest.m_82526_(getBitangent()), closest.m_82526_(getTangent()));
    }

    /**
     * Intersects a ray with the ring's plane.
     * Returns the intersection point if it lies on the ring's circumference (within a small tolerance), otherwise empty.
     *
     * @param origin    ray origin
     * @param direction ray direction
     * @return an optional containing the intersection point, or empty if no hit
     */
    public @NotNull Optional<Vec3> raycast(@NotNull Vec3 origin, @NotNull Vec3 direction) {
        double denom = normal.m_82526_(direction);
        // Rays parallel to the plane get t = -1 and miss. The raw normal appears in both the
        // numerator and denom, so its length cancels out.
        double t = Math.abs(denom) > 1e-6 ? center.m_82546_(origin).m_82526_(normal) / denom : -1;
        Vec3 p = t >= 0 ? origin.m_82549_(direction.m_82490_(t)) : center;
        double dist = t >= 0 ? p.m_82546_(center).m_82553_() : -1;
        // Only a thin band at the circumference counts, not the disc. For radius 2, hits between
        // 1.999 and 2.001 from the center pass.
        return t >= 0 && dist <= radius + 0.001 && dist >= radius - 0.001
                ? Optional.of(p)
                : Optional.empty();
    }

    /**
     * Samples a given number of evenly spaced points around the ring's circumference.
     *
     * @param count number of sample points
     * @return list of 3D points on the ring
     */
    public @NotNull List<Vec3> sample(int count) {
        // A count of 0 yields an empty list, while a negative count makes the ArrayList
        // constructor throw IllegalArgumentException.
        var list = new ArrayList<Vec3>(count);
        // For count 4 the angles are 0, π/2, π and 3π/2. Angle 2π is excluded so the first point
        // is not repeated.
        double step = Math.PI * 2.0 / (double) count;

        for (int i = 0; i < count; i++) {
            list.add(getPointAtAngle((double) i * step));
        }

        return list;
    }

    @Override
    public @NotNull Ring clone() {
        // Ring implements Cloneable, so the fallback is not reached in practice. The copy shares
        // the Vec3 references.
        try {
            return (Ring) super.clone();
        } catch (CloneNotSupportedException e) {
            return new Ring(center, normal, radius);
        }
    }

    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        // The order center, normal, radius must match read exactly.
        buf.writeDouble(center.f_82479_);
        buf.writeDouble(center.f_82480_);
        buf.writeDouble(center.f_82481_);

        buf.writeDouble(normal.f_82479_);
        buf.writeDouble(normal.f_82480_);
        buf.writeDouble(normal.f_82481_);

        buf.writeDouble(radius);
    }

    @Contract("_ -> new")
    public static @NotNull Ring read(@NotNull FriendlyByteBuf buf) {
        return new Ring(
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readDouble()
        );
    }
}
