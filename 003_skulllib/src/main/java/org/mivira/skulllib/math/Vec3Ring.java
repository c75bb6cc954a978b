/*
 * Describes a circle in 3D by its center, a normal and a radius. A tangent and bitangent derived
 * from the normal span the ring's plane, and getPointAtAngle, getTangentAtAngle, getAngleToPoint
 * and sample all measure angles against those two axes. Nearest-point, signed-distance, raycast
 * and volume tests work relative to the center and normal. translate, rotate and lookAt each
 * return a new ring, and CODEC and write/read serialize the three fields.
 */
package org.mivira.skulllib.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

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

@Data
@NoArgsConstructor
public class Vec3Ring implements PacketSerializable, Cloneable {

    /**
     * Uses the keys "center", "normal" and "radius" and passes the values to the explicit
     * constructor in the same order.
     */
    public static final Codec<Vec3Ring> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3.f_231074_.fieldOf("center").forGetter(Vec3Ring::getCenter),
            Vec3.f_231074_.fieldOf("normal").forGetter(Vec3Ring::getNormal),
            Codec.DOUBLE.fieldOf("radius").forGetter(Vec3Ring::getRadius)
    ).apply(instance, (centerValue, normalValue, radiusValue) -> new Vec3Ring((Vec3) centerValue, (Vec3) normalValue, (double) radiusValue)));

    private Vec3 center;
    private Vec3 normal;
    private double radius;

    public Vec3Ring(Vec3 center, Vec3 normal, double radius) {
        this.center = center;
        this.normal = normal;
        this.radius = radius;
    }

    @NotNull
    public Vec3 getTangent() {
        // The axis test reads the raw y component before normalization. The y axis is used when
        // that component's magnitude is below 0.9, and the x axis otherwise. Example: a normal of
        // (0,1,0) or (0,5,0) selects (1,0,0), and the tangent comes out as (1,0,0)×(0,1,0) =
        // (0,0,1).
        Vector3d up = (Math.abs(normal.f_82480_) < 0.9) ? new Vector3d(0, 1, 0) : new Vector3d(1, 0, 0);
        Vector3d n = new Vector3d(normal.f_82479_, normal.f_82480_, normal.f_82481_).normalize();
        Vector3d t = new Vector3d();
        // cross writes its result into t. t needs normalizing because the cross product of unit
        // vectors has the length of the sine of the angle between them.
        up.cross(n, t).normalize();
        return new Vec3(t.x, t.y, t.z);
    }

    @NotNull
    public Vec3 getBitangent() {
        Vector3d n = new Vector3d(normal.f_82479_, normal.f_82480_, normal.f_82481_).normalize();
        // getTangent runs three times here, and each call returns the same vector.
        Vector3d t = new Vector3d(getTangent().f_82479_, getTangent().f_82480_, getTangent().f_82481_);
        Vector3d b = new Vector3d();
        // n and t are unit length and perpendicular, so b is unit length without normalizing.
        // Continuing the example, (0,1,0)×(0,0,1) = (1,0,0).
        n.cross(t, b);
        return new Vec3(b.x, b.y, b.z);
    }

    @NotNull
    public Vec3 closestPointOnRing(@NotNull Vec3 point) {
        Vec3 toCenter = point.m_82546_(center);
        double distToPlane = toCenter.m_82526_(normal.m_82541_());
        Vec3 projected = point.m_82546_(normal.m_82541_().m_82490_(distToPlane));
        Vec3 dirToCenter = projected.m_82546_(center).m_82541_();
        return center.m_82549_(dirToCenter.m_82490_(radius));
    }

    @NotNull
    public Vec3 reflect(@NotNull Vec3 direction) {
        return direction.m_82546_(normal.m_82541_().m_82490_(2.0 * direction.m_82526_(normal.m_82541_())));
    }

    public double getSignedDistance(@NotNull Vec3 point) {
        return point.m_82546_(center).m_82526_(normal.m_82541_());
    }

    @NotNull
    public Vec3 getRadialVector(@NotNull Vec3 point) {
        return point.m_82546_(center).m_82546_(normal.m_82541_().m_82490_(getSignedDistance(point))).m_82541_();
    }

    public boolean isPointInsideRingVolume(@NotNull Vec3 point, double thickness) {
        // The comparison is inclusive, so a point exactly at the thickness bound counts as inside.
        return point.m_82557_(closestPointOnRing(point)) <= Mth.m_144952_(thickness);
    }

    @NotNull
    public Vec3Ring translate(@NotNull Vec3 offset) {
        return new Vec3Ring(center.m_82549_(offset), normal, radius);
    }

    @NotNull
    public Vec3Ring rotate(@NotNull Quaterniond rotation) {
        Vector3d n = new Vector3d(normal.f_82479_, normal.f_82480_, normal.f_82481_);
        rotation.transform(n);
        // JOML rotates n in place. Only the normal changes, and the center and radius carry over.
        return new Vec3Ring(center, new Vec3(n.x, n.y, n.z), radius);
    }

    @NotNull
    public Vec3Ring lookAt(@NotNull Vec3 target) {
        return new Vec3Ring(center, target.m_82546_(center).m_82541_(), radius);
    }

    @NotNull
    public Vec3 getPointAtAngle(double angle) {
        Vec3 t = getTangent();
        Vec3 b = getBitangent();
        // The angle is in radians. At 0 the tangent gets weight radius and the bitangent gets 0.
        // At π/2 the weights swap.
        return center.m_82549_(t.m_82490_(radius * Math.cos(angle))).m_82549_(b.m_82490_(radius * Math.sin(angle)));
    }

    @NotNull
    public Vec3 getTangentAtAngle(double angle) {
        Vec3 t = getTangent();
        Vec3 b = getBitangent();
        // The weights -sin and cos are the derivatives of the cos and sin weights in
        // getPointAtAngle.
        return t.m_82490_(-Math.sin(angle)).m_82549_(b.m_82490_(Math.cos(angle))).m_82541_();
    }

    public double getAngleToPoint(@NotNull Vec3 point) {
        Vec3 projected = closestPointOnRing(point).m_82546_(center).m_82541_();
        // atan2 returns values between -π and π, whereas sample walks angles from 0 up to 2π.
        return Math.atan2(projected.m_82526_(getBitangent()), projected.m_82526_(getTangent()));
    }

    @NotNull
    public Optional<Vec3> raycast(@NotNull Vec3 start, @NotNull Vec3 dir) {
        double denom = normal.m_82526_(dir);
        // A denominator of at most 1e-6 in magnitude sets t to -1. That case and hits behind start
        // (negative t) fail every t >= 0 check below and return empty.
        double t = (Math.abs(denom) > 1e-6) ? center.m_82546_(start).m_82526_(normal) / denom : -1;
        Vec3 hit = (t >= 0) ? start.m_82549_(dir.m_82490_(t)) : center;
        double distToCenter = (t >= 0) ? hit.m_82546_(center).m_82553_() : -1;
        // A hit is accepted only within 1e-3 of the radius, inclusive. Example: radius 2 accepts
        // distances from 1.999 to 2.001.
        return (t >= 0 && distToCenter <= radius + 1e-3 && distToCenter >= radius - 1e-3) ? Optional.of(hit) : Optional.empty();
    }

    @NotNull
    public List<Vec3> sample(int count) {
        List<Vec3> points = new ArrayList<>(count);
        // Example: count 4 gives step π/2 and angles 0, π/2, π and 3π/2, stopping short of 2π so
        // the first point is not repeated. A count of 0 makes step infinite, the loop never runs
        // and the list is empty. A negative count makes the ArrayList constructor throw
        // IllegalArgumentException.
        double step = 2.0 * Math.PI / count;
        for (int i = 0; i < count; i++) {
            points.add(getPointAtAngle(i * step));
        }
        return points;
    }

    @Override
    @NotNull
    public Vec3Ring clone() {
        Vec3Ring clone;
        try {
            // The copy is shallow, so the clone shares the center and normal references.
            clone = (Vec3Ring) super.clone();
        } catch (CloneNotSupportedException e) {
            clone = new Vec3Ring(center, normal, radius);
        }
        return clone;
    }

    @Override
    public void write(@NotNull FriendlyByteBuf buf) {
        // Writes seven doubles (56 bytes): the center, then the normal, then the radius. read
        // consumes them in this order.
        buf.writeDouble(center.f_82479_);
        buf.writeDouble(center.f_82480_);
        buf.writeDouble(center.f_82481_);
        buf.writeDouble(normal.f_82479_);
        buf.writeDouble(normal.f_82480_);
        buf.writeDouble(normal.f_82481_);
        buf.writeDouble(radius);
    }

    @Contract("_ -> new")
    public static @NotNull Vec3Ring read(@NotNull FriendlyByteBuf buf) {
        // Left-to-right argument evaluation fills the center first, then the normal, then the
        // radius.
        return new Vec3Ring(
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readDouble()
        );
    }

}
