/*
 * Defines a physics world: stepping the simulation by a time step, adding and removing bodies,
 * clearing, setting gravity, raycasting, box queries and lookup of a dynamic body by id.
 */
package org.mivira.skulllib.server.rigidbody;

import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.raycast.BodyRaycastContext;
import org.mivira.skulllib.server.rigidbody.raycast.BodyRaycastType;

public interface PhysicsWorld {

    void stepSimulation(float timeStep);

    void addBody(@NotNull BaseRigidBody bb);

    void removeBody(@NotNull BaseRigidBody bb);

    void clear();

    void setGravity(@NotNull Vec3 gravity);

    void setGravity(float x, float y, float z);

    @NotNull
    BodyRaycastContext raycast(@NotNull BodyRaycastType type, @NotNull Vec3 from, @NotNull Vec3 to);

    @NotNull
    default BodyRaycastContext newRaycast(@NotNull BodyRaycastType type, double x1, double y1, double z1, double x2, double y2, double z2) {
        return this.raycast(type, new Vec3(x1, y1, z1), new Vec3(x2, y2, z2));
    }

    @NotNull
    List<BaseRigidBody> getBodiesInAABB(@NotNull AABB box);

    @Nullable
    BaseRigidBody getDynamicBody(long compoundId);
}
