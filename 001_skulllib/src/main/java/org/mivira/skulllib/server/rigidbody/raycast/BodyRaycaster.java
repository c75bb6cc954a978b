/*
 * Runs ray and shape queries against a Bullet collision world and turns each Bullet hit into a
 * BodyHitResult, classified by what the hit object's user pointer holds. Every cast first checks
 * that the segment is finite and within length limits, then queries the world while holding the
 * storage's physics lock. castHybrid also runs Minecraft's block clip and returns whichever hit
 * lies nearer the start. Vectors, transforms and ray callbacks are cached per thread and reset at
 * the start of each call, so nothing taken from them stays valid across a later call on the same
 * thread.
 */
package org.mivira.skulllib.server.rigidbody.raycast;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.dispatch.CollisionWorld;
import com.bulletphysics.collision.shapes.ConvexShape;
import com.bulletphysics.linearmath.Transform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.vecmath.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.EntityRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainChunkBody;

/**
 * Utility class for executing Bullet Physics raycasts and shape-sweeps.
 * Provides "Hybrid" methods that combine Bullet's rigid-body collisions
 * with Minecraft's vanilla terrain raycasting.
 */
public final class BodyRaycaster {

    // ========================================================================
    // THREAD-LOCAL CACHES
    // ========================================================================

    private static final ThreadLocal<BodyRaycastCallbacks.Closest> CLOSEST_CACHE = ThreadLocal.withInitial(BodyRaycastCallbacks.Closest::new);
    /**
     * Each thread gets its own callback instance, so casts on different threads never share hit
     * state. Each cast calls setup before the callback is used again.
     */
    private static final ThreadLocal<BodyRaycastCallbacks.Piercing> PIERCING_CACHE = ThreadLocal.withInitial(BodyRaycastCallbacks.Piercing::new);

    /**
     * These scratch objects are overwritten by every cast on the calling thread, so they are not
     * returned to or kept by callers.
     */
    private static final ThreadLocal<Vector3f> VEC_FROM_CACHE = ThreadLocal.withInitial(Vector3f::new);
    private static final ThreadLocal<Vector3f> VEC_TO_CACHE = ThreadLocal.withInitial(Vector3f::new);
    private static final ThreadLocal<Transform> TRANSFORM_FROM_CACHE = ThreadLocal.withInitial(Transform::new);
    private static final ThreadLocal<Transform> TRANSFORM_TO_CACHE = ThreadLocal.withInitial(Transform::new);

    // ========================================================================
    // CONSTANTS
    // ========================================================================

    public static final double MAX_RAY_DIST = 512.0;
    /**
     * Compared against the squared start-to-end distance, which avoids a square root. 1e-6 squared
     * is a length of 0.001, and MAX_RAY_DIST is checked as 512 * 512 = 262144.
     */
    public static final double MIN_RAY_DIST_SQ = 1e-6;

    /**
     * Upward fallback normal, used when the Bullet normal cannot be copied or normalized.
     */
    public static final float DEFAULT_NORMAL_X = 0f;
    public static final float DEFAULT_NORMAL_Y = 1f;
    public static final float DEFAULT_NORMAL_Z = 0f;

    // ========================================================================
    // VALIDATION
    // ========================================================================

    private static void validateRay(@NotNull Vec3 start, @NotNull Vec3 end) {
        // NaN and infinity are checked separately for each endpoint, so the exception names the
        // bad endpoint and the reason.
        if (Double.isNaN(start.f_82479_) || Double.isNaN(start.f_82480_) || Double.isNaN(start.f_82481_)) {
            throw BodyRaycastException.invalidVec("start", start, "Contains NaN values.");
        }
        if (Double.isInfinite(start.f_82479_) || Double.isInfinite(start.f_82480_) || Double.isInfinite(start.f_82481_)) {
            throw BodyRaycastException.invalidVec("start", start, "Contains Infinite coordinates.");
        }
        if (Double.isNaN(end.f_82479_) || Double.isNaN(end.f_82480_) || Double.isNaN(end.f_82481_)) {
            throw BodyRaycastException.invalidVec("end", end, "Contains NaN values.");
        }
        if (Double.isInfinite(end.f_82479_) || Double.isInfinite(end.f_82480_) || Double.isInfinite(end.f_82481_)) {
            throw BodyRaycastException.invalidVec("end", end, "Contains Infinite coordinates.");
        }

        // Squared length of the segment, which feeds both bounds below.
        double distSq = start.m_82557_(end);

        if (distSq < MIN_RAY_DIST_SQ) {
            throw BodyRaycastException.zeroLengthRay();
        }
        // For example, a 600-block ray gives 360000 > 262144 and throws, reporting the length 600.
        if (distSq > (MAX_RAY_DIST * MAX_RAY_DIST)) {
            throw BodyRaycastException.invalidRayDist(Math.sqrt(distSq), MAX_RAY_DIST);
        }
    }

    // ========================================================================
    // HYBRID RAYCAST API (Bullet + Vanilla Terrain)
    // ========================================================================

    /**
     * Executes a singular raycast against both Bullet Physics Rigid Bodies and Minecraft's Vanilla Terrain,
     * returning exactly the closest valid hit.
     */
    public static @NotNull BodyHitResult castHybrid(
            @NotNull LevelRigidBodyStorage storage,
            @NotNull Vec3 start,
            @NotNull Vec3 end,
            @Nullable java.util.function.Predicate<CollisionObject> bulletFilter,
            @NotNull ClipContext vanillaCtx
    ) {
        // castBullet validates again. Checking here first rejects a bad ray before the vanilla
        // clip runs.
        validateRay(start, end);

        ProfilerFiller profiler = storage.level().m_46473_();

        // 1. TERRAIN RAYCAST (Vanilla)
        profiler.m_6180_("raycast_hybrid");

        // The clip uses the endpoints stored in vanillaCtx, not start and end. The caller must
        // build the context from the same segment, or the distance comparison and fraction below
        // are meaningless.
        BlockHitResult vanillaHit = storage.level().m_45547_(vanillaCtx);

        // MAX_VALUE marks a terrain miss, so any Bullet hit compares as nearer.
        double vanillaDist = Double.MAX_VALUE;
        if (vanillaHit.m_6662_() != HitResult.Type.MISS) {
            vanillaDist = start.m_82554_(vanillaHit.m_82450_());
        }

        // 2. PHYSICS RAYCAST (Bullet)
        BodyHitResult bulletResult = castBullet(storage, start, end, (short) 1, (short) -1, bulletFilter);

        profiler.m_7238_();

        // The Bullet query above uses group 1 and an all-bits mask. A Bullet hit wins only when it
        // is strictly nearer, so on a tie the terrain hit is returned.
        if (bulletResult.isHit()) {
            if (bulletResult.distTo(start) < vanillaDist) {
                return bulletResult;
            } else if (vanillaHit.m_6662_() != HitResult.Type.MISS) {
                // Converts the terrain hit distance into a fraction of the ray. For example, a hit
                // 5 blocks along a 20-block ray gives 0.25.
                float fraction = (float) (vanillaDist / start.m_82554_(end));
                return new BodyHitResult(
                        BodyHitResult.Type.VANILLA_PROXY,
                        vanillaHit.m_82450_(),
                        vanillaHit.m_82434_(),
                        fraction,
                        null, null,
                        vanillaHit.m_82425_()
                );
            }
            return BodyHitResult.miss();
        }

        // Only terrain was hit, so it is reported through the same VANILLA_PROXY shape.
        if (vanillaHit.m_6662_() != HitResult.Type.MISS) {
            float fraction = (float) (vanillaDist / start.m_82554_(end));
            return new BodyHitResult(
                    BodyHitResult.Type.VANILLA_PROXY,
                    vanillaHit.m_82450_(),
                    vanillaHit.m_82434_(),
                    fraction,
                    null, null,
                    vanillaHit.m_82425_()
            );
        }

        return BodyHitResult.miss();
    }

    // ========================================================================
    // STANDARD RAYCAST API (Bullet Only)
    // ========================================================================

    /**
     * Executes a raycast from start to end. Returns the closest hit found.
     */
    public static @NotNull BodyHitResult castBullet(
            @NotNull LevelRigidBodyStorage storage,
            @NotNull Vec3 start,
            @NotNull Vec3 end,
            short filterGroup,
            short filterMask,
            @Nullable java.util.function.Predicate<CollisionObject> filter
    ) {
        validateRay(start, end);

        // Bullet works in floats, so the double coordinates lose precision far from the origin.
        // Near x = 1,000,000, adjacent float values are 0.0625 apart.
        Vector3f from = VEC_FROM_CACHE.get();
        Vector3f to = VEC_TO_CACHE.get();
        from.set((float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_);
        to.set((float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_);

        BodyRaycastCallbacks.Closest callback = CLOSEST_CACHE.get();
        // Resets the cached callback with this call's endpoints, collision filter and optional
        // predicate before it is reused.
        callback.setup(from, to, filterGroup, filterMask, filter);

        ProfilerFiller profiler = storage.level().m_46473_();
        profiler.m_6180_("raycast_bullet_inner");

        // The query holds the same lock as other users of physicsLock, so they cannot touch the
        // world while it runs.
        synchronized (storage.physicsLock()) {
            storage.world().rayTest(from, to, callback);
        }

        profiler.m_7238_();

        // Requires both a reported hit and a non-null object, because buildHitResult needs the
        // object.
        if (callback.hasHit() && callback.collisionObject != null) {
            return buildHitResult(start, end, callback.closestHitFraction, callback.hitNormalWorld, callback.collisionObject);
        }

        return BodyHitResult.miss();
    }

    /**
     * Returns every hit along the ray, nearest first. The list is empty when nothing is hit, and a
     * new list is built on each call.
     */
    public static @NotNull List<BodyHitResult> castPiercing(
            @NotNull LevelRigidBodyStorage storage,
            @NotNull Vec3 start,
            @NotNull Vec3 end,
            short filterGroup,
            short filterMask,
            @Nullable java.util.function.Predicate<CollisionObject> filter
    ) {
        validateRay(start, end);

        Vector3f from = VEC_FROM_CACHE.get();
        Vector3f to = VEC_TO_CACHE.get();
        from.set((float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_);
        to.set((float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_);

        BodyRaycastCallbacks.Piercing callback = PIERCING_CACHE.get();
        callback.setup(from, to, filterGroup, filterMask, filter);

        ProfilerFiller profiler = storage.level().m_46473_();
        profiler.m_6180_("raycast_piercing");

        synchronized (storage.physicsLock()) {
            storage.world().rayTest(from, to, callback);
        }

        profiler.m_7238_();

        List<BodyHitResult> results = new ArrayList<>();

        if (callback.hasHit()) {
            // The callback keeps fractions, normals and objects in parallel lists, and index i
            // ties the three together.
            for (int i = 0; i < callback.collisionObjectHits.size(); i++) {
                results.add(buildHitResult(
                        start,
                        end,
                        callback.hitFractions.get(i),
                        callback.hitNormalWorld.get(i),
                        callback.collisionObjectHits.get(i)
                ));
            }
            // Orders by fraction, nearest first, whatever order the callback recorded the hits in.
            results.sort(Comparator.comparingDouble(BodyHitResult::getHitFraction));
        }

        return results;
    }

    /**
     * Sweeps a convex shape from start to end and returns the first body it touches.
     */
    public static @NotNull BodyHitResult castShape(
            @NotNull LevelRigidBodyStorage storage,
            @Nullable ConvexShape shape,
            @NotNull Vec3 start,
            @NotNull Vec3 end,
            short filterGroup,
            short filterMask
    ) {
        // Rejected before validation, so a null shape fails even when the ray is also invalid.
        if (shape == null) {
            throw new NullPointerException("ConvexShape shape cannot be null for shape-sweep raycasts.");
        }

        validateRay(start, end);

        Transform from = TRANSFORM_FROM_CACHE.get();
        Transform to = TRANSFORM_TO_CACHE.get();

        // Identity rotation means the shape sweeps without turning, and only the origin moves.
        from.setIdentity();
        from.origin.set((float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_);
        to.setIdentity();
        to.origin.set((float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_);

        // Unlike the ray casts, a new callback is made on each call and takes its filter group and
        // mask from the arguments.
        CollisionWorld.ClosestConvexResultCallback callback = new CollisionWorld.ClosestConvexResultCallback(from.origin, to.origin);
        callback.collisionFilterGroup = filterGroup;
        callback.collisionFilterMask = filterMask;

        ProfilerFiller profiler = storage.level().m_46473_();
        profiler.m_6180_("raycast_shape");

        synchronized (storage.physicsLock()) {
            storage.world().convexSweepTest(shape, from, to, callback);
        }

        profiler.m_7238_();

        // Bullet's own closest-result fields feed the same result builder as the ray casts.
        if (callback.hasHit() && callback.hitCollisionObject != null) {
            return buildHitResult(start, end, callback.closestHitFraction, callback.hitNormalWorld, callback.hitCollisionObject);
        }

        return BodyHitResult.miss();
    }

    // ========================================================================
    // RESULT BUILDING
    // ========================================================================

    @Contract("_, _, _, _, _ -> new")
    private static @NotNull BodyHitResult buildHitResult(
            Vec3 start,
            Vec3 end,
            float fraction,
            @NotNull Vector3f hitNormalWorld,
            @NotNull CollisionObject hitObj
    ) {
        // SANITIZATION
        Vector3f normalWorld = new Vector3f(DEFAULT_NORMAL_X, DEFAULT_NORMAL_Y, DEFAULT_NORMAL_Z);
        // Any exception during the copy or normalize is swallowed, leaving whatever the vector
        // held, starting with the upward default.
        try {
            normalWorld.set(hitNormalWorld);
            normalWorld.normalize();
        } catch (Exception ignored) { }

        // Clamp the fraction to [0, 1] for the hit position
        float safeFraction = Math.max(0f, Math.min(1f, fraction));

        // Interpolates along the segment with the clamped fraction. For example, 0.25 from (0,0,0)
        // to (20,0,0) gives (5,0,0). The result still stores the raw, unclamped fraction.
        Vec3 hitPos = start.m_165921_(end, safeFraction);
        // Snaps the normal to an axis-aligned Direction. The block lookup below steps along this
        // direction.
        Direction dir = Direction.m_122372_(normalWorld.x, normalWorld.y, normalWorld.z);

        Object userPointer = hitObj.getUserPointer();

        BaseRigidBody rigidBody = null;
        Entity vanillaEntity = null;
        BlockPos blockPos = null;

        // Stays RIGID_BODY unless the pointer is a bare Entity, even when no body could be
        // resolved.
        BodyHitResult.Type hitType = BodyHitResult.Type.RIGID_BODY;

        if (userPointer != null) {
            // A wrapper only counts when its entity context is a BaseRigidBody. Otherwise every
            // field stays null.
            if (userPointer instanceof MinecraftRigidBody wrapper) {

                if (wrapper.getEntityContext() != null && wrapper.getEntityContext() instanceof BaseRigidBody ctx) {
                    rigidBody = ctx;

                    if (ctx instanceof TerrainChunkBody) {
                        // Steps 0.05 against the normal into the surface, so the containing block
                        // is the one struck, not the air in front. For example, a top-face hit at
                        // y = 64.0 with an upward normal gives 63.95, which is block y = 63.
                        blockPos = BlockPos.m_274561_(hitPos.f_82479_ - dir.m_122429_() * 0.05, hitPos.f_82480_ - dir.m_122430_() * 0.05, hitPos.f_82481_ - dir.m_122431_() * 0.05);
                    } else if (ctx instanceof EntityRigidBody erb) {
                        vanillaEntity = erb.owner();
                    }
                }
            } else if (userPointer instanceof BaseRigidBody ctx) {
                // A body stored directly as the pointer gets the same terrain and entity handling
                // as the wrapped case.
                rigidBody = ctx;

                if (ctx instanceof TerrainChunkBody) {
                    blockPos = BlockPos.m_274561_(hitPos.f_82479_ - dir.m_122429_() * 0.05, hitPos.f_82480_ - dir.m_122430_() * 0.05, hitPos.f_82481_ - dir.m_122431_() * 0.05);
                } else if (ctx instanceof EntityRigidBody erb) {
                    vanillaEntity = erb.owner();
                }
            } else if (userPointer instanceof Entity rawEntity) {
                // A bare Entity has no rigid body, so it is reported as a VANILLA_PROXY hit.
                vanillaEntity = rawEntity;
                hitType = BodyHitResult.Type.VANILLA_PROXY;
            }
        }

        return new BodyHitResult(
                hitType,
                hitPos,
                dir,
                fraction,
                rigidBody,
                vanillaEntity,
                blockPos
        );
    }

    /**
     * Throws even when called through reflection, so no instance can exist.
     */
    private BodyRaycaster() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
