package org.mivira.skulllib.server.rigidbody.body;

import com.bulletphysics.collision.shapes.CollisionShape;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.vecmath.Vector3f;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.collision.BlockInteractEvent;
import org.mivira.skulllib.server.rigidbody.collision.EntityInteractEvent;

/**
 * Base class for all rigid bodies managed by the level physics system. Additional functionalities may be
 * implemented in subclasses.
 *
 * <p>
 * <b>Technical Details:</b>
 * <ul>
 *   <li>All physics API methods schedule actions on the physics thread via
 *       {@link #runInPhysicsThread(Runnable)}.</li>
 *   <li>Internal flags (gravity, collision, submerged, grounded, etc.) are tracked via a compact
 *       {@code int} bit-mask.</li>
 *   <li>Blocking reads (e.g. {@link #getVelocityAndInvMass}) acquire the physics lock directly
 *       on the calling thread rather than dispatching.</li>
 *   <li>Rebuilding collision shapes ({@link #rebuildShape}) removes the body, mutates it and re-adds it
 *       within a single physics-thread task.</li>
 * </ul>
 * </p>
 */
@RequiredArgsConstructor
@Setter
@Getter
@Accessors(fluent = true, chain = true)
@ToString(of = {"id", "uuid"})
@EqualsAndHashCode(of = {"id", "uuid"})
public abstract class BaseRigidBody {
    /**
     * Bit-mask flags for per-body physics behaviour (packed into a single {@code int}).
     */
    public static final int FLAG_GRAVITY_ENABLED    = 1;
    // Each flag is a distinct power of two so flags can be OR-ed together. A new flag needs the
    // next free bit, 64.
    public static final int FLAG_COLLISION_ENABLED  = 2;
    public static final int FLAG_DIRTY_TRANSFORM    = 4;
    public static final int FLAG_IS_GROUNDED        = 8;
    public static final int FLAG_IS_SUBMERGED       = 16;
    public static final int FLAG_KINEMATIC          = 32;

    /** Owning storage instance. */
    protected final LevelRigidBodyStorage storage;

    /** Unique identifier assigned by the storage. */
    protected final long id;

    /** UUID associated with this body. */
    protected final UUID uuid;

    /** Listeners notified of entity and block interactions. */
    protected final List<Consumer<EntityInteractEvent>> entityListeners = new CopyOnWriteArrayList<>();
    protected final List<Consumer<BlockInteractEvent>> blockListeners = new CopyOnWriteArrayList<>();

    /** The underlying Bullet rigid body, or {@code null} if not yet initialised / destroyed. */
    @Nullable
    protected MinecraftRigidBody mcBody;

    /** Physics behaviour flags (see {@code FLAG_*} constants). */
    protected int flags = FLAG_GRAVITY_ENABLED | FLAG_COLLISION_ENABLED;

    /**
     * Enqueues a task to run on the physics thread. Acquires the physics lock
     * to ensure all body mutations are executed atomically on the physics thread.
     *
     * @param task Runnable containing the task to execute
     */
    public void runInPhysicsThread(@NotNull Runnable task) {
        // If mcBody is null the task is silently dropped, so setters called before initialisation
        // or after destroy() have no effect. The check runs on the calling thread at dispatch
        // time and again under the lock before the task runs.
        if (mcBody == null) return;
        storage.thread().dispatch(() -> {
            // Every task holds physicsLock, the same monitor that getVelocityAndInvMass,
            // getBoundingBox, localToWorld and worldToLocal take on the caller's thread. Those
            // reads therefore never see a mutation half-applied.
            synchronized (storage.physicsLock()) {
                if (mcBody == null) return;
                task.run();
            }
        });
    }

    /**
     * Checks if the body is initialized and active in the physics simulation.
     *
     * @return {@code true} if active and available
     */
    public boolean isActive() {
        // Both the wrapper reference and the inner body's own active state must hold.
        return mcBody != null && mcBody.isActive();
    }

    /**
     * Destroys the rigid body and removes it from the physics world. Clears internal reference
     * to allow garbage collection.
     */
    public void destroy() {
        runInPhysicsThread(() -> {
            // The raw body leaves the world before mcBody.destroy(). Nulling the field last makes
            // every later runInPhysicsThread call a no-op.
            storage.world().removeRigidBody(mcBody.getRaw());
            mcBody.destroy();
            mcBody = null;
        });
    }

    /**
     * Returns the current position of the body in world space.
     *
     * @return {@link Vec3} representing the world-space position, or {@code null} if body is not active
     */
    @Nullable
    public Vec3 getPosition() {
        return mcBody != null ? mcBody.getPosition() : null;
    }

    /**
     * Sets the position of the body directly in world coordinates.
     *
     * @param x New X position
     * @param y New Y position
     * @param z New Z position
     */
    public void setPosition(double x, double y, double z) {
        runInPhysicsThread(() -> mcBody.setPosition(x, y, z));
    }

    /**
     * Sets the position of the body using a Vec3 vector.
     *
     * @param pos New world-space position
     */
    public void setPosition(@NotNull Vec3 pos) {
        setPosition(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * Sets the rotation of the body using a quaternion representation.
     *
     * @param x Quaternion x component
     * @param y Quaternion y component
     * @param z Quaternion z component
     * @param w Quaternion w component
     */
    public void setRotation(float x, float y, float z, float w) {
        runInPhysicsThread(() -> mcBody.setRotation(x, y, z, w));
    }

    /**
     * Sets the rotation of the body using a {@link Quaternionf}.
     *
     * @param quat New rotation quaternion
     */
    public void setRotation(@NotNull Quaternionf quat) {
        setRotation(quat.x(), quat.y(), quat.z(), quat.w());
    }

    /**
     * Sets the rotation from Euler angles (pitch, yaw, roll in degrees). This uses the convention:
     * Pitch = rotation around the X axis, Yaw = rotation around the Y axis, and Roll = rotation around the Z axis.
     *
     * @param pitch degrees
     * @param yaw   degrees
     * @param roll  degrees
     */
    public void setRotationEuler(double pitch, double yaw, double roll) {
        runInPhysicsThread(() -> mcBody.setRotationEuler(pitch, yaw, roll));
    }

    /**
     * Returns the current rotation of the body as a {@link Quaternionf}.
     *
     * @return {@link Quaternionf} representing orientation, or {@code null} if body is inactive
     */
    @Nullable
    public Quaternionf getRotation() {
        return mcBody != null ? mcBody.getRotation() : null;
    }

    /**
     * Returns the forward direction vector based on the current rotation.
     *
     * @return forward {@link Vec3} vector, or {@code null} if body is inactive
     */
    @Nullable
    public Vec3 getForwardVector() {
        return mcBody != null ? mcBody.getForwardVector() : null;
    }

    /**
     * Teleports the body to a new position by queuing on the physics thread.
     * Clears all active forces after the move to prevent residual motion.
     *
     * @param pos Target world-space position
     */
    public void teleport(@NotNull Vec3 pos) {
        // Position change and force clearing share one locked task, so no simulation step can run
        // between them.
        runInPhysicsThread(() -> {
            mcBody.setPosition(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            mcBody.clearForces();
        });
    }

    /**
     * Returns the current linear velocity of the body.
     *
     * @return Linear velocity as {@link Vec3}, or {@code null} if body is inactive
     */
    @Nullable
    public Vec3 getLinearVelocity() {
        return mcBody != null ? mcBody.getLinearVelocity() : null;
    }

    /**
     * Sets the linear velocity of the body directly.
     *
     * @param x X velocity component
     * @param y Y velocity component
     * @param z Z velocity component
     */
    public void setLinearVelocity(double x, double y, double z) {
        runInPhysicsThread(() -> mcBody.setLinearVelocity(x, y, z));
    }

    /**
     * Sets the linear velocity of the body using a Vec3.
     *
     * @param vel Target linear velocity
     */
    public void setLinearVelocity(@NotNull Vec3 vel) {
        setLinearVelocity(vel.f_82479_, vel.f_82480_, vel.f_82481_);
    }

    /**
     * Returns the current angular velocity of the body.
     *
     * @return Angular velocity as {@link Vec3}, or {@code null} if body is inactive
     */
    @Nullable
    public Vec3 getAngularVelocity() {
        return mcBody != null ? mcBody.getAngularVelocity() : null;
    }

    /**
     * Sets the angular velocity of the body directly.
     *
     * @param x X angular velocity
     * @param y Y angular velocity
     * @param z Z angular velocity
     */
    public void setAngularVelocity(double x, double y, double z) {
        runInPhysicsThread(() -> mcBody.setAngularVelocity(x, y, z));
    }

    /**
     * Sets the angular velocity of the body using a Vec3.
     *
     * @param vel Target angular velocity vector
     */
    public void setAngularVelocity(@NotNull Vec3 vel) {
        setAngularVelocity(vel.f_82479_, vel.f_82480_, vel.f_82481_);
    }

    /**
     * Clears all forces acting on the body.
     */
    public void stopMovement() {
        runInPhysicsThread(() -> mcBody.clearForces());
    }

    /**
     * Returns the kinetic energy of the body.
     *
     * @return kinetic energy, or 0 if body is inactive
     */
    public float getKineticEnergy() {
        return mcBody != null ? mcBody.getKineticEnergy() : 0f;
    }

    /**
     * Applies a continuous force to the body in world space.
     *
     * @param x X component of the force
     * @param y Y component
     * @param z Z component
     */
    public void addForce(double x, double y, double z) {
        runInPhysicsThread(() -> mcBody.addForce(x, y, z));
    }

    /**
     * Applies a continuous force vector to the body.
     *
     * @param force Force vector to apply
     */
    public void addForce(@NotNull Vec3 force) {
        addForce(force.f_82479_, force.f_82480_, force.f_82481_);
    }

    /**
     * Applies a one-time impulse to the body in world space.
     * <p>
     * Impulses immediately affect momentum.
     *
     * @param x X component of the impulse
     * @param y Y component
     * @param z Z component
     */
    public void addImpulse(double x, double y, double z) {
        runInPhysicsThread(() -> mcBody.addImpulse(x, y, z));
    }

    /**
     * Applies a one-time impulse using a Vec3.
     *
     * @param impulse Impulse vector
     */
    public void addImpulse(@NotNull Vec3 impulse) {
        addImpulse(impulse.f_82479_, impulse.f_82480_, impulse.f_82481_);
    }

    /**
     * Applies a torque (rotational force) to the body.
     *
     * @param x X component of the torque
     * @param y Y component
     * @param z Z component
     */
    public void addTorque(double x, double y, double z) {
        runInPhysicsThread(() -> mcBody.addTorque(x, y, z));
    }

    /**
     * Applies a torque using a Vec3.
     *
     * @param torque Torque vector
     */
    public void addTorque(@NotNull Vec3 torque) {
        addTorque(torque.f_82479_, torque.f_82480_, torque.f_82481_);
    }

    /** Applies a force relative to the body's local coordinate frame. */
    public void addLocalForce(float x, float y, float z) {
        runInPhysicsThread(() -> mcBody.addLocalForce(x, y, z));
    }

    /** Applies a torque relative to the body's local coordinate frame. */
    public void addLocalTorque(float x, float y, float z) {
        runInPhysicsThread(() -> mcBody.addLocalTorque(x, y, z));
    }

    /**
     * Applies a force at a specific point in world space. Generates both linear force and torque depending on offset from center of mass.
     *
     * @param force    Force vector to apply
     * @param worldPoint Application point in world coordinates
     */
    public void applyForceAtPoint(@NotNull Vec3 force, @NotNull Vec3 worldPoint) {
        // worldPoint is an absolute world position, not an offset from the body.
        runInPhysicsThread(() -> mcBody.addForceAt(force.f_82479_, force.f_82480_, force.f_82481_, worldPoint.f_82479_, worldPoint.f_82480_, worldPoint.f_82481_));
    }

    /**
     * Applies an impulse at a specific point in world space.
     *
     * @param impulse    Impulse vector to apply
     * @param worldPoint Application point in world coordinates
     */
    public void applyImpulseAtPoint(@NotNull Vec3 impulse, @NotNull Vec3 worldPoint) {
        runInPhysicsThread(() -> mcBody.addImpulseAt(impulse.f_82479_, impulse.f_82480_, impulse.f_82481_, worldPoint.f_82479_, worldPoint.f_82480_, worldPoint.f_82481_));
    }

    /**
     * Retrieves the velocity at a given world-space point and returns the inverse mass. This method acquires
     * the physics lock directly on the calling thread rather than dispatching to the physics thread.
     *
     * @param worldPos      World-space point to evaluate velocity
     * @param storeVelocity Output vector to store computed velocity
     * @return inverse mass of the body, or 0 if body is inactive
     */
    public float getVelocityAndInvMass(@NotNull Vec3 worldPos, @NotNull Vector3f storeVelocity) {
        // storeVelocity is written only when the body is active. Otherwise it keeps its previous
        // contents.
        if (mcBody != null) {
            synchronized (storage.physicsLock()) {
                if (mcBody == null) return 0;
                mcBody.getVelocityAtPoint(worldPos.f_82479_, worldPos.f_82480_, worldPos.f_82481_,
                        storeVelocity);
                return mcBody.getRaw().getInvMass();
            }
        }
        // An inactive body returns 0. Under Bullet's convention, inverse mass 0 also means an
        // immovable, infinite-mass body, so callers cannot tell the two cases apart from this
        // value.
        return 0;
    }

    /**
     * Sets the mass of the rigid body.
     *
     * @param mass New mass in kilograms/engine units
     */
    public void setMass(float mass) {
        runInPhysicsThread(() -> mcBody.setMass(mass));
    }

    /**
     * Gets the mass of the rigid body.
     *
     * @return Returns the rigid body's mass, or 0 if the body is inactive
     */
    public float getMass() {
        return mcBody != null ? mcBody.getMass() : 0f;
    }

    /**
     * Sets the friction coefficient of the rigid body
     *
     * @param friction New friction
     */
    public void setFriction(float friction) {
        runInPhysicsThread(() -> mcBody.setFriction(friction));
    }

    /**
     * Gets the friction coefficient of the rigid body
     *
     * @return The current friction, or 0 if the body is inactive
     */
    public float getFriction() {
        return mcBody != null ? mcBody.getFriction() : 0f;
    }

    /**
     * Sets the restitution coefficient of the rigid body
     *
     * @param bounciness New restitution
     */
    public void setRestitution(float bounciness) {
        runInPhysicsThread(() -> mcBody.setRestitution(bounciness));
    }

    /**
     * Gets the restitution coefficient of the rigid body
     *
     * @return The current restitution, or 0 if the body is inactive
     */
    public float getRestitution() {
        return mcBody != null ? mcBody.getRestitution() : 0f;
    }

    /**
     * Sets linear and angular damping to reduce motion over time.
     *
     * @param linear  Linear damping factor
     * @param angular Angular damping factor
     */
    public void setDamping(float linear, float angular) {
        runInPhysicsThread(() -> mcBody.setDamping(linear, angular));
    }

    /**
     * Sets the angular factor of the rigid body.
     *
     * @param factor New angular factor
     */
    public void setAngularFactor(float factor) {
        runInPhysicsThread(() -> mcBody.setAngularFactor(factor));
    }

    /**
     * Forces the body to sleep, stopping all simulation updates. Useful for static objects or optimizing large numbers of inactive bodies.
     */
    public void sleep() {
        runInPhysicsThread(() -> mcBody.sleep());
    }

    /**
     * Wakes the body from sleep state, reactivating simulation.
     */
    public void activate() {
        runInPhysicsThread(() -> mcBody.activate());
    }

    /**
     * Replaces the collision shape of the rigid body.
     * <p>
     * If {@code newMass} is ≥ 0, it replaces the current mass.
     * Otherwise, the existing mass is preserved.
     *
     * @param newShape New {@link CollisionShape} to apply
     * @param newMass  Optional new mass override, or -1 to keep current
     */
    public void rebuildShape(@NotNull CollisionShape newShape, float newMass) {
        // Removal, mutation, re-adding and waking all happen in one task under the lock. The world
        // never holds the body while its mass and shape are changing, and no other physics task
        // sees it missing.
        runInPhysicsThread(() -> {
            // 1. Remove from world
            storage.world().removeRigidBody(mcBody.getRaw());

            // 2. Apply mass while still detached
            float targetMass = newMass >= 0 ? newMass : (mcBody.getRaw().getInvMass() == 0f ? 0f : mcBody.getMass());
            // The test is newMass >= 0, so 0 is a real override. For example, newMass -1 keeps the
            // current mass and newMass 0 sets mass 0.
            mcBody.setMass(targetMass);

            // 3. Replace shape
            mcBody.updateCollisionShape(newShape);

            // 4. Re-add to world
            storage.world().addRigidBody(mcBody.getRaw());

            // 5. Wake up
            mcBody.activate();
        });
    }

    /**
     * Returns the current world-space bounding box of the rigid body.
     *
     * @return AABB in world space, or {@code null} if body is inactive.
     */
    @Nullable
    public AABB getBoundingBox() {
        // Taken on the calling thread, not dispatched, so the box is returned synchronously.
        if (mcBody != null) {
            synchronized (storage.physicsLock()) {
                if (mcBody == null) return null;
                return mcBody.getBoundingBox();
            }
        }
        return null;
    }

    /**
     * Checks if this body's bounding box intersects another AABB.
     *
     * @param aabb AABB to test against
     * @return {@code true} if intersecting
     */
    public boolean intersects(@NotNull AABB aabb) {
        var area = getBoundingBox();
        // False when the body is inactive, since there is no box to test.
        return area != null && area.m_82381_(aabb);
    }

    /**
     * Checks if a point lies within the body's bounding box.
     *
     * @param point Point to check
     * @return {@code true} if inside the bounding box
     */
    public boolean contains(@NotNull Vec3 point) {
        var area = getBoundingBox();
        return area != null && area.m_82393_(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    /**
     * Computes squared distance from this body to a world-space vector.
     *
     * @param vec Target vector
     * @return Squared distance, or {@link Double#MAX_VALUE} if inactive
     */
    public double distToSqr(@NotNull Vec3 vec) {
        var pos = getPosition();
        // Inactive bodies report Double.MAX_VALUE and so compare as farther away than any active
        // body.
        return pos != null ? pos.m_82557_(vec) : Double.MAX_VALUE;
    }

    /**
     * Computes squared distance to coordinates.
     *
     * @param x Target x
     * @param y Target y
     * @param z Target z
     * @return Squared distance, or {@link Double#MAX_VALUE} if inactive
     */
    public double distToSqr(double x, double y, double z) {
        var pos = getPosition();
        // A new Vec3 is allocated on each call.
        return pos != null ? pos.m_82557_(new Vec3(x, y, z)) : Double.MAX_VALUE;
    }

    /**
     * Computes the actual Euclidean distance between two bodies.
     *
     * @param other Another rigid body
     * @return Distance, or {@link Double#MAX_VALUE} if either body is inactive
     */
    public double distTo(@NotNull BaseRigidBody other) {
        var posA = getPosition();
        var posB = other.getPosition();
        // Square root of the squared distance. For example, bodies at (0, 0, 0) and (3, 4, 0) give
        // sqrt(25) = 5.
        return (posA != null && posB != null) ? Math.sqrt(posA.m_82557_(posB)) : Double.MAX_VALUE;
    }

    /**
     * Transforms a local-space point to world space. Acquires the physics lock directly for complete thread-safety
     *
     * @param localPos Local space vector
     * @return Corresponding world-space vector, or unchanged if body not active
     */
    @NotNull
    public Vec3 localToWorld(@NotNull Vec3 localPos) {
        if (mcBody != null) {
            synchronized (storage.physicsLock()) {
                if (mcBody == null) return localPos;
                return mcBody.localToWorld(localPos);
            }
        }
        // When inactive, the same instance is returned untransformed. Callers cannot tell from the
        // result whether a transform was applied.
        return localPos;
    }

    /**
     * Transforms a world-space position into local space.
     *
     * @param worldPos World-space position
     * @return Transformed position in local space, or unchanged if body not active
     */
    @NotNull
    public Vec3 worldToLocal(@NotNull Vec3 worldPos) {
        if (mcBody != null) {
            synchronized (storage.physicsLock()) {
                if (mcBody == null) return worldPos;
                return mcBody.worldToLocal(worldPos);
            }
        }
        return worldPos;
    }

    // ═══ FLAG MANAGEMENT ════════════════════════════════════════

    /**
     * Checks whether a specific flag is set on this rigid body.
     *
     * @param flag bitmask of the flag to check (e.g. {@link #FLAG_GRAVITY_ENABLED})
     * @return {@code true} if the flag is set
     */
    public boolean hasFlag(int flag) {
        // Every bit in flag must be set. A combined mask such as FLAG_GRAVITY_ENABLED |
        // FLAG_KINEMATIC (33) is true only when both bits are set, and a mask of 0 is always true.
        // New bodies start with flags = 3 (gravity and collision).
        return (flags & flag) == flag;
    }

    /**
     * Set or clear a physics flag. Flags are packed into a single {@code int}.
     *
     * @param flag    the bitmask flag constant (e.g. {@code FLAG_KINEMATIC})
     * @param value   {@code true} to set, {@code false} to clear
     */
    protected void setFlag(int flag, boolean value) {
        if (value) flags |= flag;
        else flags &= ~flag;
    }

    /**
     * Returns whether this rigid body is kinematic (manually controlled).
     *
     * @return {@code true} if kinematic
     */
    public boolean isKinematic() {
        return hasFlag(FLAG_KINEMATIC);
    }

    /**
     * Sets whether this rigid body is kinematic. Kinematic bodies are manually controlled.
     */
    public void setKinematic(boolean kinematic) {
        // The flag changes immediately, even when mcBody is null and the physics task is dropped.
        // isKinematic can then report a state the Bullet body never received.
        setFlag(FLAG_KINEMATIC, kinematic);
        runInPhysicsThread(() -> mcBody.setKinematic(kinematic));
    }

    /** Returns whether gravity is enabled for this rigid body. */
    public boolean isGravityEnabled() {
        return hasFlag(FLAG_GRAVITY_ENABLED);
    }

    /** Sets whether gravity affects this rigid body. */
    public void setGravityEnabled(boolean enabled) {
        setFlag(FLAG_GRAVITY_ENABLED, enabled);
        runInPhysicsThread(() -> {
            // Enabling always writes (0, -9.81, 0), which replaces any other gravity previously
            // set on mcBody. Disabling writes zero.
            if (!enabled) {
                mcBody.setGravity(0.0, 0.0, 0.0);
            } else {
                mcBody.setGravity(0, -9.81f, 0d);
            }
        });
    }

    /**
     * Returns whether this rigid body is currently grounded.
     */
    public boolean isGrounded() {
        return hasFlag(FLAG_IS_GROUNDED);
    }

    /**
     * Sets whether this rigid body is grounded.
     */
    public void setGrounded(boolean grounded) {
        // Grounded and submerged exist only in the flag mask. Nothing here forwards them to the
        // physics body.
        setFlag(FLAG_IS_GROUNDED, grounded);
    }

    /**
     * Returns whether this rigid body is submerged in water.
     */
    public boolean isSubmerged() {
        return hasFlag(FLAG_IS_SUBMERGED);
    }

    /**
     * Sets whether this rigid body is submerged in water.
     */
    public void setSubmerged(boolean submerged) {
        setFlag(FLAG_IS_SUBMERGED, submerged);
    }

    /** Returns whether collision detection is enabled for this rigid body. */
    public boolean isCollisionEnabled() {
        return hasFlag(FLAG_COLLISION_ENABLED);
    }

    /**
     * Sets whether collision detection & response is enabled for this rigid body.
     */
    public void setCollisionEnabled(boolean enabled) {
        setFlag(FLAG_COLLISION_ENABLED, enabled);
        // The value is inverted: enabled = true sends setNoContactResponse(false).
        runInPhysicsThread(() -> mcBody.setNoContactResponse(!enabled));
    }

    // Listeners are kept in a CopyOnWriteArrayList, so they can be added while the list is being
    // iterated. Adding the same listener twice stores it twice.
    public void addBlockListener(@NotNull Consumer<BlockInteractEvent> listener) {
        blockListeners.add(listener);
    }

    public void addEntityListener(@NotNull Consumer<EntityInteractEvent> listener) {
        entityListeners.add(listener);
    }
}
