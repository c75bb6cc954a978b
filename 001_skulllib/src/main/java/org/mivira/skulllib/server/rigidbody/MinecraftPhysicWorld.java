/*
 * Supplies the Bullet discrete dynamics world used for rigid body simulation; create is the
 * factory that wires a dispatcher, broadphase and solver around one collision configuration and
 * sets downward gravity.
 */
package org.mivira.skulllib.server.rigidbody;

import com.bulletphysics.collision.broadphase.BroadphaseInterface;
import com.bulletphysics.collision.broadphase.DbvtBroadphase;
import com.bulletphysics.collision.broadphase.Dispatcher;
import com.bulletphysics.collision.dispatch.CollisionConfiguration;
import com.bulletphysics.collision.dispatch.CollisionDispatcher;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.constraintsolver.ConstraintSolver;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;

import javax.vecmath.Vector3f;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.collision.DirectCollisionConfig;

public class MinecraftPhysicWorld extends DiscreteDynamicsWorld {

    public MinecraftPhysicWorld(@NotNull Dispatcher dispatcher,
                                @NotNull BroadphaseInterface pairCache,
                                @NotNull ConstraintSolver constraintSolver,
                                @NotNull CollisionConfiguration collisionConfiguration) {
        super(dispatcher, pairCache, constraintSolver, collisionConfiguration);
    }

    public static @NotNull MinecraftPhysicWorld create() {
        // The one config serves both the dispatcher and the world, so both use the same collision
        // setup.
        DirectCollisionConfig config = new DirectCollisionConfig();
        MinecraftPhysicWorld world = new MinecraftPhysicWorld(
                new CollisionDispatcher(config),
                new DbvtBroadphase(),
                new SequentialImpulseConstraintSolver(),
                config
        );

        // Gravity is 9.81 downward on Y; LevelRigidBodyStorage can change it later through its
        // setGravity methods.
        world.setGravity(new Vector3f(0.0f, -9.81f, 0.0f));

        return world;
    }
}
