/*
 * Holds one level's physics state: a Bullet dynamics world plus managers for dynamic bodies,
 * terrain chunk bodies, vanilla entity proxies, constraints and main-thread tasks, all built
 * around this storage. Changes to the Bullet world are sent to the physics thread with dispatch
 * and run under physicsLock, while manager bookkeeping happens at once on the calling thread.
 * simulateStep ticks proxies, steps the world under the lock, then processes spatial updates. The
 * thread must be set through its setter before any dispatching method is called.
 */
package org.mivira.skulllib.server.rigidbody;

import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.ContactSolverInfo;
import com.bulletphysics.linearmath.Transform;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3f;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.EntityRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftPhysicsEntity;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.rigidbody.body.manager.DynamicBodyManager;
import org.mivira.skulllib.server.rigidbody.body.manager.TerrainBodyManager;
import org.mivira.skulllib.server.rigidbody.collision.MinecraftBodyCollisions;
import org.mivira.skulllib.server.rigidbody.collision.RigidCollisionEventListener;
import org.mivira.skulllib.server.rigidbody.proxy.VanillaEntityProxyManager;
import org.mivira.skulllib.server.rigidbody.raycast.BodyRaycastContext;
import org.mivira.skulllib.server.rigidbody.raycast.BodyRaycastType;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainChunkBody;
import org.mivira.skulllib.server.rigidbody.thread.MainThreadTaskQueue;
import org.mivira.skulllib.server.rigidbody.thread.PhysicsThread;
import org.mivira.skulllib.server.rigidbody.u441onstraint.ConstraintManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Accessors(fluent = true)
public final class LevelRigidBodyStorage implements PhysicsWorld {
    private static final Logger log = LoggerFactory.getLogger(LevelRigidBodyStorage.class);

    /**
     * Storage with no level, built through the private constructor with a null level and its own
     * fresh world.
     */
    public static final LevelRigidBodyStorage EMPTY =
            new LevelRigidBodyStorage(null, MinecraftPhysicWorld.create());

    /**
     * Not set by the constructor; the dispatching methods dereference it, so it must be assigned
     * before they run.
     */
    @Getter @Setter @Accessors(fluent = true)
    private PhysicsThread thread;
    @Getter
    private final Level level;
    @Getter
    private final MinecraftPhysicWorld world;
    @Getter
    private final DynamicBodyManager dynamicBodies;
    @Getter
    private final TerrainBodyManager terrainBodies;
    @Getter
    private final MainThreadTaskQueue mainThreadTasks;
    @Getter
    private final VanillaEntityProxyManager entityProxyManager;
    @Getter
    private final ConstraintManager constraints;

    /**
     * Held around the world changes made in dispatched tasks and around each simulation step, so a
     * step never overlaps them.
     */
    @Getter
    private final Object physicsLock = new Object();
    /**
     * Radius in chunks, checked on each axis separately by isChunkWithinActiveRadius; 2 covers a 5
     * by 5 chunk area around each dynamic body.
     */
    @Getter @Setter @Accessors(fluent = true)
    private int terrainLoadRadius = 2;

    @Contract("_, -> new")
    public static @NotNull LevelRigidBodyStorage build(@NotNull Level level) {
        return new LevelRigidBodyStorage(level, MinecraftPhysicWorld.create());
    }

    private LevelRigidBodyStorage(@Nullable Level level, @NotNull MinecraftPhysicWorld world) {
        this.level = level;
        this.world = world;
        this.mainThreadTasks = new MainThreadTaskQueue();
        this.dynamicBodies = new DynamicBodyManager(this);
        this.terrainBodies = new TerrainBodyManager(this);
        this.entityProxyManager = new VanillaEntityProxyManager(this);
        this.constraints = new ConstraintManager(this);

        // Both body managers are marked initialized as soon as they exist.
        this.dynamicBodies.setInitialized(true);
        this.terrainBodies.setInitialized(true);

        // The tick callback gets the level, which is null for EMPTY.
        this.world.setInternalTickCallback(new MinecraftBodyCollisions(this.level), null);

        // Solver tuning is applied here, after create, and skipped when the world reports no
        // solver info.
        ContactSolverInfo solver = this.world.getSolverInfo();
        if (solver != null) {
            solver.numIterations = 25;
            solver.splitImpulse = true;
            solver.erp = 0.2f;
            solver.maxErrorReduction = 20.0f;
        }
    }

    @Override
    public void stepSimulation(float timeStep) {
        // Runs synchronously on the caller's thread, unlike the dispatched setters.
        simulateStep(timeStep);
    }

    @Override
    public void setGravity(@NotNull Vec3 gravity) {
        // The change lands later on the physics thread, with the double components narrowed to
        // float.
        thread.dispatch(() -> {
            synchronized (physicsLock) {
                world.setGravity(new Vector3f((float) gravity.f_82479_, (float) gravity.f_82480_, (float) gravity.f_82481_));
            }
        });
    }

    @Override
    public void setGravity(float x, float y, float z) {
        thread.dispatch(() -> {
            synchronized (physicsLock) {
                world.setGravity(new Vector3f(x, y, z));
            }
        });
    }

    @Override
    public void addBody(@NotNull BaseRigidBody body) {
        // Bodies without an mcBody are ignored; the raw Bullet body is read again inside the task.
        if (body.mcBody() != null) {
            thread.dispatch(() -> {
                synchronized (physicsLock) {
                    world.addRigidBody(body.mcBody().getRaw());
                }
            });
        }
    }

    @Override
    public void removeBody(@NotNull BaseRigidBody body) {
        if (body.mcBody() != null) {
            thread.dispatch(() -> {
                synchronized (physicsLock) {
                    world.removeRigidBody(body.mcBody().getRaw());
                }
            });
        }
    }

    /**
     * Creates the Bullet body for an entity, binds it to a new EntityRigidBody, registers it and
     * hooks listeners on the calling thread, and defers Bullet-side tuning to the physics thread.
     */
    public void attachPhysicsEntity(@NotNull MinecraftPhysicsEntity entity) {
        // Entities whose m_6084_() is false get no body.
        if (!entity.m_6084_()) return;

        RigidBodyConstructionInfo info = entity.createConstructionInfo(this);

        // Adds half the AABB's m_82376_() to m_20186_(), e.g. 64.0 and 1.8 give 64.9; the same
        // value places both the Bullet body and the transform below.
        double yCenter = entity.m_20186_() + entity.getAABB().m_82376_() * 0.5;

        MinecraftRigidBody body = MinecraftRigidBody.create(info.collisionShape, data -> {
            data.setMass(info.mass);

            data.setPosition(entity.m_20185_(), yCenter, entity.m_20189_());
            data.setFriction(info.friction);
            data.setRestitution(info.restitution);
            data.setLinearDamping(info.linearDamping);
            data.setAngularDamping(info.angularDamping);
            data.setLinearSleepingThreshold(info.linearSleepingThreshold);
            data.setAngularSleepingThreshold(info.angularSleepingThreshold);
        });

        EntityRigidBody entityRigidBody = new EntityRigidBody(
                this,
                entity.m_19879_(),
                entity.m_20148_(),
                (Entity) entity
        );

        // Starts at the same point as the Bullet body, with identity rotation.
        entityRigidBody.bodyTransform().teleport(new org.joml.Vector3f(
                (float) entity.m_20185_(),
                (float) yCenter,
                (float) entity.m_20189_()
        ), new Quaternionf().identity());

        // Links are set in both directions before the body is registered below.
        body.bindEntity(entityRigidBody);

        entityRigidBody.mcBody(body);

        thread.dispatch(() -> {
            synchronized (physicsLock) {
                RigidBody rawBody = body.getRaw();

                // A motion state transform, when present, overrides the position set at creation.
                if (info.motionState != null) {
                    body.setTransform(info.motionState.getWorldTransform(new Transform()));
                }

                // These sleeping thresholds replace the ones copied from info at creation, since
                // this task runs after create.
                rawBody.setActivationState(1);
                rawBody.setSleepingThresholds(0.8f, 1.0f);
                // The CCD sphere radius is 0.4 of the smallest AABB extent, e.g. extents 0.6, 1.8
                // and 0.6 give 0.24; the 0.0001 motion threshold makes almost any movement use
                // CCD.
                float ccdRadius = (float) Math.min(entity.getAABB().m_82362_(),
                        Math.min(entity.getAABB().m_82376_(),
                                entity.getAABB().m_82385_()));
                rawBody.setCcdSweptSphereRadius(0.4f * ccdRadius);
                rawBody.setCcdMotionThreshold(0.0001f);

                rawBody.activate(true);

                // Zero or negative mass skips mass setup, leaving the mass given at creation.
                if (info.mass > 0f) {
                    rawBody.setMassProps(info.mass, info.localInertia);
                    rawBody.updateInertiaTensor();
                }
            }
        });

        // Registration and listener hookup run on the calling thread right away. The world
        // insertion runs later, in the task the manager dispatches after the one above.
        registerDynamicBody(entity.m_19879_(), entityRigidBody);
        entity.setRigidBody(entityRigidBody);

        // Listening entities get both block and entity collision callbacks.
        if (entity instanceof RigidCollisionEventListener listener) {
            entityRigidBody.addBlockListener(listener::onBlockCollision);
            entityRigidBody.addEntityListener(listener::onEntityCollision);
        }
    }

    public void detachPhysicsEntity(@NotNull MinecraftPhysicsEntity entity) {
        // Removal from the world is dispatched only when a body is registered, but the manager
        // entry is dropped either way.
        BaseRigidBody body = getDynamicBody(entity.m_19879_());
        if (body != null) {
            removeBody(body);
        }
        removeDynamicBody(entity.m_19879_());
    }

    public void addEntityProxy(@NotNull Entity entity) {
        // Physics entities already have their own bodies, and entities with m_5833_() true get no
        // proxy.
        if (!entity.m_5833_() && !(entity instanceof MinecraftPhysicsEntity)) {
            entityProxyManager.addProxy(entity);
        }
    }

    public void removeEntityProxy(@NotNull Entity entity) {
        entityProxyManager.removeProxy(entity);
    }

    public void registerDynamicBody(long identifier, @NotNull BaseRigidBody body) {
        dynamicBodies.add(identifier, body);
    }

    public void removeDynamicBody(long identifier) {
        dynamicBodies.remove(identifier);
    }

    public void registerTerrainBody(long chunkKey, @NotNull TerrainChunkBody body) {
        terrainBodies.add(chunkKey, body);
    }

    public void removeTerrainBody(long chunkKey) {
        terrainBodies.remove(chunkKey);
    }

    @Nullable
    public TerrainChunkBody getTerrainBody(long chunkKey) {
        return terrainBodies.get(chunkKey);
    }

    @Override
    @Contract("_, _, _ -> new")
    public @NotNull BodyRaycastContext raycast(@NotNull BodyRaycastType type, @NotNull Vec3 start, @NotNull Vec3 end) {
        return BodyRaycastContext.create(this, type, start, end);
    }

    @Override
    public @NotNull List<BaseRigidBody> getBodiesInAABB(@NotNull AABB aabb) {
        // Scans every dynamic body and wraps the result in a new ArrayList, since toList alone
        // yields an unmodifiable list.
        return new ArrayList<>(dynamicBodies.getBodies().values().stream().filter(body -> body.intersects(aabb)).toList());
    }

    @Override
    @Nullable
    public BaseRigidBody getDynamicBody(long identifier) {
        return dynamicBodies.get(identifier);
    }

    @Override
    public void clear() {
        // Managers and constraints are cleared on the calling thread; only the proxy clear waits
        // for the physics thread.
        dynamicBodies.clear();
        terrainBodies.clear();
        constraints.destroy();
        thread.dispatch(() -> {
            synchronized (physicsLock) {
                entityProxyManager.clear();
            }
        });
    }

    public void simulateStep(float timeStep) {
        // Proxies are ticked before the step and spatial updates run after the lock is released,
        // so only the step itself holds physicsLock.
        entityProxyManager.tickProxies();

        synchronized (physicsLock) {
            // Fixed 1/60 s substeps, at most 10 per call; e.g. timeStep 0.05 gives about three
            // substeps, and time beyond 10 substeps is dropped.
            world.stepSimulation(timeStep, 10, 1.0f / 60.0f);
        }

        dynamicBodies.processSpatialUpdates();
    }

    public boolean isChunkWithinActiveRadius(long chunkKey) {
        // Checks each axis separately: a body in chunk (10, -3) counts for a target at (12, -1)
        // with radius 2, but not for (13, -1). Returns false when there are no dynamic bodies.
        ChunkPos targetPos = new ChunkPos(chunkKey);

        if (!dynamicBodies.getBodies().isEmpty()) {
            for (BaseRigidBody rigidBody : dynamicBodies.getBodies().values()) {
                Vec3 pos = rigidBody.mcBody().getPosition();
                ChunkPos chunkPos = new ChunkPos(BlockPos.m_274561_(
                        pos.f_82479_, pos.f_82480_, pos.f_82481_
                ));
                if (Math.abs(chunkPos.f_45578_ - targetPos.f_45578_) <= terrainLoadRadius
                        && Math.abs(chunkPos.f_45579_ - targetPos.f_45579_) <= terrainLoadRadius) {
                    return true;
                }
            }
        }

        return false;
    }
}
