/*
 * Fluent builder for one raycast against a level's rigid-body storage. create() fixes the storage,
 * mode and endpoints, and the optional setters adjust the collision group and mask, an object
 * filter and a vanilla ClipContext. cast() then forwards all of it to the chosen BodyRaycastType.
 * Setters mutate and return this, so the last call wins. filter() and ignoreEntity() write the
 * same field and replace each other.
 */
package org.mivira.skulllib.server.rigidbody.raycast;

import com.bulletphysics.collision.dispatch.CollisionObject;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftPhysicsEntity;
import org.mivira.skulllib.server.rigidbody.proxy.EntityProxy;

public class BodyRaycastContext {
    private final LevelRigidBodyStorage storage;
    private final BodyRaycastType type;

    private final Vec3 start;
    private final Vec3 end;

    /**
     * Group 1 with mask -1 (all bits set) lets every collision group through by default.
     */
    private short group = 1;
    private short mask = -1;

    @Nullable private Predicate<CollisionObject> filter = null;
    @Nullable private ClipContext vanillaCtx = null;

    @Contract("_, _, _, _ -> new")
    @NotNull
    public static BodyRaycastContext create(@NotNull LevelRigidBodyStorage storage, @NotNull BodyRaycastType type, @NotNull Vec3 start, @NotNull Vec3 end) {
        return new BodyRaycastContext(storage, type, start, end);
    }

    @Contract(mutates = "this")
    @NotNull
    public BodyRaycastContext groups(short group, short mask) {
        this.group = group;
        this.mask = mask;
        return this;
    }

    @Contract(mutates = "this")
    @NotNull
    public BodyRaycastContext filter(@NotNull Predicate<CollisionObject> filter) {
        this.filter = filter;
        return this;
    }

    @Contract(mutates = "this")
    @NotNull
    public BodyRaycastContext vanillaCtx(@NotNull ClipContext vanillaCtx) {
        this.vanillaCtx = vanillaCtx;
        return this;
    }

    @NotNull
    public BodyRaycastContext ignoreEntity(@NotNull Entity entity) {
        // Proxy and body lookups run on each test during the cast, not here, so they see the
        // storage as it is when the ray is traced.
        this.filter = obj -> {
            // Case 1: Entity has an active proxy body
            EntityProxy entityProxy = this.storage.entityProxyManager().activeProxies().get(entity);
            // Rejects only the entity's proxy collision object; other objects fall through to the
            // next check.
            if (entityProxy != null && entityProxy.body() != null) {
                if (obj == entityProxy.body().getRaw()) {
                    return false;
                }
            }

            // Case 2: Entity is backed by its own dynamic physics body
            if (entity instanceof MinecraftPhysicsEntity) {
                // Dynamic bodies are keyed by the entity's m_19879_ value widened to long, and the
                // comparison is against the raw object of mcBody().
                BaseRigidBody body = this.storage.dynamicBodies().get((long) entity.m_19879_());
                if (body != null && body.mcBody() != null && obj == body.mcBody().getRaw()) {
                    return false;
                }
            }
            return true;
        };
        return this;
    }

    @NotNull
    public List<BodyHitResult> cast() {
        // A null filter or vanillaCtx is passed along unchanged; HYBRID throws a
        // BodyRaycastException if vanillaCtx was never set.
        return this.type.execute(this.storage, this.start, this.end, this.group, this.mask, this.filter, this.vanillaCtx);
    }

    @NotNull
    public BodyHitResult castSingle() {
        List<BodyHitResult> results = this.cast();
        // BULLET and HYBRID always return exactly one element, possibly a miss, so among these
        // modes only PIERCING can yield the empty list mapped to a miss here.
        return results.isEmpty() ? BodyHitResult.miss() : results.get(0);
    }

    private BodyRaycastContext(LevelRigidBodyStorage storage, BodyRaycastType type, Vec3 start, Vec3 end) {
        this.storage = storage;
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
