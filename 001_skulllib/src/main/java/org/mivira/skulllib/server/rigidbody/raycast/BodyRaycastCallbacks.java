/*
 * Two JBullet ray result callbacks that the collision world calls once for each object the ray
 * crosses. Each instance is reusable: setup() must run before every cast to reset the endpoints,
 * group and mask, filter and previous results. Closest keeps only the nearest accepted hit through
 * its base class, while Piercing records every accepted hit. Both test an optional predicate first
 * and answer 1.0 for rejected objects, so a rejected object never shortens the ray.
 */
package org.mivira.skulllib.server.rigidbody.raycast;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.dispatch.CollisionWorld;
import com.bulletphysics.linearmath.Transform;
import com.bulletphysics.linearmath.VectorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.vecmath.Vector3f;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BodyRaycastCallbacks {

    public static final class Closest extends CollisionWorld.ClosestRayResultCallback {
        /**
         * Accepts everything until setup() installs a caller filter.
         */
        public Predicate<CollisionObject> filter = obj -> true;

        public Closest() {
            // Zero endpoints are placeholders; setup() writes the real ones, so one instance can
            // serve many casts.
            super(new Vector3f(), new Vector3f());
        }

        public void setup(@NotNull Vector3f from, @NotNull Vector3f to, short group, short mask, @Nullable Predicate<CollisionObject> filter) {
            this.rayFromWorld.set(from);
            this.rayToWorld.set(to);
            // Resetting the closest fraction and object drops the previous cast's hit; without
            // this a stale hit would survive into the next cast.
            this.closestHitFraction = 1.0f;
            this.collisionObject = null;
            this.collisionFilterGroup = group;
            this.collisionFilterMask = mask;
            this.filter = filter != null ? filter : obj -> true;
        }

        @Override
        public float addSingleResult(CollisionWorld.@NotNull LocalRayResult result, boolean normalInWorldSpace) {
            // Returning 1.0 leaves the ray at full length, so objects behind a filtered one are
            // still tested.
            if (!this.filter.test(result.collisionObject)) {
                return 1.0f;
            }
            return super.addSingleResult(result, normalInWorldSpace);
        }
    }

    public static final class Piercing extends CollisionWorld.RayResultCallback {

        /**
         * Kept here so that hit points can be rebuilt from the hit fraction in addSingleResult.
         */
        public final Vector3f rayFromWorld = new Vector3f();
        public final Vector3f rayToWorld = new Vector3f();

        /**
         * The four lists stay index-aligned, so entry i of each describes the same hit. They are
         * filled in the order the world calls addSingleResult, and this code never sorts them.
         */
        public final List<CollisionObject> collisionObjectHits = new ArrayList<>();
        public final List<Float> hitFractions = new ArrayList<>();
        public final List<Vector3f> hitNormalWorld = new ArrayList<>();
        public final List<Vector3f> hitPointWorld = new ArrayList<>();

        public Predicate<CollisionObject> filter = obj -> true;

        public void setup(@NotNull Vector3f from, @NotNull Vector3f to, short group, short mask, @Nullable Predicate<CollisionObject> filter) {
            this.rayFromWorld.set(from);
            this.rayToWorld.set(to);

            this.collisionObjectHits.clear();
            this.hitFractions.clear();
            this.hitNormalWorld.clear();
            this.hitPointWorld.clear();

            this.collisionFilterGroup = group;
            this.collisionFilterMask = mask;
            this.filter = filter != null ? filter : obj -> true;

            // Initialize standard base fields
            this.closestHitFraction = 1.0f;
            // With the fraction left at 1.0 and no object, a cast that accepts nothing reports no
            // hit.
            this.collisionObject = null;
        }

        @Override
        public float addSingleResult(@NotNull CollisionWorld.LocalRayResult result, boolean normalInWorldSpace) {
            CollisionObject hitObj = result.collisionObject;

            if (!this.filter.test(hitObj)) {
                return 1.0f;
            }

            // Points at the most recently accepted object, so the base class sees a hit whenever
            // at least one was recorded.
            this.collisionObject = hitObj;
            this.collisionObjectHits.add(hitObj);
            this.hitFractions.add(result.hitFraction);

            // --- Manual Normal Calculation ---
            Vector3f normal = new Vector3f();
            // Both branches copy the local normal. A non-world normal is then rotated by the
            // object's basis only, since a direction takes no translation. A fresh vector per hit
            // keeps list entries from aliasing.
            if (normalInWorldSpace) {
                normal.set(result.hitNormalLocal);
            } else {
                normal.set(result.hitNormalLocal);
                Transform trans = new Transform();
                hitObj.getWorldTransform(trans);
                trans.basis.transform(normal);
            }
            this.hitNormalWorld.add(normal);

            Vector3f point = new Vector3f();
            // point = from + (to - from) * fraction; for example, from (0,0,0) to (10,0,0) at
            // fraction 0.25 gives (2.5,0,0).
            VectorUtil.setInterpolate3(point, this.rayFromWorld, this.rayToWorld, result.hitFraction);
            this.hitPointWorld.add(point);
            // Returning the full fraction instead of this hit's fraction keeps the ray from being
            // clipped, which is what lets it report objects lying behind this one.
            return 1.0f;
        }
    }
}
