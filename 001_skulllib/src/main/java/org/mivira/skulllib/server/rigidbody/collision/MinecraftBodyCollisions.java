/*
 * Turns the contact points found in each physics step into block or entity contact notifications
 * for dynamic bodies. internalTick walks every manifold and keeps only pairs where both collision
 * objects carry a MinecraftRigidBody. It then calls processCollision once per side, so each body
 * is checked with the other as its opposing body. processCollision takes the first contact point
 * within distance 1 and copies its position, normal and impulse into new objects. It queues a task
 * on the storage's mainThreadTasks that posts a cancelable BodyContactEvent on the Forge bus; if
 * no handler cancels it, the body's block or entity listeners are called.
 */
package org.mivira.skulllib.server.rigidbody.collision;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.narrowphase.ManifoldPoint;
import com.bulletphysics.collision.narrowphase.PersistentManifold;
import com.bulletphysics.dynamics.DynamicsWorld;
import com.bulletphysics.dynamics.InternalTickCallback;

import java.util.Map;
import java.util.function.Consumer;

import javax.vecmath.Vector3f;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.PhysicsLevelManager;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.DynamicRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.rigidbody.event.BodyContactEvent;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainChunkBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles collision callbacks for rigid bodies within the Minecraft world.
 * <p>
 * This class implements the internalTick callback, which is executed after each simulation step.
 * It processes contact points, filters out distant contacts, and dispatches events to registered listeners
 * on the main thread.
 */
@RequiredArgsConstructor
@ToString
@EqualsAndHashCode
public final class MinecraftBodyCollisions extends InternalTickCallback {

    private static final Logger log = LoggerFactory.getLogger(MinecraftBodyCollisions.class);
    // Reusable containers so the physics loop doesn't allocate new vectors
    private static final ThreadLocal<Vector3f> POS_B = ThreadLocal.withInitial(Vector3f::new);
    /**
     * Each thread that runs internalTick gets its own pair of vectors, and every manifold and both
     * processCollision calls of that tick overwrite them.
     */
    private static final ThreadLocal<Vector3f> NORMAL_B = ThreadLocal.withInitial(Vector3f::new);

    /**
     * The game level where the collision callback is running.
     */
    private final Level level;

    /**
     * Processes internal physics callback after each tick.
     *
     * @param world The physics world where collision has occurred.
     */
    @Override
    public void internalTick(@NotNull final DynamicsWorld world, final float timeStep) {
        // The storage is looked up once per tick and shared by every manifold, for both the task
        // queue and the physics lock.
        LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(level);

        // With no dispatcher, the tick does nothing.
        if (world.getDispatcher() != null) {
            int numManifolds = world.getDispatcher().getNumManifolds();
            // If the dispatcher holds no manifolds yet, the overlapping pairs are dispatched here
            // to fill them, and then counted again; if the count is still zero, the loop below
            // does not run.
            if (numManifolds == 0) {
                world.getDispatcher().dispatchAllCollisionPairs(world.getBroadphase().getOverlappingPairCache(),
                                                                world.getDispatchInfo(),
                                                                world.getDispatcher());
                numManifolds = world.getDispatcher().getNumManifolds();
            }

            // These vectors are scratch space that each contact overwrites, which is why
            // processCollision copies them before anything is captured by a queued task.
            Vector3f posB = POS_B.get();
            Vector3f normal = NORMAL_B.get();

            for (int i = 0; i < numManifolds; i++) {
                final PersistentManifold manifold = world.getDispatcher().getManifoldByIndexInternal(i);

                if (manifold == null) {
                    continue;
                }

                // body0 and body1 fix the A/B order that isAFirst and the normal flip rely on.
                CollisionObject obA = (CollisionObject) manifold.getBody0(), obB = (CollisionObject) manifold.getBody1();

                if (obA == null || obB == null) {
                    continue;
                }

                Object ptrA = obA.getUserPointer(), ptrB = obB.getUserPointer();

                // Pairs involving any object whose user pointer is not a MinecraftRigidBody, on
                // either side, are skipped.
                if (!(ptrA instanceof MinecraftRigidBody mcBodyA) || !(ptrB instanceof MinecraftRigidBody mcBodyB)) {
                    continue;
                }

                // Process entity and block collision
                processCollision(storage,
                                 manifold,
                                 (BaseRigidBody) mcBodyA.getEntity(),
                                 (BaseRigidBody) mcBodyB.getEntity(),
                                 mcBodyB,
                                 true,
                                 posB, normal);
                // Roles are swapped so body B's listeners are also checked, with A as the opposing
                // body; the same posB and normal vectors are reused and overwritten.
                processCollision(storage,
                                 manifold,
                                 (BaseRigidBody) mcBodyB.getEntity(),
                                 (BaseRigidBody) mcBodyA.getEntity(),
                                 mcBodyA,
                                 false,
                                 posB, normal);
            }
        }

    }

    /**
     * Processes a collision event between two rigid bodies.
     *
     * @param storage the rigid body storage of the level
     * @param manifold the manifold of the collision contact
     * @param a the first rigid body
     * @param b the second rigid body
     * @param opposingBody the opposing rigid body
     * @param isAFirst         whether body `a` is the first in the collision
     * @param posB reusable temp vector for position
     * @param normal reusable temp vector for normal
     */
    private void processCollision(@NotNull final LevelRigidBodyStorage storage,
                                  @NotNull final PersistentManifold manifold,
                                  @NotNull final BaseRigidBody a, @NotNull final BaseRigidBody b,
                                  @NotNull final MinecraftRigidBody opposingBody,
                                  final boolean isAFirst,
                                  @NotNull final Vector3f posB, @NotNull final Vector3f normal) {
        // Only a DynamicRigidBody has listeners, so a non-dynamic side returns at once.
        if (!(a instanceof DynamicRigidBody dynamicBody)) {
            return;
        }

        // A TerrainChunkBody opponent selects the block path; any other opponent selects the
        // entity-proxy lookup.
        boolean isTerrain = b instanceof TerrainChunkBody;

        // With no listener of the matching kind, the points are not scanned and no
        // BodyContactEvent is posted at all.
        if (isTerrain && dynamicBody.blockListeners().isEmpty()) return;
        if (!isTerrain && dynamicBody.entityListeners().isEmpty()) return;

        // Loop through all contact points to find a valid collision
        int numContacts = manifold.getNumContacts();
        for (int j = 0; j < numContacts; j++) {
            final ManifoldPoint pt = manifold.getContactPoint(j);

            // Points farther than 1 are ignored, and null slots are skipped; the first point that
            // passes is the only one dispatched, because of the break at the end.
            if (pt != null && pt.getDistance() <= 1f) {
                pt.getPositionWorldOnB(posB);

                // The normal is taken from the manifold as is when `a` is body0 and negated when
                // it is body1. This gives a consistent direction relative to `a` in both calls;
                // for example, (0, 1, 0) becomes (0, -1, 0).
                if (isAFirst) {
                    normal.set(pt.normalWorldOnB);
                } else {
                    normal.set(pt.normalWorldOnB);
                    normal.scale(-1f);
                }

                if (isTerrain) {
                    TerrainChunkBody terrainBody = (TerrainChunkBody) b;
                    // Example: posB (10.0, 64.0, 5.3) with normal (0, 1, 0) gives the coordinates
                    // (10.0, 63.95, 5.3) for the BlockPos below.
                    final float epsilon = 0.05f;
                    // copy values for the lambda
                    final Vec3 safePosB = new Vec3(posB.x, posB.y, posB.z);
                    final Vec3 safeNormal = new Vec3(normal.x, normal.y, normal.z);
                    final float appliedImpulse = pt.appliedImpulse;
                    // step slightly against the normal so the position lands inside the touched block
                    final BlockPos exactBlockPos = BlockPos.m_274561_(posB.x - (normal.x * epsilon),
                                                                      posB.y - (normal.y * epsilon),
                                                                      posB.z - (normal.z * epsilon));
                    // The listeners run later, from the storage's task queue, and not inside the
                    // physics step. level.m_8055_(exactBlockPos) is evaluated when the task runs,
                    // so it reflects the level at that time, not at the moment of contact.
                    storage.mainThreadTasks().submit(() -> {
                        // add profiler to see what collision call does
                        level.m_46473_().m_6180_("process_block_collision");
                        final BlockInteractEvent event = new BlockInteractEvent(dynamicBody,
                                                                                terrainBody,
                                                                                exactBlockPos,
                                                                                level.m_8055_(exactBlockPos),
                                                                                safePosB,
                                                                                safeNormal,
                                                                                appliedImpulse);
                        final BodyContactEvent<BlockInteractEvent> forgeEvent = new BodyContactEvent<>(dynamicBody,
                                                                                                       event);
                        // Forge's post returns true when a handler cancels the event, and in that
                        // case none of the body's listeners are called.
                        if (!MinecraftForge.EVENT_BUS.post(forgeEvent)) {
                            for (final Consumer<BlockInteractEvent> listener : dynamicBody.blockListeners()) {
                                listener.accept(event);
                            }
                        }
                        // cleanup the profiler
                        level.m_46473_().m_7238_();
                    });
                } else {
                    // execute entity collision
                    Entity targetEntity = null;

                    // The proxy map is scanned while holding storage.physicsLock(), so the scan
                    // cannot overlap other code synchronized on that lock.
                    synchronized (storage.physicsLock()) {
                        if (storage.entityProxyManager() != null && storage.entityProxyManager().activeProxies() != null) {
                            // This is a linear search over the active proxies for one whose body()
                            // is the same instance as opposingBody. The first match gives the
                            // entity, and null results if none matches or an entry or its value is
                            // null.
                            targetEntity = storage.entityProxyManager().activeProxies().entrySet()
                                                  .stream()
                                                  .filter(entry -> {
                                                      if (entry != null && entry.getValue() != null) {
                                                          return entry.getValue().body() == opposingBody;
                                                      }
                                                      return false;
                                                  }).map(Map.Entry::getKey)
                                                  .findFirst()
                                                  .orElse(null);
                        }
                    }

                    // If the opposing body belongs to no active proxy, nothing is dispatched, but
                    // the break below still ends the scan.
                    if (targetEntity != null) {
                        // copy values for the lambda
                        final Vec3 safePosB = new Vec3(posB.x, posB.y, posB.z);
                        final Vec3 safeNormal = new Vec3(normal.x, normal.y, normal.z);
                        final float appliedImpulse = pt.appliedImpulse;
                        // A separate final variable is needed because targetEntity is reassigned
                        // and so cannot be captured by the lambda.
                        final Entity finalTargetEntity = targetEntity;

                        // Like the block path, the event is built and listeners run when the
                        // queued task executes, using the copied contact values.
                        storage.mainThreadTasks().submit(() -> {
                            // add profiler to see what collision call does
                            level.m_46473_().m_6180_("process_entity_collision");
                            final EntityInteractEvent event = new EntityInteractEvent(dynamicBody,
                                                                                      finalTargetEntity,
                                                                                      safePosB,
                                                                                      safeNormal,
                                                                                      appliedImpulse);
                            final BodyContactEvent<EntityInteractEvent> forgeEvent = new BodyContactEvent<>(dynamicBody,
                                                                                                            event);
                            // A cancelled BodyContactEvent suppresses every entity listener of
                            // this body for this contact.
                            if (!MinecraftForge.EVENT_BUS.post(forgeEvent)) {
                                for (final Consumer<EntityInteractEvent> listener : dynamicBody.entityListeners()) {
                                    listener.accept(event);
                                }
                            }
                            // cleanup the profiler
                            level.m_46473_().m_7238_();
                        });
                    }
                }
                // Only one contact point per manifold and side is dispatched, so one queued task
                // at most per call.
                break;
            }
        }
    }
}
