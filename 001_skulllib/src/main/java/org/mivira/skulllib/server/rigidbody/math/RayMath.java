/*
 * Provides allocation-free geometric queries on javax.vecmath vectors: ray against box, triangle
 * and sphere, and the closest point on a segment or ray. Hit tests return the ray parameter t of
 * the nearest hit, so the hit point is origin + t * dir, and return -1 on a miss. The
 * closest-point methods write into a caller-supplied dest, and the methods share no state.
 */
package org.mivira.skulllib.server.rigidbody.math;

import javax.vecmath.Vector3f;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class RayMath {

    public static float rayIntersectsAABB(@NotNull Vector3f origin, @NotNull Vector3f dir,
            @NotNull Vector3f min, @NotNull Vector3f max) {

        // A zero direction component becomes 1e-6, so its inverse is a huge finite value instead
        // of infinity and that axis's slab interval stays very wide.
        float invX = 1f / (dir.x == 0 ? 1e-6f : dir.x);
        float invY = 1f / (dir.y == 0 ? 1e-6f : dir.y);
        float invZ = 1f / (dir.z == 0 ? 1e-6f : dir.z);

        float t1 = (min.x - origin.x) * invX;
        float t2 = (max.x - origin.x) * invX;
        float t3 = (min.y - origin.y) * invY;
        float t4 = (max.y - origin.y) * invY;
        float t5 = (min.z - origin.z) * invZ;
        float t6 = (max.z - origin.z) * invZ;

        // Slab test: tmin is where the ray has entered all three slabs, tmax where it first leaves
        // one. Example: origin 0, dir (1,0,0), box (2,-1,-1) to (4,1,1) gives an x interval of
        // 2..4 and y and z intervals of about ±1e6, so tmin is 2 and tmax is 4.
        float tmin = Math.max(Math.max(Math.min(t1, t2), Math.min(t3, t4)), Math.min(t5, t6));
        float tmax = Math.min(Math.min(Math.max(t1, t2), Math.max(t3, t4)), Math.max(t5, t6));

        // Negated form so that NaN values also count as a miss
        if (!(tmax >= 0 && tmin <= tmax)) {
            return -1f;
        }

        // An origin inside the box has tmin below zero, so the hit is reported at 0.
        return Math.max(tmin, 0f);
    }

    public static void closestPointOnSegment(@NotNull Vector3f point,
            @NotNull Vector3f start, @NotNull Vector3f end, @NotNull Vector3f dest) {
        float abX = end.x - start.x;
        float abY = end.y - start.y;
        float abZ = end.z - start.z;

        // Projection parameter of point onto the line through start and end, with 0 at start and 1
        // at end.
        float t = ((point.x - start.x) * abX + (point.y - start.y) * abY + (point.z - start.z) * abZ)
                / (abX * abX + abY * abY + abZ * abZ);

        t = Mth.m_14036_(t, 0f, 1f);

        dest.x = start.x + t * abX;
        dest.y = start.y + t * abY;
        dest.z = start.z + t * abZ;
    }

    public static void closestPointOnRay(@NotNull Vector3f point,
            @NotNull Vector3f origin, @NotNull Vector3f dir, @NotNull Vector3f dest) {
        float aoX = point.x - origin.x;
        float aoY = point.y - origin.y;
        float aoZ = point.z - origin.z;

        // Projects without dividing by dir's squared length, so the result is the closest point
        // only when dir is unit length; the max keeps the point from going behind the origin.
        float t = aoX * dir.x + aoY * dir.y + aoZ * dir.z;
        t = Math.max(0f, t);

        dest.x = origin.x + t * dir.x;
        dest.y = origin.y + t * dir.y;
        dest.z = origin.z + t * dir.z;
    }

    public static float rayIntersectsTriangle(@NotNull Vector3f origin, @NotNull Vector3f dir,
            @NotNull Vector3f v0, @NotNull Vector3f v1, @NotNull Vector3f v2) {
        final float EPSILON = 1e-6f;

        float edge1X = v1.x - v0.x;
        float edge1Y = v1.y - v0.y;
        float edge1Z = v1.z - v0.z;
        float edge2X = v2.x - v0.x;
        float edge2Y = v2.y - v0.y;
        float edge2Z = v2.z - v0.z;

        // h = dir x edge2, and a = edge1 . h is the determinant, which is near zero when the ray
        // runs parallel to the triangle's plane.
        float hX = dir.y * edge2Z - dir.z * edge2Y;
        float hY = dir.z * edge2X - dir.x * edge2Z;
        float hZ = dir.x * edge2Y - dir.y * edge2X;

        float a = edge1X * hX + edge1Y * hY + edge1Z * hZ;
        if (a > -EPSILON && a < EPSILON) {
            return -1f;
        }

        float f = 1f / a;
        float sX = origin.x - v0.x;
        float sY = origin.y - v0.y;
        float sZ = origin.z - v0.z;

        // u and v are barycentric coordinates of the hit; a value outside 0..1, or u + v above 1,
        // means the plane is hit outside the triangle. Negative a is not rejected, so both faces
        // count as hits.
        float u = f * (sX * hX + sY * hY + sZ * hZ);
        if (u < 0f || u > 1f) {
            return -1f;
        }

        float qX = sY * edge1Z - sZ * edge1Y;
        float qY = sZ * edge1X - sX * edge1Z;
        float qZ = sX * edge1Y - sY * edge1X;

        float v = f * (dir.x * qX + dir.y * qY + dir.z * qZ);
        if (v < 0f || (u + v) > 1f) {
            return -1f;
        }

        float t = f * (edge2X * qX + edge2Y * qY + edge2Z * qZ);
        // Hits at or behind the origin, within EPSILON, are reported as misses.
        return t > EPSILON ? t : -1f;
    }

    public static float rayIntersectsSphere(@NotNull Vector3f origin, @NotNull Vector3f dir,
            @NotNull Vector3f center, float radius) {

        float ocX = origin.x - center.x;
        float ocY = origin.y - center.y;
        float ocZ = origin.z - center.z;

        // b and the discriminant below assume dir has unit length. c is positive when the origin
        // is outside the sphere, so b > 0 and c > 0 means outside and moving away.
        float b = ocX * dir.x + ocY * dir.y + ocZ * dir.z;
        float c = ocX * ocX + ocY * ocY + ocZ * ocZ - radius * radius;

        if (b > 0f && c > 0f) {
            return -1f;
        }

        float discriminant = b * b - c;
        // Negated form so that a NaN discriminant also counts as a miss
        if (!(discriminant >= 0f)) {
            return -1f;
        }

        // Near root; an origin inside the sphere gives a negative root, which is reported as 0.
        // Example: origin (0,0,-5), dir (0,0,1), center 0, radius 1 gives b = -5, c = 24,
        // discriminant 1, t = 4.
        float t = -b - (float) Math.sqrt(discriminant);
        return Math.max(t, 0f);
    }

    private RayMath() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
