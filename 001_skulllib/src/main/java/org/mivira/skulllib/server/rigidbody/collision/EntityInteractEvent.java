/*
 * Describes a rigid body touching an entity. It carries the entity that was hit along with the
 * base event's contact point, normal and impulse, all fixed at construction.
 */
package org.mivira.skulllib.server.rigidbody.collision;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;

public final class EntityInteractEvent extends BodyInteractEvent {
    /**
     * The entity on the other side of the contact, which the base event does not hold.
     */
    private final Entity targetEntity;

    public EntityInteractEvent(
            @NotNull BaseRigidBody body,
            @NotNull Entity targetEntity,
            @NotNull Vec3 contactPoint,
            @NotNull Vec3 normal,
            float appliedImpulse
    ) {
        super(body, contactPoint, normal, appliedImpulse);
        this.targetEntity = targetEntity;
    }

    public Entity targetEntity() {
        return targetEntity;
    }
}
