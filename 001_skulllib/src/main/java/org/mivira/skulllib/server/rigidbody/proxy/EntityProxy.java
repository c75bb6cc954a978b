/*
 * Mirrors one server entity as a kinematic capsule body in the physics world. init builds the
 * body, the capsule and the motion state from the entity's current position, box, yaw and pitch.
 * update recomputes the pose, and a new capsule when the box changes, then hands both to the
 * storage's thread, which takes the storage's physics lock. Each dispatched task first checks that
 * the proxy is still active and still owns the same body, so tasks queued before release or a
 * later init do nothing. The motion state blends toward each new pose over 50 ms instead of
 * snapping.
 */
package org.mivira.skulllib.server.rigidbody.proxy;

import com.bulletphysics.collision.dispatch.CollisionFlags;
import com.bulletphysics.collision.shapes.CapsuleShape;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.rigidbody.math.util.JBulletMathConverter;

/**
 * Proxy for Minecraft server entities on the physics thread.<br>
 * Owned by LevelRigidBodyStorage.
 */
@Getter @Setter
@Accessors(fluent = true, chain = true)
@AllArgsConstructor @NoArgsConstructor
@Builder
public final class EntityProxy {
    // These are not final due to being managed with the Builder pattern

    private LevelRigidBodyStorage storage;
    /**
     * This field is volatile because dispatched tasks compare it against the body they captured.
     * release sets it to null, which makes every queued task return early.
     */
    private volatile MinecraftRigidBody body;
    /**
     * Holds the state recorded at the last init or update. isDirty compares against it, and update
     * derives velocity from lastPosition.
     */
    private Vec3 lastPosition;
    private AABB lastBoundingBox;
    private float lastYaw, lastPitch;
    /**
     * Serves as the first guard checked by dispatched tasks; release clears it.
     */
    private volatile boolean active;

    // Cached objects for jBullet to reduce GC
    private final Transform transform = new Transform();
    /**
     * Reused on every init and update to avoid allocation, which is why update copies transform
     * before handing it to another thread.
     */
    private final Quat4f rotation = new Quat4f();
    private final Quaternionf jomlQuatCache = new Quaternionf();
    private ProxyMotionState motionState;

    /**
     * The fraction applied to both box dimensions before the capsule is sized; a value below 1
     * makes the capsule smaller than the box.
     */
    static final float SCALE = 0.85f;

    /**
     * Must run before isDirty or update, since both dereference lastPosition and lastBoundingBox.
     * The transform and the body data use the same raised y and the same rotation, so the body and
     * the motion state start in agreement.
     */
    public void init(@NotNull final LevelRigidBodyStorage storage, @NotNull final Entity entity) {
        this.storage = storage;
        this.lastPosition = entity.m_20182_();
        this.lastBoundingBox = entity.m_20191_();
        this.lastYaw = entity.m_146908_();
        this.lastPitch = entity.m_146909_();
        this.active = true;

        transform.setIdentity();
        // The y is lifted by half of the box's m_82376_ value, which the capsule uses as its
        // height, because the capsule is centred on the body origin.
        transform.origin.set((float) entity.m_20185_(),
                            (float) (entity.m_20186_() + lastBoundingBox.m_82376_() * 0.5),
                            (float) entity.m_20189_());

        // Using Joml Quaternion here since it has better API and explicit YXZ order.
        jomlQuatCache.identity().rotationYXZ(-lastYaw * 0.017453292F, -lastPitch * 0.017453292F, 0);
        JBulletMathConverter.toBullet(jomlQuatCache, rotation);
        transform.setRotation(rotation);
        motionState = new ProxyMotionState(transform);

        // Create collision shape that matches the entity's bounding box
        final CapsuleShape collisionShape = createCapsuleForAABB(lastBoundingBox);

        // Create kinematic rigid body data
        this.body = MinecraftRigidBody.create(collisionShape, data -> {
            data.setKinematic(true); // Entities are kinematic (controlled by game logic)
            data.setMass(0f);
            data.setPosition(entity.m_20185_(), entity.m_20186_() + lastBoundingBox.m_82376_() * 0.5, entity.m_20189_());
            data.setRotation(rotation.x, rotation.y, rotation.z, rotation.w);
            data.setFriction(0.8f);
            data.setRestitution(0f);
        });

        // Mark kinematic flag manually if library didn't
        this.body.getRaw().setCollisionFlags(body.getRaw().getCollisionFlags() | CollisionFlags.KINEMATIC_OBJECT);

        // Set our motion state (transform is updated from surface->physics and sampled for physics steps)
        this.body.getRaw().setMotionState(motionState);

        // Ensure it stays active
        this.body.getRaw().setActivationState(4);
    }

    /**
     * Example: a width of 0.6 and a height of 1.8 scale to 0.51 and 1.53. That gives a radius of
     * 0.255 and a cylinder height of 1.53 - 0.51 = 1.02, so the full capsule is 1.53 tall.
     * m_82385_ is not read here.
     */
    private @NotNull CapsuleShape createCapsuleForAABB(@NotNull final AABB bb) {
        // Start from entity's reported dimensions
        float width = (float) bb.m_82362_();
        float height = (float) bb.m_82376_();

        // Apply scaling to shrink hitbox slightly (85%)
        width *= SCALE; height *= SCALE;

        // Compute capsule parameters from scaled dims
        float radius = Math.max(0.05f, width * 0.5f);
        // Both end caps are subtracted so that the cylinder plus two radii equals the scaled
        // height. The 0.05 floor stops flat boxes from giving zero or negative values: for
        // example, a height of 0.1 scales to 0.085, and subtracting 0.1 gives -0.015, which is
        // clamped to 0.05.
        float cylinderHeight = Math.max(0.05f, height - radius * 2f);

        return new CapsuleShape(radius, cylinderHeight);
    }

    @Contract(mutates = "this")
    public void release() {
        // After this call, queued tasks fail their guard. isDirty and update would then
        // dereference null fields, so init must run again before the proxy is reused.
        this.active = false; this.body = null; this.storage = null;
        this.lastPosition = null; this.lastBoundingBox = null; this.motionState = null;
    }

    /**
     * Returns true when the m_82557_ result between the last and current positions exceeds 1e-5,
     * when yaw or pitch differs by more than 0.01, or when any of the three box measurements
     * differs by more than 1e-5. It reads state only and changes nothing.
     */
    public boolean isDirty(@NotNull final Entity entity) {
        final Vec3 lastPos = this.lastPosition; final AABB lastAABB = this.lastBoundingBox;
        final AABB currentAABB = entity.m_20191_();

        return (lastPos.m_82557_(entity.m_20182_()) > 1e-5) || (Math.abs(lastYaw - entity.m_146908_()) > 0.01f) ||
                (Math.abs(lastPitch - entity.m_146909_()) > 0.01f) ||
                (Math.abs(lastAABB.m_82362_() - currentAABB.m_82362_()) > 1e-5) ||
                (Math.abs(lastAABB.m_82376_() - currentAABB.m_82376_()) > 1e-5) ||
                (Math.abs(lastAABB.m_82385_() - currentAABB.m_82385_()) > 1e-5);
    }

    /**
     * Order matters here. lastPos is captured before lastPosition is overwritten, so the velocity
     * uses the previous position. lastBoundingBox is replaced before the origin is computed, so a
     * resized box lifts the origin by its new half value.
     */
    public void update(@NotNull final Entity entity) {
        final Vec3 lastPos = this.lastPosition; final AABB lastAABB = this.lastBoundingBox;
        final AABB currentAABB = entity.m_20191_();

        // Check if the AABB changed. Update the Collision Shape
        if (Math.abs(lastAABB.m_82362_() - currentAABB.m_82362_()) > 1e-5 ||
                Math.abs(lastAABB.m_82376_() - currentAABB.m_82376_()) > 1e-5 ||
                Math.abs(lastAABB.m_82385_() - currentAABB.m_82385_()) > 1e-5) {
            this.lastBoundingBox = currentAABB;
            // The shape is built here but installed only on the physics thread under the lock. It
            // is skipped if the proxy was released or re-initialised in the meantime.
            final CapsuleShape newShape = createCapsuleForAABB(this.lastBoundingBox);

            // Dispatch the update
            final LevelRigidBodyStorage store = this.storage; final MinecraftRigidBody ref = this.body;
            store.thread().dispatch(() -> {
                if (!this.active || this.body != ref) return;
                synchronized (store.physicsLock()) {
                    ref.updateCollisionShape(newShape);
                }
            });
        }

        // The velocity assumes one update per 1/20 step: a move of 0.1 along x between calls gives
        // an x velocity of 2.0, whatever the real time that elapsed.
        final Vec3 newPos = entity.m_20182_(); final float fixedDt = 1.0f / 20.0f;
        final Vector3f vel = new Vector3f((float) (newPos.f_82479_ - lastPos.f_82479_) / fixedDt,
                                        (float) (newPos.f_82480_ - lastPos.f_82480_) / fixedDt,
                                        (float) (newPos.f_82481_ - lastPos.f_82481_) / fixedDt);

        // Update last seen
        this.lastPosition = newPos; this.lastYaw = entity.m_146908_(); this.lastPitch = entity.m_146909_();

        // Compute target transform
        this.transform.setIdentity();
        this.transform.origin.set((float) newPos.f_82479_, (float) (newPos.f_82480_ + lastBoundingBox.m_82376_() * 0.5), (float) newPos.f_82481_);

        this.jomlQuatCache.identity().rotationYXZ(-lastYaw * 0.017453292F, -lastPitch * 0.017453292F, 0);
        JBulletMathConverter.toBullet(jomlQuatCache, rotation);
        this.transform.setRotation(rotation);

        // Dispatch update to physics thread (will update motion state target)
        final LevelRigidBodyStorage store = this.storage;
        final ProxyMotionState ref = this.motionState; final MinecraftRigidBody body = this.body;
        // Takes a snapshot because the next update rewrites the shared transform field, possibly
        // before this task has run.
        final Transform tempt = new Transform(transform);
        store.thread().dispatch(() -> {
            if (!this.active || this.body != body) return;
            synchronized (store.physicsLock()) {
                // Restarts the 50 ms blend, from the last pose that was handed out, toward this
                // target.
                ref.updateTarget(tempt);
                body.getRaw().setLinearVelocity(vel);
            }
        });
    }

    @Getter @Setter
    @Accessors(fluent = true, chain = true)
    @AllArgsConstructor @NoArgsConstructor
    @Builder
    private static final class ProxyMotionState extends MotionState {
        // Cache objects to avoid GC
        private final Transform currentTransform = new Transform();
        private final Transform startTransform = new Transform();
        private final Transform targetTransform = new Transform();
        private final Quat4f startQ = new Quat4f(), targetQ = new Quat4f(), outQ = new Quat4f();

        // Interpolation timing
        private long startTime;
        private final long durationNanos = 50_000_000L; // 50ms

        public ProxyMotionState(@NotNull final Transform initial) {
            this.currentTransform.set(initial); this.startTransform.set(initial); this.targetTransform.set(initial);
            this.startTime = System.nanoTime();
        }

        /**
         * Sets a new target transform (only ever called on the physics thread).
         *
         * @param target the new target transform
         */
        public void updateTarget(@NotNull final Transform target) {
            // Starting from currentTransform rather than from the old target means a target that
            // arrives mid-blend continues from where the body was last placed, with no jump.
            this.startTransform.set(currentTransform);
            this.targetTransform.set(target);
            this.startTime = System.nanoTime();
        }

        @Override
        public @Contract("_ -> param1") @NotNull Transform getWorldTransform(@NotNull final Transform out) {
            long now = System.nanoTime();
            long elapsed = now - startTime;

            // Once the duration has passed, the pose settles on the target and stays there until
            // the next updateTarget.
            if (elapsed >= durationNanos) {
                out.set(targetTransform);
                currentTransform.set(out);
                return out;
            }

            // Example: 25 ms into the 50 ms window, t is 0.5, so the origin and the rotation are
            // each halfway between start and target.
            float t = elapsed / (float) durationNanos;
            out.origin.interpolate(startTransform.origin, targetTransform.origin, t);

            // The rotations are extracted into the cached quaternions so they can be interpolated
            // with the same t as the origin.
            startTransform.getRotation(startQ);
            targetTransform.getRotation(targetQ);
            outQ.interpolate(startQ, targetQ, t);
            out.setRotation(outQ);
            currentTransform.set(out);

            return out;
        }

        @Override
        @Contract(pure = true)
        public void setWorldTransform(@NotNull final Transform worldTrans) { /* Nothing. */ }
    }
}
