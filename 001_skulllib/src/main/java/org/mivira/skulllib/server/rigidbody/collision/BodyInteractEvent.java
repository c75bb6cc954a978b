/*
 * Holds the data common to every contact between a rigid body and something else: the body, the
 * contact point, the contact normal and the applied impulse. The constructor is protected, so only
 * subclasses, which add the other party, create instances.
 */
package org.mivira.skulllib.server.rigidbody.collision;

import net.minecraft.world.phys.Vec3;

import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;

public abstract class BodyInteractEvent {
    private final BaseRigidBody body;

    private final Vec3 contactPoint;
    private final Vec3 normal;
    /**
     * The impulse the contact applied, carried as a float.
     */
    private final float appliedImpulse;

    public BaseRigidBody body() {
        return body;
    }

    public Vec3 contactPoint() {
        return contactPoint;
    }

    public Vec3 normal() {
        return normal;
    }

    public float appliedImpulse() {
        return appliedImpulse;
    }

    protected BodyInteractEvent(
            BaseRigidBody body,
            Vec3 contactPoint,
            Vec3 normal,
            float appliedImpulse
    ) {
        this.body = body;
        this.contactPoint = contactPoint;
        this.normal = normal;
        this.appliedImpulse = appliedImpulse;
    }
}
