/*
 * Builds a JBullet box from full dimensions plus an optional Data configuration of margin and
 * scale. It caches the scaled dimensions, half extents, volume, surface area and bounding radius
 * at construction. Closest-point, ray and local-bound queries read those cached values, while
 * vertex, support, inertia and world-bound queries go to the wrapped BoxShape. Temporary JBullet
 * objects come from per-thread scratch instances that later calls overwrite, so results are copied
 * into new objects before they are returned.
 */
package org.mivira.skulllib.server.rigidbody.body.shape;

import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.linearmath.Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.vecmath.Matrix3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

/**
 * Because equals and hashCode use only dimensions and halfExtents, two shapes that differ only in
 * margin compare equal.
 */
@Getter
@ToString(of = {"dimensions", "halfExtents"})
@EqualsAndHashCode(callSuper = false, of = {"dimensions", "halfExtents"})
public class MinecraftBoxShape extends BodyShape<BoxShape> {
    // These are per-thread scratch vectors that a later call on the same thread overwrites.
    // Methods that need an input and an output at once take VEC_A and VEC_B so the two do not
    // alias.
    private static final ThreadLocal<Vector3f> VEC_A = ThreadLocal.withInitial(Vector3f::new);

    private static final ThreadLocal<Vector3f> VEC_B = ThreadLocal.withInitial(Vector3f::new);

    private static final ThreadLocal<Matrix3f> MAT_A = ThreadLocal.withInitial(Matrix3f::new);

    private static final ThreadLocal<Transform> TRANS_A = ThreadLocal.withInitial(Transform::new);

    private static final ThreadLocal<Quat4f> QUAT_A = ThreadLocal.withInitial(Quat4f::new);

    private final Vec3 dimensions;

    private final Vec3 halfExtents;

    private final double volume;

    private final double surfaceArea;

    private final float boundingSphereRadius;

    private MinecraftBoxShape(
            @NotNull BoxShape rawShape,
            @NotNull Vec3 dimensions,
            @NotNull Vec3 halfExtents,
            double volume,
            double surfaceArea,
            float boundingSphereRadius
    ) {
        super(rawShape);
        this.dimensions = dimensions;
        this.halfExtents = halfExtents;
        this.volume = volume;
        this.surfaceArea = surfaceArea;
        this.boundingSphereRadius = boundingSphereRadius;
    }

    // The consumer runs before anything is built, and it is the only point where margin and scale
    // can be set, because the dimensions in Data are final. For dimensions (2, 1, 4) at unit scale
    // the cached values are half extents (1, 0.5, 2), volume 8, surface area 2 × (2 + 8 + 4) = 28,
    // and radius √5.25 ≈ 2.29.
    @Contract("_, _ -> new")
    public static @NotNull MinecraftBoxShape create(@NotNull Vec3 dimensions, @NotNull Consumer<Data> consumer) {
        var params = new Data(dimensions);
        consumer.accept(params);

        // The raw box is sized from the unscaled dimensions and receives the scale separately
        // through JBullet, whereas the cached fields below apply the scale directly to the
        // dimensions.
        var rawShape = new BoxShape(new Vector3f(
                (float) (params.getDimensions().f_82479_ / 2),
                (float) (params.getDimensions().f_82480_ / 2),
                (float) (params.getDimensions().f_82481_ / 2)
        ));

        rawShape.setMargin(params.getMargin());
        rawShape.setLocalScaling(new Vector3f(
                (float) params.getScale().f_82479_,
                (float) params.getScale().f_82480_,
                (float) params.getScale().f_82481_
        ));

        Vec3 scaledDimensions = new Vec3(
                params.getDimensions().f_82479_ * params.getScale().f_82479_,
                params.getDimensions().f_82480_ * params.getScale().f_82480_,
                params.getDimensions().f_82481_ * params.getScale().f_82481_
        );

        Vec3 halfExtents = scaledDimensions.m_82490_(0.5);
        double volume = scaledDimensions.f_82479_ * scaledDimensions.f_82480_ * scaledDimensions.f_82481_;
        double surfaceArea = 2 * (
                scaledDimensions.f_82479_ * scaledDimensions.f_82480_ +
                        scaledDimensions.f_82479_ * scaledDimensions.f_82481_ +
                        scaledDimensions.f_82480_ * scaledDimensions.f_82481_
        );
        float boundingRadius = (float) Math.sqrt(
                halfExtents.f_82479_ * halfExtents.f_82479_ +
                        halfExtents.f_82480_ * halfExtents.f_82480_ +
                        halfExtents.f_82481_ * halfExtents.f_82481_
        );

        return new MinecraftBoxShape(
                rawShape, scaledDimensions, halfExtents, volume, surfaceArea, boundingRadius
        );
    }

    @Contract("_ -> new")
    public static @NotNull MinecraftBoxShape create(@NotNull Vec3 dimensions) {
        return create(dimensions, x -> {});
    }

    @Contract("_ -> new")
    public static @NotNull MinecraftBoxShape createFromAABB(@NotNull AABB aabb) {
        // Only the three values read from the AABB are kept, so the shape is centred on its local
        // origin wherever the AABB lies.
        return create(
                new Vec3(
                        aabb.m_82362_(),
                        aabb.m_82376_(),
                        aabb.m_82385_()
                ),
                x -> {}
        );
    }

    @Contract("_ -> new")
    public static @NotNull MinecraftBoxShape createFromEntity(@NotNull Entity entity) {
        return createFromAABB(entity.m_20191_());
    }

    @Contract("_, _, _ -> new")
    public static @NotNull MinecraftBoxShape create(double x, double y, double z) {
        return create(new Vec3(x, y, z), x1 -> {});
    }

    public @NotNull Vec3 getHalfExtentsWithMargin() {
        Vector3f temp = VEC_A.get();
        rawShape().getHalfExtentsWithMargin(temp);
        return new Vec3(temp.x, temp.y, temp.z);
    }

    public @NotNull Vec3 getHalfExtentsWithoutMargin() {
        Vector3f temp = VEC_A.get();
        rawShape().getHalfExtentsWithoutMargin(temp);
        return new Vec3(temp.x, temp.y, temp.z);
    }

    // localPos is in the box's own frame, not in world space, and margin is passed to JBullet as
    // the tolerance of the test.
    public boolean isInside(@NotNull Vec3 localPos, float margin) {
        Vector3f temp = VEC_A.get();
        temp.set((float) localPos.f_82479_, (float) localPos.f_82480_, (float) localPos.f_82481_);
        return rawShape().isInside(temp, margin);
    }

    // Includes the collision margin in the returned vertex; the WithoutMargin variant below uses
    // the bare box.
    public @NotNull Vec3 getSupportingVertex(@NotNull Vec3 direction) {
        Vector3f tempDir = VEC_A.get();
        tempDir.set((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_);
        Vector3f temp = VEC_B.get();
        rawShape().localGetSupportingVertex(tempDir, temp);
        return new Vec3(temp.x, temp.y, temp.z);
    }

    public @NotNull Vec3 getSupportingVertexWithoutMargin(@NotNull Vec3 direction) {
        Vector3f tempDir = VEC_A.get();
        tempDir.set((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_);
        Vector3f temp = VEC_B.get();
        rawShape().localGetSupportingVertexWithoutMargin(tempDir, temp);
        return new Vec3(temp.x, temp.y, temp.z);
    }

    public @NotNull Vec3 getVertex(int index) {
        Vector3f temp = VEC_A.get();
        rawShape().getVertex(index, temp);
        return new Vec3(temp.x, temp.y, temp.z);
    }

    // Each getVertex result is a separate Vec3, so reusing VEC_A inside the loop does not make the
    // list entries share state.
    public @NotNull List<Vec3> getVertices() {
        List<Vec3> vertices = new ArrayList<>(8);
        for (int i = 0; i < rawShape().getNumVertices(); i++) {
            vertices.add(getVertex(i));
        }
        return vertices;
    }

    // Clamps each component of a local-frame point into [-h, h] for the matching half extent. With
    // half extents (1, 0.5, 2), the point (3, 0, -5) becomes (1, 0, -2), and a point already
    // inside comes back unchanged.
    public @NotNull Vec3 getClosestPointTo(@NotNull Vec3 point) {
        double x = Math.max(-halfExtents.f_82479_, Math.min(point.f_82479_, halfExtents.f_82479_));
        double y = Math.max(-halfExtents.f_82480_, Math.min(point.f_82480_, halfExtents.f_82480_));
        double z = Math.max(-halfExtents.f_82481_, Math.min(point.f_82481_, halfExtents.f_82481_));
        return new Vec3(x, y, z);
    }

    // For a point inside the box, getClosestPointTo returns the point itself, so both vectors
    // given to m_82554_ are equal.
    public double getDistanceToEdge(@NotNull Vec3 point) {
        Vec3 closest = getClosestPointTo(point);
        return point.m_82554_(closest);
    }

    // Reads only the given direction, so the result ignores the box's size, scale and any
    // rotation.
    public @NotNull Vec3 getFaceNormal(@NotNull Direction direction) {
        return new Vec3(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
    }

    // Rotates the local inertia diagonal into world axes as R · I · Rᵀ and writes the result into
    // the caller's outInertia. worldPos is set as the transform origin, but only the basis enters
    // the result.
    public void calculateInertiaTensorWorld(
        @NotNull Vec3 worldPos,
        @NotNull Quaternionf rotation,
        float mass,
        @NotNull Matrix3f outInertia
    ) {
        Vector3f localInertia = VEC_A.get();
        rawShape().calculateLocalInertia(mass, localInertia);

        Transform transform = TRANS_A.get();
        transform.setIdentity();
        transform.origin.set((float) worldPos.f_82479_, (float) worldPos.f_82480_, (float) worldPos.f_82481_);
        Quat4f q = QUAT_A.get();
        q.set(rotation.x(), rotation.y(), rotation.z(), rotation.w());
        transform.basis.set(q);

        // rot is the thread-local transform's own basis, and rotT is a separate copy, so
        // transposing it leaves rot intact for the first product.
        Matrix3f rot = transform.basis;
        Matrix3f inertia = MAT_A.get();
        inertia.m00 = localInertia.x; inertia.m01 = 0;             inertia.m02 = 0;
        inertia.m10 = 0;             inertia.m11 = localInertia.y; inertia.m12 = 0;
        inertia.m20 = 0;             inertia.m21 = 0;             inertia.m22 = localInertia.z;

        Matrix3f rotT = new Matrix3f(rot);
        rotT.transpose();

        // world tensor = R * I_local * R^T
        outInertia.mul(rot, inertia);
        outInertia.mul(rotT);
    }

    // Uses a slab test in the box's local frame, where each axis narrows [tMin, tMax]. With half
    // extents (1, 1, 1), origin (-3, 0, 0) and direction (1, 0, 0), the first axis gives [2, 4].
    // The zero direction components divide to ±infinity in double arithmetic and leave the range
    // unchanged, so the test passes.
    public boolean intersectRay(@NotNull Vec3 rayOrigin, @NotNull Vec3 rayDir, @NotNull Vec3 outIntersection) {
        double tMin = -Double.MAX_VALUE, tMax = Double.MAX_VALUE;

        double t1 = (-halfExtents.f_82479_ - rayOrigin.f_82479_) / rayDir.f_82479_;
        double t2 = (halfExtents.f_82479_ - rayOrigin.f_82479_) / rayDir.f_82479_;
        tMin = Math.max(tMin, Math.min(t1, t2));
        tMax = Math.min(tMax, Math.max(t1, t2));

        double t3 = (-halfExtents.f_82480_ - rayOrigin.f_82480_) / rayDir.f_82480_;
        double t4 = (halfExtents.f_82480_ - rayOrigin.f_82480_) / rayDir.f_82480_;
        tMin = Math.max(tMin, Math.min(t3, t4));
        tMax = Math.min(tMax, Math.max(t3, t4));

        double t5 = (-halfExtents.f_82481_ - rayOrigin.f_82481_) / rayDir.f_82481_;
        double t6 = (halfExtents.f_82481_ - rayOrigin.f_82481_) / rayDir.f_82481_;
        tMin = Math.max(tMin, Math.min(t5, t6));
        tMax = Math.min(tMax, Math.max(t5, t6));

        // tMax ≥ 0 rejects a box that lies wholly behind the origin. An origin inside the box
        // gives tMin < 0 ≤ tMax and still counts as a hit.
        return tMax >= tMin && tMax >= 0;
    }

    // Built from the cached half extents, so the box is centred on the origin and does not add the
    // margin.
    public @NotNull AABB getLocalAABB() {
        return new AABB(-halfExtents.f_82479_, -halfExtents.f_82480_, -halfExtents.f_82481_,
                halfExtents.f_82479_, halfExtents.f_82480_, halfExtents.f_82481_);
    }

    // Gives the same result as getBoundingBox in the base class, but uses the per-thread transform
    // and vectors.
    public @NotNull AABB getWorldAABB(@NotNull Vec3 worldPos, @NotNull Quaternionf rotation) {
        Vector3f min = VEC_A.get(), max = VEC_B.get();
        Transform t = TRANS_A.get();
        t.setIdentity();
        t.origin.set((float) worldPos.f_82479_, (float) worldPos.f_82480_, (float) worldPos.f_82481_);
        Quat4f q = QUAT_A.get();
        q.set(rotation.x(), rotation.y(), rotation.z(), rotation.w());
        t.basis.set(q);

        rawShape().getAabb(t, min, max);
        return new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    public @NotNull Vec3 calculatePrincipalInertia(float mass) {
        Vector3f inertia = VEC_A.get();
        rawShape().calculateLocalInertia(mass, inertia);
        return new Vec3(inertia.x, inertia.y, inertia.z);
    }

    // Uses the cached scaled volume, so mass 16 with dimensions (2, 1, 4) gives 2.0. A zero volume
    // yields an infinite or NaN density under double division.
    public double calculateDensity(float mass) {
        return mass / volume;
    }

    // Combines the two cached scaled dimensions through m_82549_ and rebuilds with the Data
    // defaults, so neither operand's margin is carried over.
    public @NotNull MinecraftBoxShape minkowskiSum(@NotNull MinecraftBoxShape other) {
        return create(dimensions.m_82549_(other.getDimensions()));
    }

    // Holds the mutable options passed to the consumer of create. The defaults are a 0.04 margin
    // and unit scale on every axis.
    @Getter
    @ToString
    @EqualsAndHashCode
    public static final class Data {
        private final Vec3 dimensions;

        private float margin = 0.04f;

        private Vec3 scale = new Vec3(1.0D, 1.0D, 1.0D);

        public Data(Vec3 dimensions) {
            this.dimensions = dimensions;
        }

        public void setMargin(float margin) {
            this.margin = margin;
        }

        @Contract(mutates = "this")
        public void setScale(double x, double y, double z) {
            scale = new Vec3(x, y, z);
        }

        @Contract(mutates = "this")
        public void setScale(@NotNull Vec3 scale) {
            this.scale = scale;
        }
    }
}
