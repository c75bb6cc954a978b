package org.mivira.skulllib.server.rigidbody.collision;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for handling collision events of rigid bodies in the physics system.
 */
public interface RigidCollisionEventListener {

    /**
     * Invoked when a dynamic rigid body collides with a block.
     */
    void onBlockCollision(@NotNull final BlockInteractEvent event);

    /**
     * Invoked when a dynamic rigid body collides with an entity.
     */
    void onEntityCollision(@NotNull final EntityInteractEvent event);
}
