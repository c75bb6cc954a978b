/*
 * Extends the base body with an owner of any type, a pose buffer whose current pose feeds every
 * position and rotation accessor here, and tuning values for buoyancy, drag and sleep timing.
 * Lombok generates fluent, chainable getters and setters for the fields. Accessors come in three
 * forms: a read-only view of the live buffer, a fresh copy, or a copy into a caller-supplied
 * vector to avoid allocation.
 */
package org.mivira.skulllib.server.rigidbody.body;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.math.pose.PoseBuffer;
import org.mivira.skulllib.server.rigidbody.math.transform.RigidTransform;

/**
 * Rigid body with a typed owner, a pose buffer and extended physics properties such as buoyancy and drag.
 */
@Getter
@Setter
@Accessors(fluent = true, chain = true)
public class DynamicRigidBody<T> extends BaseRigidBody {
    /**
     * The owning object (e.g., entity or block entity).
     */
    protected final T owner;

    /** Current world-space position and rotation. */
    protected final PoseBuffer bodyTransform;
    protected final RigidTransform currentTransform;

    protected final Vector3f linearVelocityCopy;
    protected final Vector3f angularVelocityCopy;

    /** Buoyancy scale and drag coefficient. */
    protected float buoyancy;
    protected float dragCoefficient;

    /** Sleep timer in ticks. */
    protected int sleepTimer;

    /**
     * Starts with a buoyancy scale of 1, drag of 0.05 and a zeroed sleep timer. The pose buffer
     * and vectors are created here, so each body owns its own.
     */
    public DynamicRigidBody(@NotNull LevelRigidBodyStorage storage, long id, @NotNull UUID uuid, @NotNull T owner) {
        super(storage, id, uuid);
        this.owner = owner;
        this.bodyTransform = new PoseBuffer();
        this.currentTransform = new RigidTransform();
        this.linearVelocityCopy = new Vector3f();
        this.angularVelocityCopy = new Vector3f();
        this.buoyancy = 1f;
        this.dragCoefficient = 0.05f;
        this.sleepTimer = 0;
    }

    public @NotNull Vector3f posCopy() {
        return new Vector3f(bodyTransform.current().pos());
    }

    /**
     * The returned view is the buffer's own vector, so it reflects later updates; copy it if a
     * stable value is needed.
     */
    public @NotNull Vector3fc pos() {
        return bodyTransform.current().pos();
    }

    /**
     * Writes into dest and returns it, so callers can reuse one vector across ticks.
     */
    public @NotNull Vector3f pos(@NotNull Vector3f dest) {
        return dest.set(bodyTransform.current().pos());
    }

    public @NotNull Quaternionfc rot() {
        return bodyTransform.current().rot();
    }

    public @NotNull Quaternionf rot(@NotNull Quaternionf dest) {
        return dest.set(bodyTransform.current().rot());
    }

    /**
     * Rotates the local +Z axis by the current rotation; with an identity rotation the result is
     * (0, 0, 1).
     */
    public @NotNull Vector3f getForwardVector(@NotNull Vector3f dest) {
        return rot().transformPositiveZ(dest.set(0f, 0f, 1f));
    }

    /**
     * Same approach for +Y, giving the body's up axis in world space.
     */
    public @NotNull Vector3f getUpVector(@NotNull Vector3f dest) {
        return rot().transformPositiveY(dest.set(0f, 1f, 0f));
    }

    public @NotNull Vector3f getRightVector(@NotNull Vector3f dest) {
        return rot().transformPositiveX(dest.set(1f, 0f, 0f));
    }
}
