package org.mivira.skulllib.server.rigidbody.body;

import com.bulletphysics.dynamics.RigidBodyConstructionInfo;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.math.pose.PoseBuffer;

/**
 * Interface for entities that participate in the physics system. Provides a unified contract for entity-level physics integration.
 *
 * <p>Implementing entities must provide:</p>
 * <ul>
 *   <li>{@link #rigidBody()}/{@link #setRigidBody(EntityRigidBody)} - Physics body access</li>
 *   <li>{@link #renderTransform()} - Render state</li>
 *   <li>{@link #createConstructionInfo(LevelRigidBodyStorage)} - Physics body construction parameters</li>
 * </ul>
 */
public interface MinecraftPhysicsEntity {
    @Nullable
    EntityRigidBody rigidBody();

    void setRigidBody(@Nullable EntityRigidBody rigidBody);

    /**
     * Render state for this entity, updated from the rigid body's transform on the client side.
     */
    @NotNull PoseBuffer renderTransform();

    /**
     * Creates the physics body construction parameters.
     */
    @NotNull RigidBodyConstructionInfo createConstructionInfo(@NotNull LevelRigidBodyStorage storage);

    default void tickPhysics() {
        var entityRigidBody = rigidBody();
        if (entityRigidBody == null) return;

        // Every implementer must be an Entity subclass, or this cast throws ClassCastException.
        // The same holds for the default methods below. When f_46443_ is false the physics pose is
        // pushed into the entity; otherwise it is copied into renderTransform.
        if (!((Entity) this).m_9236_().f_46443_)
            entityRigidBody.syncToMinecraftEntity();
        else {
            // Client-side: Copy physics state to render states
            PoseBuffer currentState = entityRigidBody.bodyTransform();
            renderTransform().update(currentState.current().pos(), currentState.current().rot());
        }
    }

    /**
     * Each default delegates to the Entity method of the same name through the cast.
     */
    default boolean m_6084_() {
        return ((Entity) this).m_6084_();
    }

    default int m_19879_() {
        return ((Entity) this).m_19879_();
    }

    default @NotNull UUID m_20148_() {
        return ((Entity) this).m_20148_();
    }

    default double m_20185_() {
        return ((Entity) this).m_20185_();
    }

    default double m_20186_() {
        return ((Entity) this).m_20186_();
    }

    default double m_20189_() {
        return ((Entity) this).m_20189_();
    }

    /**
     * Delegates to Entity.m_20191_().
     */
    default @NotNull AABB getAABB() {
        return ((Entity) this).m_20191_();
    }
}
