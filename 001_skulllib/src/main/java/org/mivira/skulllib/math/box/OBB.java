/*
 * Represents an oriented box by a center, three half-lengths and three direction vectors, and
 * answers collision queries against other shapes, axis-aligned boxes, points and line segments.
 * Box-against-shape queries enter through intersects, which hands this box to the other shape's
 * intersectsOBB. Box tests use the separating axis method: each candidate axis goes to
 * isSeparated, isSeparatedCross or isSeparatedAABBWithCross, and the first axis that separates
 * ends the test with false. Point and segment queries move into the box's local frame through
 * toLocal and, for clip, back out through toWorld. The enclosing axis-aligned box is computed on
 * first request and cached.
 */
package org.mivira.skulllib.math.box;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * The geometric queries treat axisX, axisY and axisZ as mutually perpendicular unit vectors: only
 * then do dot products give local coordinates and does toWorld undo toLocal. The constructor
 * neither checks nor normalizes them.
 */
public class OBB implements CollisionShape {

    public final Vec3 center;
    /**
     * Half-lengths paired with axisX, axisY and axisZ in component order; clip builds the local
     * box from minus to plus these values, so a box two units wide along axisX stores 1 there.
     */
    public final Vec3 extents;
    public final Vec3 axisX;
    public final Vec3 axisY;
    public final Vec3 axisZ;

    // holds the lazily computed AABB, or the reference itself as a marker for a null result
    private final AtomicReference<Object> boundingBox = new AtomicReference<>();

    /**
     * For another OBB this runs intersectsOBB with the roles swapped, which gives the same answer
     * because every separating axis test is symmetric in the two boxes.
     */
    @Override
    public boolean intersects(@NotNull CollisionShape other) {
        return other.intersectsOBB(this);
    }

    // separating axis test: face axes of both boxes, then the cross products of their axes
    @Override
    public boolean intersectsOBB(@NotNull OBB obb) {
        // Offset between the two centers; every candidate axis projects this one vector, so it is
        // computed once up front.
        final double dx = obb.center.f_82479_ - this.center.f_82479_;
        final double dy = obb.center.f_82480_ - this.center.f_82480_;
        final double dz = obb.center.f_82481_ - this.center.f_82481_;

        // Face normals of both boxes come first. Example: two boxes with identity axes and extents
        // 1, centers 3 apart along (1,0,0), fail already on this box's first axis, because ra 1
        // plus rb 1 is 2, under the distance 3.
        if (
                isSeparated(this.axisX, obb, dx, dy, dz) ||
                isSeparated(this.axisY, obb, dx, dy, dz) ||
                isSeparated(this.axisZ, obb, dx, dy, dz) ||

                isSeparated(obb.axisX, obb, dx, dy, dz) ||
                isSeparated(obb.axisY, obb, dx, dy, dz) ||
                isSeparated(obb.axisZ, obb, dx, dy, dz)
        ) {
            return false;
        }

        // Then the nine cross products pairing one axis from each box, written out component by
        // component; the order of the terms only changes how early a separated pair returns, not
        // the result.
        if (
                isSeparatedCross(
                        (this.axisX.f_82480_ * obb.axisX.f_82481_ - this.axisX.f_82481_ * obb.axisX.f_82480_),
                        (this.axisX.f_82481_ * obb.axisX.f_82479_ - this.axisX.f_82479_ * obb.axisX.f_82481_),
                        (this.axisX.f_82479_ * obb.axisX.f_82480_ - this.axisX.f_82480_ * obb.axisX.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisX.f_82480_ * obb.axisY.f_82481_ - this.axisX.f_82481_ * obb.axisY.f_82480_),
                        (this.axisX.f_82481_ * obb.axisY.f_82479_ - this.axisX.f_82479_ * obb.axisY.f_82481_),
                        (this.axisX.f_82479_ * obb.axisY.f_82480_ - this.axisX.f_82480_ * obb.axisY.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisX.f_82480_ * obb.axisZ.f_82481_ - this.axisX.f_82481_ * obb.axisZ.f_82480_),
                        (this.axisX.f_82481_ * obb.axisZ.f_82479_ - this.axisX.f_82479_ * obb.axisZ.f_82481_),
                        (this.axisX.f_82479_ * obb.axisZ.f_82480_ - this.axisX.f_82480_ * obb.axisZ.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisY.f_82480_ * obb.axisX.f_82481_ - this.axisY.f_82481_ * obb.axisX.f_82480_),
                        (this.axisY.f_82481_ * obb.axisX.f_82479_ - this.axisY.f_82479_ * obb.axisX.f_82481_),
                        (this.axisY.f_82479_ * obb.axisX.f_82480_ - this.axisY.f_82480_ * obb.axisX.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisY.f_82480_ * obb.axisY.f_82481_ - this.axisY.f_82481_ * obb.axisY.f_82480_),
                        (this.axisY.f_82481_ * obb.axisY.f_82479_ - this.axisY.f_82479_ * obb.axisY.f_82481_),
                        (this.axisY.f_82479_ * obb.axisY.f_82480_ - this.axisY.f_82480_ * obb.axisY.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisY.f_82480_ * obb.axisZ.f_82481_ - this.axisY.f_82481_ * obb.axisZ.f_82480_),
                        (this.axisY.f_82481_ * obb.axisZ.f_82479_ - this.axisY.f_82479_ * obb.axisZ.f_82481_),
                        (this.axisY.f_82479_ * obb.axisZ.f_82480_ - this.axisY.f_82480_ * obb.axisZ.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisZ.f_82480_ * obb.axisX.f_82481_ - this.axisZ.f_82481_ * obb.axisX.f_82480_),
                        (this.axisZ.f_82481_ * obb.axisX.f_82479_ - this.axisZ.f_82479_ * obb.axisX.f_82481_),
                        (this.axisZ.f_82479_ * obb.axisX.f_82480_ - this.axisZ.f_82480_ * obb.axisX.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisZ.f_82480_ * obb.axisY.f_82481_ - this.axisZ.f_82481_ * obb.axisY.f_82480_),
                        (this.axisZ.f_82481_ * obb.axisY.f_82479_ - this.axisZ.f_82479_ * obb.axisY.f_82481_),
                        (this.axisZ.f_82479_ * obb.axisY.f_82480_ - this.axisZ.f_82480_ * obb.axisY.f_82479_), obb, dx, dy, dz
                ) ||
                isSeparatedCross(
                        (this.axisZ.f_82480_ * obb.axisZ.f_82481_ - this.axisZ.f_82481_ * obb.axisZ.f_82480_),
                        (this.axisZ.f_82481_ * obb.axisZ.f_82479_ - this.axisZ.f_82479_ * obb.axisZ.f_82481_),
                        (this.axisZ.f_82479_ * obb.axisZ.f_82480_ - this.axisZ.f_82480_ * obb.axisZ.f_82479_), obb, dx, dy, dz
                )
        ) {
            return false;
        }

        // No candidate axis separated, so the boxes overlap; boxes that exactly touch also count
        // as overlapping, since every check uses a strict greater-than.
        return true;
    }

    @Override
    public boolean intersectsAABB(@NotNull AABB aabb) {
        // The AABB is turned into center and half-size form so it can be handled as a box whose
        // axes are the world axes.
        final double cx = (aabb.f_82288_ + aabb.f_82291_) * 0.5D, cy = (aabb.f_82289_ + aabb.f_82292_) * 0.5D, cz = (aabb.f_82290_ + aabb.f_82293_) * 0.5D;
        final double dx = cx - this.center.f_82479_, dy = cy - this.center.f_82480_, dz = cz - this.center.f_82481_;
        // On each OBB axis the AABB's radius is these half-sizes weighted by that axis's absolute
        // components; on each world axis the OBB's radius is its extents weighted by the matching
        // absolute component of its three axes.
        final double hx = (aabb.f_82291_ - aabb.f_82288_) * 0.5D, hy = (aabb.f_82292_ - aabb.f_82289_) * 0.5D, hz = (aabb.f_82293_ - aabb.f_82290_) * 0.5D;

        // local axis
        if (
                Math.abs(dx * this.axisX.f_82479_ + dy * this.axisX.f_82480_ + dz * this.axisX.f_82481_) > this.extents.f_82479_ + (hx * Math.abs(this.axisX.f_82479_) + hy * Math.abs(this.axisX.f_82480_) + hz * Math.abs(this.axisX.f_82481_)) ||
                Math.abs(dx * this.axisY.f_82479_ + dy * this.axisY.f_82480_ + dz * this.axisY.f_82481_) > this.extents.f_82480_ + (hx * Math.abs(this.axisY.f_82479_) + hy * Math.abs(this.axisY.f_82480_) + hz * Math.abs(this.axisY.f_82481_)) ||
                Math.abs(dx * this.axisZ.f_82479_ + dy * this.axisZ.f_82480_ + dz * this.axisZ.f_82481_) > this.extents.f_82481_ + (hx * Math.abs(this.axisZ.f_82479_) + hy * Math.abs(this.axisZ.f_82480_) + hz * Math.abs(this.axisZ.f_82481_))
        ) {
            return false;
        }

        // world axis
        if (
                Math.abs(dx) > (this.extents.f_82479_ * Math.abs(this.axisX.f_82479_) + this.extents.f_82480_ * Math.abs(this.axisY.f_82479_) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82479_) + hx) ||
                Math.abs(dy) > (this.extents.f_82479_ * Math.abs(this.axisX.f_82480_) + this.extents.f_82480_ * Math.abs(this.axisY.f_82480_) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82480_) + hy) ||
                Math.abs(dz) > (this.extents.f_82479_ * Math.abs(this.axisX.f_82481_) + this.extents.f_82480_ * Math.abs(this.axisY.f_82481_) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82481_) + hz)
        ) {
            return false;
        }

        // cross products of each local axis with the world x, y and z axes
        if (
                isSeparatedAABBWithCross(
                        0.0D, this.axisX.f_82481_, -this.axisX.f_82480_, dx, dy, dz, hx, hy, hz
                ) ||
                isSeparatedAABBWithCross(
                        -this.axisX.f_82481_, 0.0D, this.axisX.f_82479_, dx, dy, dz, hx, hy, hz
                ) ||
                isSeparatedAABBWithCross(
                        this.axisX.f_82480_, -this.axisX.f_82479_, 0.0D, dx, dy, dz, hx, hy, hz
                ) ||

                isSeparatedAABBWithCross(
                        0.0D, this.axisY.f_82481_, -this.axisY.f_82480_, dx, dy, dz, hx, hy, hz
                ) ||
                isSeparatedAABBWithCross(
                        -this.axisY.f_82481_, 0.0D, this.axisY.f_82479_, dx, dy, dz, hx, hy, hz
                ) ||
                isSeparatedAABBWithCross(
                        this.axisY.f_82480_, -this.axisY.f_82479_, 0.0D, dx, dy, dz, hx, hy, hz
                ) ||

                isSeparatedAABBWithCross(
                        0.0D, this.axisZ.f_82481_, -this.axisZ.f_82480_, dx, dy, dz, hx, hy, hz
                ) ||
                isSeparatedAABBWithCross(
                        -this.axisZ.f_82481_, 0.0D, this.axisZ.f_82479_, dx, dy, dz, hx, hy, hz
                ) ||
                isSeparatedAABBWithCross(
                        this.axisZ.f_82480_, -this.axisZ.f_82479_, 0.0D, dx, dy, dz, hx, hy, hz
                )
        ) {
            return false;
        }

        // Fifteen candidate axes were tried in all (3, 3 and 9), the same count as intersectsOBB,
        // with the world axes standing in for the second box's face normals.
        return true;
    }

    /**
     * Projects both boxes and the center offset onto l: each box's radius is the sum of its
     * extents times the absolute dot product of its axis with l, and l separates the boxes when
     * the projected center distance exceeds both radii together.
     */
    private boolean isSeparated(
            Vec3 l, @NotNull OBB obb,
            double dx, double dy, double dz
    ) {
        final double ra = this.extents.f_82479_ * Math.abs(this.axisX.m_82526_(l)) + this.extents.f_82480_ * Math.abs(this.axisY.m_82526_(l)) + this.extents.f_82481_ * Math.abs(this.axisZ.m_82526_(l));
        final double rb = obb.extents.f_82479_ * Math.abs(obb.axisX.m_82526_(l)) + obb.extents.f_82480_ * Math.abs(obb.axisY.m_82526_(l)) + obb.extents.f_82481_ * Math.abs(obb.axisZ.m_82526_(l));
        final double dist = Math.abs(dx * l.f_82479_ + dy * l.f_82480_ + dz * l.f_82481_);
        return dist > ra + rb;
    }

    /**
     * Taking the candidate axis as three doubles means the nine cross products create no Vec3
     * objects. The axis is not normalized, which does not change the outcome because ra, rb and
     * dist all scale linearly with its length.
     */
    private boolean isSeparatedCross(
            double x, double y, double z, OBB obb,
            double dx, double dy, double dz
    ) {
        // a near-zero cross product (parallel axes) cannot separate
        if (Mth.m_211592_(x, y, z) < 1.0E-7D) {
            return false;
        }
        // Same projected radii as isSeparated, with the dot products written out against the raw
        // candidate components.
        final double ra = this.extents.f_82479_ * Math.abs(this.axisX.f_82479_ * x + this.axisX.f_82480_ * y + this.axisX.f_82481_ * z) + this.extents.f_82480_ * Math.abs(this.axisY.f_82479_ * x + this.axisY.f_82480_ * y + this.axisY.f_82481_ * z) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82479_ * x + this.axisZ.f_82480_ * y + this.axisZ.f_82481_ * z);
        final double rb = obb.extents.f_82479_ * Math.abs(obb.axisX.f_82479_ * x + obb.axisX.f_82480_ * y + obb.axisX.f_82481_ * z) + obb.extents.f_82480_ * Math.abs(obb.axisY.f_82479_ * x + obb.axisY.f_82480_ * y + obb.axisY.f_82481_ * z) + obb.extents.f_82481_ * Math.abs(obb.axisZ.f_82479_ * x + obb.axisZ.f_82480_ * y + obb.axisZ.f_82481_ * z);
        final double dist = Math.abs(dx * x + dy * y + dz * z);
        return dist > ra + rb;
    }

    /**
     * Same test as isSeparatedCross, with the second box fixed to the world axes, so its radius
     * collapses to half-sizes times the absolute candidate components. Callers pass each local
     * axis crossed with a world axis, which is why one argument is always 0.0.
     */
    private boolean isSeparatedAABBWithCross(
            double x, double y, double z, double dx, double dy, double dz,
            double hx, double hy, double hz
    ) {
        // a near-zero cross product (parallel axes) cannot separate
        if (Mth.m_211592_(x, y, z) < 1.0E-7D) {
            return false;
        }

        final double ra = this.extents.f_82479_ * Math.abs(this.axisX.f_82479_ * x + this.axisX.f_82480_ * y + this.axisX.f_82481_ * z) + this.extents.f_82480_ * Math.abs(this.axisY.f_82479_ * x + this.axisY.f_82480_ * y + this.axisY.f_82481_ * z) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82479_ * x + this.axisZ.f_82480_ * y + this.axisZ.f_82481_ * z);
        final double rb = hx * Math.abs(x) + hy * Math.abs(y) + hz * Math.abs(z);
        final double dist = Math.abs(dx * x + dy * y + dz * z);
        return dist > ra + rb;
    }

    /**
     * A point is inside when its projection on each axis stays within the matching extent; bounds
     * are inclusive, so points on a face count. Example: center (0,0,0), extents (1,2,3), identity
     * axes and point (0.5,2.5,0) give 2.5 on axisY, above 2, so false.
     */
    @Override
    public boolean contains(@NotNull Vec3 vec) {
        final double dx = vec.f_82479_ - this.center.f_82479_, dy = vec.f_82480_ - this.center.f_82480_, dz = vec.f_82481_ - this.center.f_82481_;
        return Math.abs(dx * this.axisX.f_82479_ + dy * this.axisX.f_82480_ + dz * this.axisX.f_82481_) <= this.extents.f_82479_ &&
                Math.abs(dx * this.axisY.f_82479_ + dy * this.axisY.f_82480_ + dz * this.axisY.f_82481_) <= this.extents.f_82480_ &&
                Math.abs(dx * this.axisZ.f_82479_ + dy * this.axisZ.f_82480_ + dz * this.axisZ.f_82481_) <= this.extents.f_82481_;
    }

    /**
     * The segment is moved into the local frame, where the box becomes the origin-centered AABB
     * spanning minus to plus extents; AABB's own segment clip runs there, and any point it yields
     * is mapped back with toWorld, while an empty Optional passes through unchanged.
     */
    @Override
    public @NotNull Optional<Vec3> clip(@NotNull Vec3 from, @NotNull Vec3 to) {
        final Vec3 localFrom = this.toLocal(from);
        final Vec3 localTo = this.toLocal(to);

        final AABB aabb = new AABB(
                -this.extents.f_82479_, -this.extents.f_82480_, -this.extents.f_82481_,
                this.extents.f_82479_, this.extents.f_82480_, this.extents.f_82481_
        );

        return aabb.m_82371_(localFrom, localTo).map(this::toWorld);
    }

    @Contract(" -> new")
    private @NotNull AABB computeBoundingBox() {
        // Each world-axis radius sums the extents times the absolute component of each box axis
        // along it. Example: axisX (s,s,0), axisY (-s,s,0), axisZ (0,0,1) with s about 0.7071 and
        // extents (1,1,1) give rx = s + s + 0, about 1.414, the half-diagonal of the rotated
        // square.
        final double rx = this.extents.f_82479_ * Math.abs(this.axisX.f_82479_) + this.extents.f_82480_ * Math.abs(this.axisY.f_82479_) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82479_);
        final double ry = this.extents.f_82479_ * Math.abs(this.axisX.f_82480_) + this.extents.f_82480_ * Math.abs(this.axisY.f_82480_) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82480_);
        final double rz = this.extents.f_82479_ * Math.abs(this.axisX.f_82481_) + this.extents.f_82480_ * Math.abs(this.axisY.f_82481_) + this.extents.f_82481_ * Math.abs(this.axisZ.f_82481_);
        return new AABB(
                this.center.f_82479_ - rx, this.center.f_82480_ - ry, this.center.f_82481_ - rz,
                this.center.f_82479_ + rx, this.center.f_82480_ + ry, this.center.f_82481_ + rz
        );
    }

    @Contract(value = "_ -> new", pure = true)
    private @NotNull Vec3 toLocal(@NotNull Vec3 world) {
        final double dx = world.f_82479_ - this.center.f_82479_, dy = world.f_82480_ - this.center.f_82480_, dz = world.f_82481_ - this.center.f_82481_;
        return new Vec3(
                dx * this.axisX.f_82479_ + dy * this.axisX.f_82480_ + dz * this.axisX.f_82481_,
                dx * this.axisY.f_82479_ + dy * this.axisY.f_82480_ + dz * this.axisY.f_82481_,
                dx * this.axisZ.f_82479_ + dy * this.axisZ.f_82480_ + dz * this.axisZ.f_82481_
        );
    }

    @Contract(value = "_ -> new", pure = true)
    private @NotNull Vec3 toWorld(@NotNull Vec3 local) {
        return new Vec3(
                this.center.f_82479_ + local.f_82479_ * this.axisX.f_82479_ + local.f_82480_ * this.axisY.f_82479_ + local.f_82481_ * this.axisZ.f_82479_,
                this.center.f_82480_ + local.f_82479_ * this.axisX.f_82480_ + local.f_82480_ * this.axisY.f_82480_ + local.f_82481_ * this.axisZ.f_82480_,
                this.center.f_82481_ + local.f_82479_ * this.axisX.f_82481_ + local.f_82480_ * this.axisY.f_82481_ + local.f_82481_ * this.axisZ.f_82481_
        );
    }

    /**
     * Stores the given references without copying or validation; the bounding box cache starts
     * empty and is filled by the first getBoundingBox call.
     */
    public OBB(Vec3 center, Vec3 extents, Vec3 axisX, Vec3 axisY, Vec3 axisZ) {
        this.center = center;
        this.extents = extents;
        this.axisX = axisX;
        this.axisY = axisY;
        this.axisZ = axisZ;
    }

    @Override
    public AABB getBoundingBox() {
        // The unlocked read serves the common case where the box is already cached; the second
        // read inside the lock keeps two threads racing on the first call from each computing and
        // storing a box.
        Object value = this.boundingBox.get();
        if (value == null) {
            synchronized (this.boundingBox) {
                value = this.boundingBox.get();
                if (value == null) {
                    AABB actualValue = this.computeBoundingBox();
                    value = (actualValue == null) ? boundingBox : actualValue;
                    this.boundingBox.set(value);
                }
            }
        }

        // The stored marker is recognized by identity and turned back into null; any other stored
        // value is the cached AABB.
        return (AABB) ((value == this.boundingBox) ? null : value);
    }
}
